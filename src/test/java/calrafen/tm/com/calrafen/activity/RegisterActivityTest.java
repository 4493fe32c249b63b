package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class RegisterActivityTest extends AccountCase {

    /** taps the eye; whether the password is masked then */
    private static boolean tapEye(EditText password) {
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0));
        return password.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Test
    public void theRegisterScreenCountsDownAndTogglesThePassword() {
        click(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_ljzc);
        RegisterActivity register = follow(RegisterActivity.class);
        assertEquals("立即注册", text(register, R.id.tv_title));
        click(register, R.id.tv_getyzm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50S", text(register, R.id.tv_getyzm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", text(register, R.id.tv_getyzm));

        EditText password = register.findViewById(R.id.et_password);
        assertFalse(tapEye(password));
        assertTrue(tapEye(password));
        assertFalse(tapEye(password));
    }
}
