/*
 * Sets member 1002's pay password by way of the settings screens. A code is requested, and the
 * resend countdown is checked to ignore taps. A wrong code is then refused, and the right code
 * stores the password on the member record.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class PayPasswordActivityTest extends AccountCase {

    /** a finger's tap on the view (performClick would reach a disabled one too) */
    private static void tap(View view) {
        // A down event at time 0 and an up event at 10, both at point (1,1). Idling the main
        // looper afterwards lets any work a click handler posted run before the caller checks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        // This polls the store until the send request has saved a code.
        String code = await(() -> server.store.smsCode("pay13800000002"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s the label holds a number before 秒后可重发. That number is kept so the next check
        // can show the count went down by exactly one second and was not restarted by the tap.
        int left = Integer.parseInt(text(pay, R.id.tv_yzm).replace("秒后可重发", ""));
        tap(pay.findViewById(R.id.tv_yzm)); // counting down: the tap starts nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((left - 1) + "秒后可重发", text(pay, R.id.tv_yzm));
        type(pay, R.id.et_psw, "246810");
        // Picks a code sure to differ from the real one: 111111 if the real code happens to be
        // 000000, otherwise 000000.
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
