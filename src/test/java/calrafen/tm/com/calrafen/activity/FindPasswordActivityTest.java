package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class FindPasswordActivityTest extends AccountCase {

    @Test
    public void forgottenPasswordCountsDownAndGoesOnToTheNextStep() {
        click(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_forgetPsw);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        assertEquals("找回支付密码", text(find, R.id.tv_title));
        click(find, R.id.tv_hqyzm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60S", text(find, R.id.tv_hqyzm));
        click(find, R.id.tv_next);
        assertEquals("找回支付密码", text(follow(NextFindPasswordActivity.class), R.id.tv_title));
    }
}
