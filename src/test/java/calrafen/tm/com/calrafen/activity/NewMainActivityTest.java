/*
 * Tests the home screen NewMainActivity. It shows the city and latitude from the fix and a demand
 * feed. It also has a slide menu, a sort popup, a type filter chosen in AttentionActivity and a
 * bell that opens the news screen. open() signs member 1001 in and locates before the screen is
 * built, so the first load already has a position. Another test checks that the banner has two
 * pages and that a demand opens NewXiuQiuActivity with its poster's details. The last test checks
 * that a failed load-more asks for the same page again.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;
import calrafen.tm.com.calrafen.model.JiNengModel;

public class NewMainActivityTest extends BrowseCase {

    private NewMainActivity open() throws Exception {
        signIn("1001");
        locate();
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @Test
    public void theMenuFeedSortCityAndBellWork() throws Exception {
        NewMainActivity main = open();
        await(() -> texts(main).contains("深圳市|"));
        assertEquals("22.543", app().getInfo().latitude);
        ListView feed = view(main, R.id.lv_new_home);
        await(() -> feed.getCount() == 3);
        // The feed holds JiNengModel items, so the demands are checked on the adapter's items
        // rather than on the row views.
        assertEquals("初二数学线上辅导，每周两次", ((JiNengModel) feed.getItemAtPosition(1)).demandDetails);
        click(main, R.id.iv_menu);
        assertTrue(texts(main).contains("王师傅|商家|我的技能|"));
        click(main, R.id.tv_right);
        // The tv_sj sort puts demand 3001 at position 1.
        click(popup(), R.id.tv_sj);
        await(() -> "3001".equals(((JiNengModel) feed.getItemAtPosition(1)).demandId));
        click(main, R.id.tv_right);
        click(popup(), R.id.tv_lb);
        Intent pick = nextStarted(AttentionActivity.class);
        AttentionActivity types = Robolectric.buildActivity(AttentionActivity.class, pick).setup().get();
        ListView list = view(types, R.id.lv_attention);
        await(() -> list.getCount() == 6);
        // Choosing "家教辅导" and handing the result back cuts the feed to two items, with demand 3002
        // at position 1.
        tapRow(list, "家教辅导");
        shadowOf(main).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        await(() -> feed.getCount() == 2 && "3002".equals(((JiNengModel) feed.getItemAtPosition(1)).demandId));
        click(main, R.id.iv_right);
        nextStarted(getNewsInfoActivity.class);
    }

    @Test
    public void theFeedShowsItsBannerAndOpensADemandWithItsPoster() throws Exception {
        NewMainActivity main = open();
        ViewGroup banner = view(main, R.id.convenientBanner);
        await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The banner's first child is its ViewPager, and its adapter holds two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ListView feed = view(main, R.id.lv_new_home);
        await(() -> feed.getCount() == 3);
        tapRow(feed, 2);
        Intent intent = nextStarted(NewXiuQiuActivity.class);
        assertEquals("李女士", intent.getStringExtra("nickname"));
        // Defaults of -1 and 0 make a missing extra fail the checks rather than pass them.
        assertEquals(2, intent.getIntExtra("sex", -1));
        // The age is checked against the current year, so a 1992 birth year stays correct as years
        // pass.
        assertEquals(LocalDate.now().getYear() - 1992, intent.getIntExtra("age", 0));
        assertEquals("三室两厅需要深度保洁，周末上门", intent.getStringExtra("demandDetails"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aFailedLoadMoreAsksForThatPageAgain() throws Exception {
        StandInServer.Route real = server.route("/palm/getDemandInfo.html");
        List<String> pages = new CopyOnWriteArrayList<>();
        server.route("/palm/getDemandInfo.html", request -> {
            pages.add(request.param("pageNo"));
            // Page 2 fails only on its first ask, when the first "2" is the entry just added. For
            // pages [1, 2] that index is 1, which equals the last index 1, so the answer is null.
            // For [1, 2, 2] the index 1 is not 2, so the real answer is used.
            return "2".equals(request.param("pageNo")) && pages.indexOf("2") == pages.size() - 1 ? null : real.answer(request); // null: 404
        });
        NewMainActivity main = open();
        ListView feed = view(main, R.id.lv_new_home);
        await(() -> feed.getCount() == 3);
        View more = view(main, R.id.prv_fl);
        // Old toasts are cleared so the wait sees this load-more's "网络异常".
        ShadowToast.reset();
        pull(more, -400);
        awaitToast("网络异常");
        pull(more, -400);
        // The test waits for a second ask for page 2 or for any ask for page 3. No page 3 means
        // the retry asked for page 2 again rather than moving on.
        await(() -> pages.indexOf("2") != pages.lastIndexOf("2") || pages.contains("3"));
        assertEquals(-1, pages.indexOf("3"));
    }
}
