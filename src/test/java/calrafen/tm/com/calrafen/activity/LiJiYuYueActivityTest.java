package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class LiJiYuYueActivityTest extends OrderCase {

    /** Opens a skill's detail as the category list does and taps 立即预约. */
    private LiJiYuYueActivity book() throws Exception {
        signIn("1002").put("payPwd", "123456");
        hereAt(22.54, 114.06);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SkilsDetailsActivity.class)
                .putExtra("technicalId", "2001").putExtra("typeName", "日常保洁");
        SkilsDetailsActivity skill = Robolectric.buildActivity(SkilsDetailsActivity.class, detail).setup().get();
        shown(skill, "王师傅");
        skill.findViewById(R.id.tv_ljyy).performClick();
        return follow(LiJiYuYueActivity.class);
    }

    @Test
    public void bookingASkillMakesAnUnpaidOrderAndOpensThePayScreen() throws Exception {
        LiJiYuYueActivity book = book();
        book.findViewById(R.id.rl_jia).performClick();
        book.findViewById(R.id.tv_tjdd).performClick();
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = server.store.find("orders", "orderId", pay.getStringExtra("orderId"));
        assertEquals("1002 1001 0 2 100.00", order.get("memberId") + " " + order.get("providerId") + " "
                + order.get("status") + " " + order.get("techNum") + " " + order.get("amount"));
        assertEquals("100.0", pay.getStringExtra("zongjia"));
    }

    @Test
    public void aRefusedPaymentHandsTheOrderBackSoTheNextTapPaysTheSameOrder() throws Exception {
        LiJiYuYueActivity book = book();
        book.findViewById(R.id.tv_tjdd).performClick();
        Intent first = nextStarted();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, first).setup().get();
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.tv_zf).performClick();
        PayActivityTest.enterPassword("654321");
        dialog("支付密码错误").findViewById(R.id.rl_success).performClick();
        shadowOf(book).receiveResult(first, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        book.findViewById(R.id.tv_tjdd).performClick();
        assertEquals(first.getStringExtra("orderId"), nextStarted().getStringExtra("orderId"));
        assertEquals("订单已生，请尽快付款", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.findAll("orders", "memberId", "1002").size());
    }
}
