/*
 * Tests LoginActivity as reached from the settings row of the personal page when nobody is signed
 * in. prompt() takes that path. phoneLogin then drives the code request and login for a phone
 * number. The tests check that a login also signs in to the chat and stores the user, that a
 * five-digit code is refused, and that a location fix with no geocoded address still lets a login
 * finish.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

public class LoginActivityTest extends AccountCase {

    /** a finger's tap on the view itself */
    private static void press(View view) {
        // Both events share one down time, and the up comes 50 ms later, so the pair reads as a
        // single tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A view posts its click when it gets the up event, so the main looper must be idled
        // before the click's effect can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a "please log in" branch: settings on the personal page without a session */
    private static LoginActivity prompt() {
        // No signIn comes first, so the settings tap lands on the login branch.
        click(Robolectric.buildActivity(PersonlInfoActivity.class).setup().get(), R.id.rl_shezhi);
        return follow(LoginActivity.class);
    }

    @Test
    public void thePromptLogsInToTheChatAndOpensTheSlideMenuMain() {
        phoneLogin(prompt(), R.id.tv_yzm, "13900000007");
        nextStarted(NewMainActivity.class);
        // The chat user name saved in prefs must equal the sender of a freshly made text message,
        // which shows that the chat session runs as that user. The nickname "用户0007" comes from
        // the last four digits of 13900000007.
        String hxUserName = app().getSp().getString("hxUserName");
        assertEquals(hxUserName, EMMessage.createTxtSendMessage("", "").getFrom());
        assertEquals("用户0007", DatabaseUtils.getHelper().queryById(UserInfo.class, hxUserName).nickName);
    }

    @Test
    public void aShortCodeIsRefused() {
        Activity login = prompt();
        type(login, R.id.et_mobile, "13900000007");
        // Five digits are refused as soon as the login is tapped.
        type(login, R.id.et_yzm, "12345");
        click(login, R.id.tv_login);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFixWithoutACityStillLogsInAndTheCountdownTakesNoTap() {
        locate();
        ((List<?>) ReflectionHelpers.getStaticField(StandInCase.HostGeocoder.class, "addresses")).clear();
        LoginActivity login = prompt();
        // The code is only requested once latitude 22.543 is recorded, so the login runs after the
        // fix.
        await(() -> "22.543".equals(app().getInfo().latitude));
        type(login, R.id.et_mobile, "13900000007");
        click(login, R.id.tv_yzm);
        String code = await(() -> server.store.smsCode("13900000007"));
        // After 5 s of countdown, the label is saved. A real touch on the button must leave it
        // unchanged, which shows the tap neither restarts nor sends a code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String left = text(login, R.id.tv_yzm);
        press(login.findViewById(R.id.tv_yzm));
        assertEquals(left, text(login, R.id.tv_yzm));
        type(login, R.id.et_yzm, code);
        click(login, R.id.tv_login);
        nextStarted(NewMainActivity.class);
    }
}
