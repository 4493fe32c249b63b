/*
 * Checks the forgotten-password path from login: the find screen's title, the verification-code
 * button's countdown from 60S, and the move to the next step. press sends a real down-and-up touch
 * pair instead of performClick, then idles the main looper so the touch handling runs.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class FindPasswordActivityTest extends AccountCase {

    /** a finger's tap on the view itself */
    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgottenPasswordCountsDownAndGoesOnToTheNextStep() {
        click(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_forgetPsw);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        assertEquals("找回支付密码", text(find, R.id.tv_title));
        click(find, R.id.tv_hqyzm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60S", text(find, R.id.tv_hqyzm));
        // Five seconds of looper time take the countdown from 60S to 55S, and the press made while
        // it runs must not restart it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        press(find.findViewById(R.id.tv_hqyzm));
        assertEquals("55S", text(find, R.id.tv_hqyzm));
        click(find, R.id.tv_next);
        assertEquals("找回支付密码", text(follow(NextFindPasswordActivity.class), R.id.tv_title));
    }
}
