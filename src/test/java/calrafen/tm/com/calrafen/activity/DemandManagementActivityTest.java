/*
 * Checks member 1002's demand management list. An expired demand is refused with a toast, and an
 * open one opens the demand detail as its owner, where tv_qd is hidden and the provider's answer
 * is listed. The second test leaves the screen before the list request fails.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.xiuqu.NewXiuQiuActivity;

public class DemandManagementActivityTest extends PublishCase {

    /** 1002's demands, newest first: 3002 (ended here) and 3001, which has 王师傅's answer. */
    @Test
    public void listsMyDemandsAndOpensAnOpenOneAsOwner() throws Exception {
        signIn("1002");
        // An end time in the past on demand 3002 makes it the expired first row, which is tapped
        // below.
        server.store.find("demands", "demandId", "3002").put("endTime", "2020-01-01 00:00");
        ListView list = Robolectric.buildActivity(DemandManagementActivity.class).setup().get().findViewById(R.id.lv_xqgl);
        View open = row(list, 1);
        assertEquals("三室两厅需要深度保洁，周末上门 日常保洁 已有1位服务者应邀", text(open, R.id.tv_content) + " "
                + text(open, R.id.tv_typename) + " " + text(open, R.id.tv_num));
        tapRow(list, 0);
        assertEquals("此需求已过期", ShadowToast.getTextOfLatestToast());

        tapRow(list, 1);
        NewXiuQiuActivity detail = follow(NewXiuQiuActivity.class);
        // tv_qd is GONE here because the signed-in member, 1002, owns this demand.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_qd).getVisibility());
        View answer = row((ListView) detail.findViewById(R.id.lvs_xq), 0);
        assertEquals("王师傅 180元 可以周六上午上门", text(answer, R.id.tv_name) + " " + text(answer, R.id.tv_bj) + " "
                + text(answer, R.id.tv_content));
    }

    @Test
    public void leavingBeforeTheListFailsEndsQuietly() throws Exception {
        signIn("1002");
        leaveBeforeTheyFail(DemandManagementActivity.class, "/palm/getDemandInfo.html");
    }
}
