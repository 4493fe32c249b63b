/*
 * Opens the register screen from the login screen and checks the code button's countdown,
 * including that a tap during the count is ignored and that the label resets at the end. It then
 * checks that tapping the eye toggles the password mask.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class RegisterActivityTest extends AccountCase {

    /** taps the eye; whether the password is masked then */
    private static boolean tapEye(EditText password) {
        // A lone UP event at the last pixel column on the right; the field's own touch handling is
        // what flips the transformation.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0));
        return password.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /** a finger's tap on the view (performClick would reach a disabled one too) */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegisterScreenCountsDownAndTogglesThePassword() {
        click(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_ljzc);
        RegisterActivity register = follow(RegisterActivity.class);
        assertEquals("立即注册", text(register, R.id.tv_title));
        click(register, R.id.tv_getyzm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The count starts at 60. After 10 s it reads 50S, after one more second 49S, and after 50
        // more seconds the label returns.
        assertEquals("50S", text(register, R.id.tv_getyzm));
        tap(register.findViewById(R.id.tv_getyzm)); // counting down: the tap starts nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("49S", text(register, R.id.tv_getyzm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("获取验证码", text(register, R.id.tv_getyzm));

        EditText password = register.findViewById(R.id.et_password);
        // The field starts masked, so the first tap shows the text, and each later tap flips it
        // back.
        assertFalse(tapEye(password));
        assertTrue(tapEye(password));
        assertFalse(tapEye(password));
    }
}
