package calrafen.tm.com.calrafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

/** Steps the start-and-account tests share: a dialog's confirmation and a phone login. */
public abstract class AccountCase extends StandInCase {

    /** taps the positive button of the dialog shown last */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** asks the login screen for a code (button getCode) and logs in with the code the stand-in sent */
    protected void phoneLogin(Activity login, int getCode, String mobile) {
        type(login, R.id.et_mobile, mobile);
        click(login, getCode);
        type(login, R.id.et_yzm, await(() -> server.store.smsCode(mobile)));
        click(login, R.id.tv_login);
    }
}
