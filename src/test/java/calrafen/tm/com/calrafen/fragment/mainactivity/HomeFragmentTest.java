/*
 * Checks the home tab of MainActivity against the test server. The tests cover the banner,
 * category pages, ticker, topic and place; paging and pull-to-refresh of the demand list; the
 * unread badge; a topic answer with an empty result; and answers that arrive after the activity is
 * destroyed. Several tests read fields of the first fragment by reflection, so renaming tData or
 * tplist breaks them.
 */
package calrafen.tm.com.calrafen.fragment.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.ht.HTActivity;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;

public class HomeFragmentTest extends BrowseCase {

    @Test
    public void homeShowsBannerCategoryPagesTickerTopicAndPlace() throws Exception {
        // Eleven extra leaf categories under parent 1 push the category pager onto a second page.
        // The assert below expects exactly two pages.
        for (int i = 0; i < 11; i++) {
            server.store.table("categories").add(new JSONObject().put("skuTypeId", "40" + i).put("parentId", "1")
                    .put("skuTypeName", "分类" + i).put("skuTypeImg", "").put("isLeaf", "Y"));
        }
        signIn("1001");
        locate();
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        // The banner's pager is taken as the first child of the convenientBanner container.
        ViewPager banner = (ViewPager) ((ViewGroup) view(main, R.id.convenientBanner)).getChildAt(0);
        ViewPager categories = view(main, R.id.vp_fenlei);
        await(() -> banner.getAdapter() != null && categories.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, categories.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // Tapping the first banner must start an activity whose data is the first banner's article
        // address.
        assertEquals("https://app.service.example/palm/article/4/detail.html", nextStarted().getDataString());
        await(() -> texts(main).contains("深圳市福田区深南大道1号|"));
        await(() -> texts(main).contains("收到了"));
        await(() -> loaded((ImageView) banner.getChildAt(0)));
        await(() -> loaded(view(main, R.id.iv_ht)));
        click(main, R.id.iv_ht);
        Intent intent = nextStarted(HTActivity.class);
        assertEquals("7001", intent.getStringExtra("topicId"));
        // tData holds the ticker rows, two of them seeded. The same list object must grow to three
        // after the restart, so it is kept here rather than fetched again.
        List<?> ticker = ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "tData");
        assertEquals(2, ticker.size());
        // A ticker row added on the server is expected on screen after the pause, stop, restart
        // and resume cycle.
        server.store.table("ticker").add(new JSONObject().put("memberId", "1002").put("allAmount", "80.00"));
        shown.pause().stop().restart().resume();
        await(() -> ticker.size() == 3);
    }

    @Test
    public void theDemandListRefreshesPagesAndOpensADemand() throws Exception {
        // Twenty-five copies of demand 3002, with ids "500" to "5024", go to the head of the
        // table. With the two seeded demands that makes 27, so the first page stops at 20 and
        // scrolling to the bottom loads the remaining 7.
        for (int i = 0; i < 25; i++) {
            server.store.table("demands").add(0, new JSONObject(server.store.find("demands", "demandId", "3002").toString())
                    .put("demandId", "50" + i).put("demandDetails", "旧需求" + i));
        }
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView demands = view(main, R.id.lvs_demand);
        await(() -> demands.getCount() == 20);
        ScrollView scroll = view(main, R.id.msv_home);
        // The scroll can only reach a bottom once its content is taller than the view, so the test
        // waits for that before scrolling.
        await(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> demands.getCount() == 27);
        // Demand 5100 is copied from 3001 and appended. After the pull the list must be back to a
        // first page of 20 that shows 新需求, and tapping row 0 must open 5100.
        server.store.table("demands").add(new JSONObject(server.store.find("demands", "demandId", "3001").toString())
                .put("demandId", "5100").put("demandDetails", "新需求"));
        scroll.scrollTo(0, 0);
        View pull = view(main, R.id.prv_fl);
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 400, both stamped with the same time, form the pull
        // gesture on the pull view.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        await(() -> demands.getCount() == 20 && texts(main).contains("新需求"));
        tapRow(demands, 0);
        Intent intent = nextStarted(NewXiuQiuActivity.class);
        assertEquals("5100", intent.getStringExtra("demandId"));
        // sex 2 is carried over from demand 3001, the record 5100 was copied from.
        assertEquals(2, intent.getIntExtra("sex", -1));
    }

    @Test
    public void theUnreadBadgeShowsWhenThereAreNotices() throws Exception {
        signIn("1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity loads the notice count into the shared info. A second activity built
        // after that must show the badge.
        await(() -> "1".equals(app().getInfo().noticeCount));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(again, R.id.tv_xx).getVisibility());
    }

    @Test
    public void aTopicAnswerWithoutItsTopicLeavesTheTopicPictureAlone() throws Exception {
        // The topic answer succeeds but with an empty result. tplist becoming non-null and the
        // ticker text arriving show that the home has handled its answers before the tap.
        server.route("/palm/getTopic.html", request -> "{\"errorCode\":\"0\",\"result\":\"\"}");
        signIn("1001");
        locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "tplist") != null);
        await(() -> texts(main).contains("收到了"));
        click(main, R.id.iv_ht);
        // With no topic loaded, tapping the topic picture must start nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void answersAfterTheHomeClosedAndItsTickerStopThere() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // All four home requests block on the latch until the activity has been destroyed, so
        // every answer arrives afterwards. getSkuTypeList and getTopic return data, and the other
        // two return null.
        for (String path : new String[]{"getAdvertisementList", "getSkuTypeList", "getRidioList", "getTopic"}) {
            server.route("/palm/" + path + ".html", request -> {
                closed.await();
                answered.incrementAndGet();
                return path.equals("getSkuTypeList") ? Store.result(new JSONArray(server.store.table("categories")))
                        : path.equals("getTopic") ? Store.result(server.store.find("topics", "topicId", "7001")) : null;
            });
        }
        signIn("1001");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        await(() -> answered.get() == 4);
        // After 3.5 s of real time, no thread whose class is an inner class of HomeFragment may
        // still be alive.
        long end = System.currentTimeMillis() + 3500;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(HomeFragment.class.getName() + "$")));
    }
}
