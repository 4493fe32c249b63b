/*
 * Tests the order screens. NewFwOrderActivity lists orders for the provider, QZOrderActivity lists
 * them for the buyer, and MyOrdersActivity has a tab for each role. The tests sign in as provider
 * 1001 or buyer 2002 in turn and tap buttons by their label. They then check the status of orders
 * 2302 and 2303 and the members' balances in the store, which some tests edit first. One test
 * checks that both list screens still have five pages after a fragment back-stack return. Another
 * checks that after a refused reply the list stops its spinner and asks for the failed page again.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;
import backend.Store;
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
        // Accepting and then finishing puts order 2302 at status "3", waiting for the buyer.
        tap(served, "立即接单");
        tap(served, "完成服务");
        shown(served, "待确认");
        assertEquals("3", order("2302").get("status"));
        // Buyer 2002 confirms. Provider 1001 goes from the 500.00 the wallet test shows to 650.00,
        // which is 150.00 more.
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
        // The unpaid order 2303 is cancelled to status 8. Deleting it flags it as buyerDeleted and
        // keeps the record.
        tap(orders, "取消订单");
        tap(orders, "删除订单");
        await(() -> order("2303").has("buyerDeleted"));
        assertEquals("8", order("2303").get("status"));
        // On the provider tab, rejecting the paid order cancels it and leaves buyer 2002 with
        // 170.00.
        tap(orders, "我是服务者");
        tap(orders, "拒绝接单");
        shown(orders, "订单取消");
        assertEquals("170.00", server.store.find("members", "memberId", "2002").get("amount"));
    }

    @Test
    public void eachProviderTabListsItsStateAndAWaitingBuyerRowDoesNothing() throws Exception {
        signIn("1001");
        // The store is edited before the screens are built, so the lists show status 2 for order
        // 2302 and techNum 3 for order 2303.
        order("2302").put("status", "2");
        order("2303").put("techNum", "3");
        NewFwOrderActivity served = Robolectric.buildActivity(NewFwOrderActivity.class).setup().get();
        tap(served, "待服务");
        shown(served, "完成服务");
        ActivityController<QZOrderActivity> placed = Robolectric.buildActivity(QZOrderActivity.class).setup();
        tap(placed.get(), "立即支付");
        // The pay screen shows the order's techNum of 3.
        assertEquals("3", text(follow(PayActivity.class), R.id.tv_num));
        order("2303").put("status", "2");
        // The restart makes the buyer list load again, so order 2303 shows its new waiting state.
        placed.pause().stop().restart().resume();
        tap(placed.get(), "等待卖家服务");
        // Tapping the waiting row starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bothOrderScreensKeepFivePagesWhenTheyComeBack() throws Exception {
        signIn("1001");
        for (QZOrderActivity orders : List.of(Robolectric.buildActivity(QZOrderActivity.class).setup().get(),
                Robolectric.buildActivity(NewFwOrderActivity.class).setup().get())) {
            FragmentManager fm = orders.getSupportFragmentManager();
            // Replacing fl_content with an empty fragment on the back stack and popping it makes
            // the order fragment build its view again, and the pager must still hold five pages
            // after that.
            fm.beginTransaction().replace(R.id.fl_content, new Fragment()).addToBackStack(null).commit();
            fm.executePendingTransactions();
            fm.popBackStackImmediate(); // back to the orders: their view is made again
            assertEquals(5, ((ViewPager) orders.findViewById(R.id.vp_mjdd)).getAdapter().getCount());
        }
    }

    @Test
    public void theOrderListStopsItsSpinnerOnARefusedReplyAndAsksForAFailedPageAgain() throws Exception {
        signIn("1001");
        // The original route is kept so that the requests that are not counted still get real
        // answers.
        StandInServer.Route real = server.route("/palm/getOrderList.html");
        List<String> pages = new CopyOnWriteArrayList<>();
        server.route("/palm/getOrderList.html", request -> {
            if (!"9".equals(request.param("orderState"))) {
                return real.answer(request);
            }
            pages.add(request.param("pageNo"));
            // Of the requests for orderState 9, the first gets error "1", the second gets no
            // answer and the third gets a real answer. The pages asked for are therefore 1, 2 and
            // 2.
            return pages.size() == 1 ? Store.error("1", "系统繁忙") : pages.size() == 2 ? null : real.answer(request); // null: 404
        });
        NewFwOrderActivity served = Robolectric.buildActivity(NewFwOrderActivity.class).setup().get();
        ViewPager pager = served.findViewById(R.id.vp_mjdd);
        ViewGroup all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.sfl_list);
        await(() -> pages.size() == 1);
        await(() -> all.getChildAt(1).getVisibility() == View.GONE); // the refresh header goes away
        // Old toasts are cleared so that waiting for "网络异常" only sees the one from this load-more.
        ShadowToast.reset();
        pull(all, -400);
        awaitToast("网络异常");
        pull(all, -400);
        await(() -> pages.size() == 3);
        assertEquals(List.of("1", "2", "2"), pages);
    }
}
