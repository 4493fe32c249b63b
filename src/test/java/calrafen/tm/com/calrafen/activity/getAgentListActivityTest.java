package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class getAgentListActivityTest extends StandInCase {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void myAgentsAndAddingOneForADistrict() throws Exception {
        signIn("1001");
        PersonlInfoActivity personal = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        await(() -> "2".equals(((CalraFenApplication) personal.getApplication()).getInfo().levelId));
        personal.findViewById(R.id.rl_wddl).performClick();
        getAgentListActivity agents = follow(getAgentListActivity.class);
        ListView list = agents.findViewById(R.id.lv_wddl);
        await(() -> list.getChildCount() == 1);
        assertEquals("赵经理", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("区代", text(list.getChildAt(0), R.id.tv_levelname));
        assertEquals("手机：13800002003", text(list.getChildAt(0), R.id.tv_mobile));

        agents.findViewById(R.id.iv_right).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_mobile)).setText("13800002002");
        add.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择归属城市", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_city).performClick();
        ListView districts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_city);
        await(() -> districts.getAdapter().getCount() == 4);
        districts.performItemClick(null, 3, 0);
        assertEquals("宝安区", text(add.getWindow().getDecorView(), R.id.tv_city));
        add.findViewById(R.id.sure_tv).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject agent = server.store.find("agents", "memberId", "2002");
        assertEquals("1001", agent.getString("parentId"));
        assertEquals("113.883831,22.554986", agent.getString("center"));

        getAgentListActivity again = Robolectric.buildActivity(getAgentListActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_wddl);
        await(() -> list2.getChildCount() == 2);
        assertEquals("小陈", text(list2.getChildAt(0), R.id.tv_name));
    }
}
