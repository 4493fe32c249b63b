/*
 * Tests the WeChat entry activity. Cancelled and denied authorisation responses must each toast
 * 授权失败 and finish the activity. The linking test sets WeChat user fields on the shared info and
 * calls the private bindWeixin through reflection. An unlinked account is then linked by a phone
 * login, which stores the open id on that member. A later WeChat login signs in as that member,
 * while a phone login for another number gets no open id.
 */
package calrafen.tm.com.calrafen.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.NewLoginActivity;
import calrafen.tm.com.calrafen.model.UseInfoModel;

public class WXEntryActivityTest extends AccountCase {

    @Test
    public void aCancelledOrDeniedAuthorisationFails() {
        // Each error code gets its own fresh activity, so the finishing check of one pass cannot
        // carry into the next.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            entry.onResp(resp);
            assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    /** loginWX with the WeChat user WeChat's userinfo answer gave (WeChat's servers are not rebuilt here) */
    private static void loginWX() throws Exception {
        // bindWeixin is private, so reflection opens it. It then runs on a freshly set-up entry
        // activity.
        Method bindWeixin = WXEntryActivity.class.getDeclaredMethod("bindWeixin");
        bindWeixin.setAccessible(true);
        bindWeixin.invoke(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
    }

    @Test
    public void anUnlinkedWeChatIsLinkedByThePhoneLoginThenLogsIn() throws Exception {
        // The WeChat user fields are set on the shared info before loginWX, because bindWeixin
        // runs without WeChat's own userinfo step.
        UseInfoModel info = app().getInfo();
        info.openId = "wx-open-7";
        info.nickName = "微信昵称";
        info.head = "";
        info.wxcity = "深圳";
        info.sex = "1";
        loginWX();
        awaitToast("您的账号未绑定手机，请现在用手机登陆绑定微信");
        // The unlinked answer must leave errcode 2 on the info next to the prompt to log in by
        // phone.
        assertEquals(2, info.errcode);

        phoneLogin(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_getyzm, "13900000006");
        nextStarted(MainActivity.class);
        assertEquals("wx-open-7", server.store.find("members", "mobile", "13900000006").getString("openId"));

        // Clearing the preferences before the WeChat login starts it without the phone session
        // from the step before. The login must then fill the info with the linked mobile and
        // report logged in.
        app().getSp().clear();
        loginWX();
        nextStarted(MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000006", info.mobile);
        assertTrue(app().isLogin());

        // After clearing again, a phone login for a different number must leave that member
        // without an openId field.
        app().getSp().clear();
        phoneLogin(Robolectric.buildActivity(NewLoginActivity.class).setup().get(), R.id.tv_getyzm, "13900000007");
        nextStarted(MainActivity.class);
        assertFalse(server.store.find("members", "mobile", "13900000007").has("openId"));
    }
}
