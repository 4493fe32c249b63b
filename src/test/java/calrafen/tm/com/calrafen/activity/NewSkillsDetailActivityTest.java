/*
 * Opens an approved skill from member 1001's list and checks the detail screen's fields and its
 * one seeded message. The message route is wrapped to record each pageNo and to fail on demand.
 * This shows that a failed refresh and a failed load-more each end their spinner, and that the
 * retry asks for the same page again.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;
import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class NewSkillsDetailActivityTest extends BrowseCase {

    @Test
    public void anApprovedSkillOfMineOpensItsDetailWithItsMessages() throws Exception {
        signIn("1001");
        StandInServer.Route messages = server.route("/palm/getTechnicalMessage.html");
        List<String> pages = new CopyOnWriteArrayList<>();
        boolean[] down = {false};
        server.route("/palm/getTechnicalMessage.html", request -> {
            pages.add(request.param("pageNo"));
            return down[0] ? null : messages.answer(request);
        });
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        ListView skills = view(mine, R.id.lv_mskills);
        await(() -> skills.getCount() == 4);
        tapRow(skills, "日常保洁");
        NewSkillsDetailActivity detail = follow(NewSkillsDetailActivity.class);
        await(() -> texts(detail).contains("王师傅|50元/次|日常保洁|服务方式:线下服务|服务范围:深圳市|服务介绍|十年保洁经验，自带工具，准时上门|"));
        await(() -> texts(detail).contains("服务评价(1)|") && texts(detail).contains("周末可以上门吗？"));
        assertTrue(texts(detail).contains("李女士"));

        // a refresh and a load-more that fail end their spinners
        ListView list = view(detail, R.id.lv_ls);
        View refresh = view(detail, R.id.prv_fl);
        // From here on, every message request answers null until down[0] is cleared.
        down[0] = true;
        pull(refresh, 300);
        awaitToast("网络异常");
        assertEquals(1, list.getCount()); // the header alone: the list was told of the cleared messages
        down[0] = false;
        pull(refresh, 300);
        // Two rows once the refresh succeeds: the header plus the one message.
        await(() -> list.getCount() == 2);
        down[0] = true;
        int toasts = ShadowToast.shownToastCount();
        pull(refresh, -300);
        await(() -> ShadowToast.shownToastCount() > toasts);
        down[0] = false;
        pull(refresh, -300);
        await(() -> pages.size() == 5);
        // Trace of the pages: the initial load asks for 1, the failed refresh for 1, the good
        // refresh for 1, the failed load-more for 2, and the retried load-more for 2.
        assertEquals(List.of("1", "1", "1", "2", "2"), pages);
    }
}
