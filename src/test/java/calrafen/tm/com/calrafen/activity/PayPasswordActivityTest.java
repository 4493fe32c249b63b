package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class PayPasswordActivityTest extends AccountCase {

    @Test
    public void theCodeSentToTheMemberSetsThePayPassword() throws Exception {
        JSONObject member = signIn("1002");
        PersonlInfoActivity info = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        await(() -> "李女士".equals(text(info, R.id.tv_name)));
        click(info, R.id.rl_shezhi);
        click(follow(SheZhiActivity.class), R.id.ll_zfpsw);
        PayPasswordActivity pay = follow(PayPasswordActivity.class);
        assertEquals("手机号：13800000002", text(pay, R.id.tv_mobile));
        click(pay, R.id.tv_yzm);
        String code = await(() -> server.store.smsCode("pay13800000002"));
        type(pay, R.id.et_psw, "246810");
        type(pay, R.id.et_yzm, "000000".equals(code) ? "111111" : "000000");
        click(pay, R.id.tv_zfmm);
        awaitToast("验证码错误");
        assertEquals("", member.optString("payPwd"));
        type(pay, R.id.et_yzm, code);
        click(pay, R.id.tv_zfmm);
        awaitToast("设置支付密码成功");
        assertTrue(pay.isFinishing());
        assertEquals("246810", member.getString("payPwd"));
    }
}
