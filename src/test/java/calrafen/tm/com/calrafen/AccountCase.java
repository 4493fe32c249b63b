package calrafen.tm.com.calrafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the start-and-account tests share: typing, tapping, toasts, dialogs and a phone login. */
public abstract class AccountCase extends StandInCase {

    protected static CalraFenApplication app() {
        return (CalraFenApplication) RuntimeEnvironment.getApplication();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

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
