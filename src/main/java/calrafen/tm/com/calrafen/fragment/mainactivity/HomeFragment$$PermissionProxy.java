/*
 * Dispatches runtime-permission results for HomeFragment by request code. For code 100, a grant
 * calls requestSdcardSuccess and a denial calls requestSdcardFailed. Other codes are ignored, and
 * no rationale is ever requested or shown.
 */
package calrafen.tm.com.calrafen.fragment.mainactivity;

import com.zhy.m.permission.PermissionProxy;

public class HomeFragment$$PermissionProxy implements PermissionProxy<HomeFragment> {

    @Override
    public void grant(HomeFragment source, int requestCode) {
        switch (requestCode) {
        case 100:
            source.requestSdcardSuccess();
            break;
        }
    }

    @Override
    public void denied(HomeFragment source, int requestCode) {
        switch (requestCode) {
        case 100:
            source.requestSdcardFailed();
            break;
        }
    }

    @Override
    public void rationale(HomeFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
