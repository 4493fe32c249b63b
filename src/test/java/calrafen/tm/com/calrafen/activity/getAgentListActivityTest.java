/*
 * Drives the agent list as member 1001. From the personal-info screen it opens the list and checks
 * the one district agent row. It then walks the add dialog through its checks, phone first and
 * city second, picks the fourth district and saves. Finally it reads the saved record back from
 * the test server's store and confirms that a freshly built list shows the new agent ahead of the
 * old one.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class getAgentListActivityTest extends StandInCase {

    @Test
    public void myAgentsAndAddingOneForADistrict() throws Exception {
        signIn("1001");
        PersonlInfoActivity personal = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        // Waits for the signed-in member's level to read "2" before the row is tapped, so the list
        // is opened only after the profile info has arrived.
        await(() -> "2".equals(app().getInfo().levelId));
        click(personal, R.id.rl_wddl);
        getAgentListActivity agents = follow(getAgentListActivity.class);
        ListView list = agents.findViewById(R.id.lv_wddl);
        await(() -> list.getChildCount() == 1);
        assertEquals("赵经理", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("区代", text(list.getChildAt(0), R.id.tv_levelname));
        assertEquals("手机：13800002003", text(list.getChildAt(0), R.id.tv_mobile));

        click(agents, R.id.iv_right);
        // Confirming an empty dialog reports the missing phone first. Only once a number is set
        // does the city prompt appear, so the two toast asserts pin that order.
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_mobile)).setText("13800002002");
        add.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择归属城市", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_city).performClick();
        ListView districts = popup().getContentView().findViewById(R.id.lv_city);
        // The district list fills asynchronously. Row index 3 is the last of its four entries and
        // must put 宝安区 into the dialog's city field.
        await(() -> districts.getAdapter().getCount() == 4);
        tapRow(districts, 3);
        assertEquals("宝安区", text(add.getWindow().getDecorView(), R.id.tv_city));
        add.findViewById(R.id.sure_tv).performClick();
        awaitToast("添加成功");
        // The stored agent is found by member id 2002. It must name the signed-in 1001 as its
        // parent and carry the center stored for the chosen district.
        JSONObject agent = server.store.find("agents", "memberId", "2002");
        assertEquals("1001", agent.getString("parentId"));
        assertEquals("113.883831,22.554986", agent.getString("center"));

        // A new activity instance loads the list again from the server. With two rows, the
        // just-added 小陈 is expected first.
        getAgentListActivity again = Robolectric.buildActivity(getAgentListActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_wddl);
        await(() -> list2.getChildCount() == 2);
        assertEquals("小陈", text(list2.getChildAt(0), R.id.tv_name));
    }
}
