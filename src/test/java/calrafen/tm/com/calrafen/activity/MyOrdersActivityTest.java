package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class MyOrdersActivityTest extends OrderCase {

    private JSONObject order(String orderId) {
        return server.store.find("orders", "orderId", orderId);
    }

    @Test
    public void theProviderAcceptsAndFinishesAndTheBuyerConfirmsAndIsCharged() throws Exception {
        signIn("1001");
        NewFwOrderActivity served = Robolectric.buildActivity(NewFwOrderActivity.class).setup().get();
        tap(served, "立即接单");
        tap(served, "完成服务");
        shown(served, "待确认");
        assertEquals("3", order("2302").get("status"));
        signIn("2002");
        QZOrderActivity placed = Robolectric.buildActivity(QZOrderActivity.class).setup().get();
        tap(placed, "确认服务");
        shown(placed, "立即评价");
        assertEquals("650.00", server.store.find("members", "memberId", "1001").get("amount"));
    }

    @Test
    public void theBuyerCancelsAndDeletesAnUnpaidOrderAndTheProviderRejectsAPaidOne() throws Exception {
        signIn("1001");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        tap(orders, "取消订单");
        tap(orders, "删除订单");
        await(() -> order("2303").has("buyerDeleted"));
        assertEquals("8", order("2303").get("status"));
        tap(orders, "我是服务者");
        tap(orders, "拒绝接单");
        shown(orders, "订单取消");
        assertEquals("170.00", server.store.find("members", "memberId", "2002").get("amount"));
    }

    @Test
    public void eachProviderTabListsItsStateAndAWaitingBuyerRowDoesNothing() throws Exception {
        signIn("1001");
        order("2302").put("status", "2");
        order("2303").put("techNum", "3");
        NewFwOrderActivity served = Robolectric.buildActivity(NewFwOrderActivity.class).setup().get();
        tap(served, "待服务");
        shown(served, "完成服务");
        ActivityController<QZOrderActivity> placed = Robolectric.buildActivity(QZOrderActivity.class).setup();
        tap(placed.get(), "立即支付");
        assertEquals("3", text(follow(PayActivity.class), R.id.tv_num));
        order("2303").put("status", "2");
        placed.pause().stop().restart().resume();
        tap(placed.get(), "等待卖家服务");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
