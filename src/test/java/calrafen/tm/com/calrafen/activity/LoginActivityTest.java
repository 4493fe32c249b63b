package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

public class LoginActivityTest extends AccountCase {

    /** a "please log in" branch: settings on the personal page without a session */
    private static LoginActivity prompt() {
        click(Robolectric.buildActivity(PersonlInfoActivity.class).setup().get(), R.id.rl_shezhi);
        return follow(LoginActivity.class);
    }

    @Test
    public void thePromptLogsInToTheChatAndOpensTheSlideMenuMain() {
        phoneLogin(prompt(), R.id.tv_yzm, "13900000007");
        nextStarted(NewMainActivity.class);
        String hxUserName = app().getSp().getString("hxUserName");
        assertEquals(hxUserName, EMMessage.createTxtSendMessage("", "").getFrom());
        assertEquals("用户0007", DatabaseUtils.getHelper().queryById(UserInfo.class, hxUserName).nickName);
    }

    @Test
    public void aShortCodeIsRefused() {
        Activity login = prompt();
        type(login, R.id.et_mobile, "13900000007");
        type(login, R.id.et_yzm, "12345");
        click(login, R.id.tv_login);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }
}
