/*
 * Exercises member 1001's skills list against the seeded skills in the server store. The first
 * test checks that each row's review state decides what a tap does, and that delete mode removes
 * only a chosen row from both the list and the store. The second test wraps the skills route so
 * its requests can fail on demand, and it records each pageNo that is asked for.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;
import calrafen.tm.com.calrafen.R;

public class NewMySkillsActivityTest extends PublishCase {

    /** Newest first: 2004 rejected, 2003 (under review here), 2002 and 2001 approved. */
    @Test
    public void listsMySkillsWithReviewStateReasonAndDetail() throws Exception {
        signIn("1001");
        // Status "1" puts 2003 under review for this test, so tapping row 1 gives the review toast
        // rather than opening the detail screen.
        server.store.find("skills", "technicalId", "2003").put("status", "1");
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_mskills);
        View rejected = row(list, 0);
        assertEquals("水电维修 服务方式:线下服务", text(rejected, R.id.tv_typename) + " " + text(rejected, R.id.tv_serverWay));
        // The rejected row's icon is matched by the resource id its drawable was created from.
        assertEquals(R.mipmap.xxk_shwtg_new, shadowOf(((ImageView) rejected.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());

        tapRow(list, 0);
        PopupWindow reason = popup();
        assertEquals("图片不清晰，请重新上传", text(reason.getContentView(), R.id.reason));
        click(reason, R.id.know);
        assertTrue(!reason.isShowing());
        tapRow(list, 1);
        assertEquals("正在审核中...", ShadowToast.getTextOfLatestToast());
        tapRow(list, 2);
        Intent detail = nextStarted(NewSkillsDetailActivity.class);
        assertEquals("2002", detail.getStringExtra("technicalId"));

        // This enters delete mode. The first tv_addskills click has nothing chosen and must leave
        // the list alone; then row 1 (2003) is chosen and deleted.
        menu(mine, R.id.tv_delete);
        click(mine, R.id.tv_addskills); // none chosen yet
        tapRow(list, 1);
        click(mine, R.id.tv_addskills);
        // Deletion answers asynchronously, so the test polls until the adapter drops from four
        // rows to three.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("水电维修", text(row(list, 0), R.id.tv_typename));
        assertNull(server.store.find("skills", "technicalId", "2003"));
        click(mine, R.id.tv_addskills); // deleted already, none chosen now
        // These ten rounds advance the main looper 100 ms and sleep 20 ms each. That gives any
        // request a third click might start time to land, so the count of 3 and the surviving 2002
        // show that nothing more was deleted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(server.store.find("skills", "technicalId", "2002"));
    }

    @Test
    public void aFailedRefreshOrLoadMoreEndsItsSpinnerAndLoadsTheSamePageAgain() throws Exception {
        signIn("1001");
        StandInServer.Route skills = server.route("/palm/getTechnicalInfo.html");
        List<String> pages = new CopyOnWriteArrayList<>();
        boolean[] down = {false};
        // This records every requested pageNo, then either answers null, which the app meets as a
        // network failure, or hands off to the original route.
        server.route("/palm/getTechnicalInfo.html", request -> {
            pages.add(request.param("pageNo"));
            return down[0] ? null : skills.answer(request);
        });
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_mskills);
        View refresh = mine.findViewById(R.id.prv_fl);
        await(() -> list.getCount() == 4);
        down[0] = true;
        pull(refresh, 300);
        awaitToast("网络异常");
        list.scrollListBy(list.getHeight() / 2); // the rows it showed are gone
        assertEquals(0, list.getChildCount());
        down[0] = false;
        pull(refresh, 300);
        await(() -> list.getCount() == 4);
        down[0] = true;
        int toasts = ShadowToast.shownToastCount();
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight() / 2); // to the end, which loads more
        }
        await(() -> ShadowToast.shownToastCount() > toasts);
        down[0] = false;
        pull(refresh, -300);
        await(() -> pages.size() == 5);
        // Trace of the pages: the first load asks for 1, the failed refresh for 1, the good
        // refresh for 1, the failed load-more for 2, and the retried load-more asks for 2 again.
        assertEquals(List.of("1", "1", "1", "2", "2"), pages);
    }
}
