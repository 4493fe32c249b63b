package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class NewLoginActivityTest extends AccountCase {
    private static final String MOBILE = "13900000009";

    @Test
    public void aPhoneAndItsSmsCodeLogIn() {
        phoneLogin(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_getyzm, MOBILE);
        nextStarted(MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, app().getInfo().mobile);
        assertEquals("用户0009", app().getInfo().nickName);
    }

    @Test
    public void aShortPhoneAShortCodeAndAWrongCodeAreRefused() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "1390000");
        click(login, R.id.tv_getyzm);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_yzm, "12345");
        click(login, R.id.tv_login);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_getyzm);
        type(login, R.id.et_yzm, "000000".equals(await(() -> server.store.smsCode(MOBILE))) ? "111111" : "000000");
        click(login, R.id.tv_login);
        awaitToast("验证码过期");
        assertFalse(app().isLogin());
    }
}
