/*
 * Tests the notice list MessageActivity. It is opened through the main screen's rl_xx and the news
 * screen, or directly with the extra type 1. The tests check that a row opens WebActivity with the
 * notice's detail URL and that clearing empties both the list and the store. They also replace the
 * news route with server.route to check paging after failed replies. One test checks that a first
 * answer arriving after the screen's 2 s refresh does not add its rows twice. A route that answers
 * null fails the request.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class MessageActivityTest extends BrowseCase {

    @Test
    public void systemNoticesOpenAndClear() throws Exception {
        signIn("1001");
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rl_xx);
        click(follow(getNewsInfoActivity.class), R.id.ll_xtgg);
        MessageActivity notices = follow(MessageActivity.class);
        ListView rows = view(notices, R.id.lv_xx);
        // The list fills after the request returns, so the test waits for the single row before
        // reading any texts.
        await(() -> rows.getChildCount() == 1);
        assertTrue(texts(notices).contains("系统公告|清空消息|"));
        assertTrue(texts(notices).contains("欢迎加入|2024-05-01 08:00|欢迎使用"));
        tapRow(rows, 0);
        Intent page = nextStarted(WebActivity.class);
        assertEquals("欢迎加入", page.getStringExtra("name"));
        // The URL is built from the notice id 6001 and memberId 1001.
        assertEquals("https://app.service.example/palm/news/detail.html?id=6001&memberId=1001", page.getStringExtra("url"));
        // The clear action on tv_right empties the adapter and removes member 1001's notices from
        // the store.
        click(notices, R.id.tv_right);
        awaitToast("清空成功");
        assertEquals(0, rows.getCount());
        assertEquals(0, server.store.findAll("notices", "memberId", "1001").size());
    }

    /** a finger drags the list down (dy > 0: refresh) or up (dy < 0: load more), and the list's 2 s wait passes */
    private static void pullAndWait(View layout, float dy) {
        pull(layout, dy);
        // The first idle runs what the gesture posted before the clock is moved on.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aRefreshEmptiesTheListAndAFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        signIn("1001");
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class, new Intent(app(), MessageActivity.class).putExtra("type", 1)).setup().get();
        ListView rows = view(notices, R.id.lv_xx);
        await(() -> rows.getCount() == 1);
        // The screen asks again 2 s after it opens. The count is still 1 after that, so the second
        // answer replaces the rows rather than adding to them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> rows.getCount() == 1);

        List<String> pages = new CopyOnWriteArrayList<>();
        // From here on, every news request fails, and each pageNo it asked for is recorded.
        server.route("/palm/getNewsInfo.html", request -> {
            pages.add(request.param("pageNo"));
            return null;
        });
        pullAndWait(view(notices, R.id.refreshLayout), 200);
        awaitToast("网络异常");
        assertEquals(0, rows.getCount());
        // The toast count is saved because the load-more failure may show the same "网络异常" text as
        // before, so only a new toast proves it ran.
        int toasts = ShadowToast.shownToastCount();
        pullAndWait(view(notices, R.id.refreshLayout), -200);
        await(() -> ShadowToast.shownToastCount() > toasts);
        pullAndWait(view(notices, R.id.refreshLayout), -200);
        await(() -> pages.size() == 3);
        // The refresh asks for page 1. The failed load-more asks for page 2, and the retry asks
        // for page 2 again, because a failure does not move the page on.
        assertEquals(List.of("1", "2", "2"), pages);
    }

    @Test
    public void aFirstAnswerSlowerThanTheRefreshIsNotListedTwice() throws Exception {
        signIn("1001");
        // The predicate accepts every request. The latch is waited on below, together with the
        // rows.
        CountDownLatch bothAsked = answerOnceAskedTwice("/palm/getNewsInfo.html", request -> true);
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class, new Intent(app(), MessageActivity.class).putExtra("type", 1)).setup().get();
        ListView rows = view(notices, R.id.lv_xx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> bothAsked.getCount() == 0 && rows.getCount() > 0);
        // The 500 ms sleep lets a late answer arrive on its own thread, and the idle then delivers
        // it. A count of 1 shows it was not added a second time.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getCount());
    }
}
