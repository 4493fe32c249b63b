/*
 * Routes permission results for LoginActivity by request code: code 100 sends a grant to
 * requestSdcardSuccess and a denial to requestSdcardFailed, and any other code is ignored. No
 * rationale is ever shown, because needShowRationale always returns false and rationale handles no
 * codes.
 */
package calrafen.tm.com.calrafen.activity;

import com.zhy.m.permission.PermissionProxy;

public class LoginActivity$$PermissionProxy implements PermissionProxy<LoginActivity> {







  @Override
  public void grant(LoginActivity source, int requestCode) {
    switch (requestCode) {

      case 100:
        source.requestSdcardSuccess();






        break;


      default:
        break;
    }

  }

  @Override
  public void denied(LoginActivity source, int requestCode) {
    switch (requestCode) {

      case 100:
        source.requestSdcardFailed();






        break;


      default:
        break;
    }

  }

  @Override
  public void rationale(LoginActivity source, int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
	}
