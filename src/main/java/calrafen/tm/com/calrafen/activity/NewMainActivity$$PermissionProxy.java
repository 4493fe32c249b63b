/*
 * Routes permission results for NewMainActivity by request code: for code 100 a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, any other code does nothing, and no
 * rationale step is ever shown.
 */
package calrafen.tm.com.calrafen.activity;

import com.zhy.m.permission.PermissionProxy;

public class NewMainActivity$$PermissionProxy implements PermissionProxy<NewMainActivity> {

    @Override
    public void grant(NewMainActivity source, int requestCode) {
        switch(requestCode) {
            // 100 equals BAIDU_READ_PHONE_STATE in NewMainActivity.
            case 100:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(NewMainActivity source, int requestCode) {
        switch(requestCode) {
            case 100:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(NewMainActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
