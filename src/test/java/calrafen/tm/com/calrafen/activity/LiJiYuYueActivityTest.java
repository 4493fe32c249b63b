/*
 * Tests the booking screen that a skill's detail opens. Each test submits with tv_tjdd and then
 * looks up the order named by the orderId extra on the next started intent in the server's store.
 * book() signs member 1002 in with a pay password, locates, taps tv_ljyy on the detail of skill
 * 2001 and follows the screen that opens. Results from PayActivity and AdressActivity are handed
 * back with receiveResult before the next tap, because the booking screen only learns the outcome
 * from them.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class LiJiYuYueActivityTest extends OrderCase {

    /** Opens a skill's detail as the category list does and taps 立即预约. */
    private LiJiYuYueActivity book() throws Exception {
        // The pay password is set on the member record that signIn returns, so entering "654321"
        // later does not match it.
        signIn("1002").put("payPwd", "123456");
        locate();
        click(SkilsDetailsActivityTest.open("2001", "日常保洁"), R.id.tv_ljyy);
        return follow(LiJiYuYueActivity.class);
    }

    @Test
    public void bookingASkillMakesAnUnpaidOrderAndOpensThePayScreen() throws Exception {
        LiJiYuYueActivity book = book();
        // One tap on rl_jia from the starting count gives techNum 2. At the 50 per unit that skill
        // 2001 lists (see the skills test), two make 100.00 in the store, while the zongjia extra
        // carries the same sum as "100.0".
        click(book, R.id.rl_jia);
        click(book, R.id.tv_tjdd);
        Intent pay = nextStarted(PayActivity.class);
        JSONObject order = server.store.find("orders", "orderId", pay.getStringExtra("orderId"));
        // Joining the fields into one string lets a single assertion check member, provider,
        // status 0, techNum and amount together.
        assertEquals("1002 1001 0 2 100.00", order.get("memberId") + " " + order.get("providerId") + " "
                + order.get("status") + " " + order.get("techNum") + " " + order.get("amount"));
        assertEquals("100.0", pay.getStringExtra("zongjia"));
    }

    @Test
    public void aRefusedPaymentHandsTheOrderBackSoTheNextTapPaysTheSameOrder() throws Exception {
        LiJiYuYueActivity book = book();
        click(book, R.id.tv_tjdd);
        // The pay screen is built from this same intent, so its orderId is the one the later
        // resubmit must repeat.
        Intent first = nextStarted();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, first).setup().get();
        click(pay, R.id.ll_yue);
        click(pay, R.id.tv_zf);
        PayActivityTest.enterPassword("654321");
        dialog("支付密码错误").findViewById(R.id.rl_success).performClick();
        // Handing back the pay screen's result code and intent stands in for its return to the
        // booking screen; without this, the next tap would not know the payment was refused.
        shadowOf(book).receiveResult(first, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        click(book, R.id.tv_tjdd);
        // The resubmit gets the same orderId and the "order already made" toast, and member 1002
        // still has just one order in the store.
        assertEquals(first.getStringExtra("orderId"), nextStarted().getStringExtra("orderId"));
        assertEquals("订单已生，请尽快付款", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.findAll("orders", "memberId", "1002").size());

        // A note typed before submitting is stored on the order as levelMessage.
        type(book, R.id.et_ly, "请带工具");
        click(book, R.id.tv_tjdd);
        assertEquals("请带工具", server.store.find("orders", "orderId", nextStarted().getStringExtra("orderId")).get("levelMessage"));
        // After one more tap on rl_jia, the order that is submitted holds techNum "2".
        click(book, R.id.rl_jia);
        click(book, R.id.tv_tjdd);
        assertEquals("2", server.store.find("orders", "orderId", nextStarted().getStringExtra("orderId")).get("techNum"));
    }

    @Test
    public void aMailedServiceIsSentToTheChosenAddress() throws Exception {
        // Here the screen is built directly with serverWay "4", a price and technicalId 2002, and
        // no detail screen. With that serverWay the address row is shown.
        signIn("1001");
        locate();
        LiJiYuYueActivity book = Robolectric.buildActivity(LiJiYuYueActivity.class, new Intent(app(), LiJiYuYueActivity.class)
                .putExtra("serverWay", "4").putExtra("price", "80").putExtra("technicalId", "2002")).setup().get();
        assertTrue(book.findViewById(R.id.tv_adress).isShown());
        click(book, R.id.tv_adress);
        Intent pick = nextStarted(AdressActivity.class);
        AdressActivity adress = Robolectric.buildActivity(AdressActivity.class, pick).setup().get();
        // Row 1 of the address list is 福华路100号, the second of member 1001's two addresses.
        // Choosing it shows the full address and stores deliveryAddrId 2702 on the order.
        tapRow((ListView) adress.findViewById(R.id.lv_adress), 1);
        shadowOf(book).receiveResult(pick, shadowOf(adress).getResultCode(), shadowOf(adress).getResultIntent());
        assertEquals("深圳市福田区福华路100号", text(book, R.id.tv_adress));
        click(book, R.id.tv_tjdd);
        assertEquals("2702", server.store.find("orders", "orderId", nextStarted(PayActivity.class).getStringExtra("orderId")).get("deliveryAddrId"));
    }
}
