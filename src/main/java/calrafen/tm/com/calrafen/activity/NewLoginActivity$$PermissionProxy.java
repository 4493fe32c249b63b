/*
 * Routes permission results for NewLoginActivity by request code. Code 100 goes to
 * requestSdcardSuccess when granted and to requestSdcardFailed when denied, and other codes are
 * ignored.
 */
package calrafen.tm.com.calrafen.activity;

import com.zhy.m.permission.PermissionProxy;

public class NewLoginActivity$$PermissionProxy  implements PermissionProxy<NewLoginActivity>{

    @Override
    public void grant(NewLoginActivity source, int requestCode) {
        switch (requestCode) {
            case 100:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(NewLoginActivity source, int requestCode) {
        switch (requestCode) {
            case 100:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(NewLoginActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false for every request code tells the library that no rationale step is
        // needed.
        return false;
    }
}
