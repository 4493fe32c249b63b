/*
 * Tests NewLoginActivity, which logs in with a phone number and an SMS code. The tests check that
 * a valid login opens MainActivity and fills the user's info. A short number, a short code and a
 * wrong code are refused, and a code request the server refuses is reported as failed. tap() sends
 * real touch events so a busy countdown button gets the tap the way a finger would give it.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Store;
import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class NewLoginActivityTest extends AccountCase {
    private static final String MOBILE = "13900000009";

    /** a finger's tap on the view (performClick would reach a disabled one too) */
    private static void tap(View view) {
        // The event times are only relative, so fixed values 0 and 10 give a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhoneAndItsSmsCodeLogIn() {
        locate();
        ((List<?>) ReflectionHelpers.getStaticField(StandInCase.HostGeocoder.class, "addresses")).clear(); // a fix without an address
        // The nickname "用户0009" is built from the last four digits of MOBILE.
        phoneLogin(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_getyzm, MOBILE);
        nextStarted(MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, app().getInfo().mobile);
        assertEquals("用户0009", app().getInfo().nickName);
        // The location is read in the background, so the latitude is waited for rather than read
        // at once.
        assertEquals("22.543", await(() -> app().getInfo().latitude));
    }

    @Test
    public void aShortPhoneAShortCodeAndAWrongCodeAreRefused() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // A seven-digit number is refused before any code is asked for.
        type(login, R.id.et_mobile, "1390000");
        click(login, R.id.tv_getyzm);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_yzm, "12345");
        click(login, R.id.tv_login);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_getyzm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tap(login.findViewById(R.id.tv_getyzm)); // counting down: the tap starts nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 11 s after the request, the label reads "49S", which fits a count from 60. The tap at
        // 10 s neither restarted the count nor moved it on.
        assertEquals("49S", text(login, R.id.tv_getyzm));
        // It types whichever of two six-digit codes differs from the one the store sent, so the
        // server's reply is "验证码过期" and nobody is logged in.
        type(login, R.id.et_yzm, "000000".equals(await(() -> server.store.smsCode(MOBILE))) ? "111111" : "000000");
        click(login, R.id.tv_login);
        awaitToast("验证码过期");
        assertFalse(app().isLogin());
    }

    @Test
    public void aCodeTheBackendDoesNotSendIsNotShownAsSent() {
        // The send route answers with error "1", and the screen must report "请求失败" rather than
        // start a countdown.
        server.route("/palm/loginSms.html", request -> Store.error("1", "发送太频繁"));
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.tv_getyzm);
        awaitToast("请求失败");
    }
}
