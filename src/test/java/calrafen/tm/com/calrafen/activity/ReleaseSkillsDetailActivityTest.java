package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.UseInfoModel;

public class ReleaseSkillsDetailActivityTest extends PublishCase {

    /** My skills (newest first: 2004, 2003, 2002, 2001) → 修改技能 on the row; the edit screen once it is filled. */
    private static ReleaseSkillsDetailActivity edit(int row) {
        UseInfoModel info = app().getInfo();
        info.latitude = "22.54"; // the fix the home screen took
        info.location = "114.06";
        MySkillsActivity mine = Robolectric.buildActivity(MySkillsActivity.class).setup().get();
        row((ListView) mine.findViewById(R.id.lv_wdjn), row).findViewById(R.id.tv_xgjn).performClick();
        ReleaseSkillsDetailActivity edit = follow(ReleaseSkillsDetailActivity.class);
        await(() -> !text(edit, R.id.et_jg).isEmpty());
        return edit;
    }

    @Test
    public void editsASkillsPriceWeekdaysAndPhotos() throws Exception {
        signIn("1001");
        ReleaseSkillsDetailActivity edit = edit(2);
        assertEquals("家电维修 80 次 999", text(edit, R.id.tv_type) + " " + text(edit, R.id.et_jg) + " "
                + text(edit, R.id.et_danwei) + " " + text(edit, R.id.et_kc));
        type(edit, R.id.et_jg, "85");
        row((GridView) edit.findViewById(R.id.gsv_time), 1).findViewById(R.id.tv_jnfl).performClick();
        click(edit, R.id.iv_three);
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        album(edit, nextStarted());
        await(() -> edit.findViewById(R.id.iv_jianthree).isShown());
        click(edit, R.id.tv_fb);

        await(edit::isFinishing);
        JSONObject skill = server.store.find("skills", "technicalId", "2002");
        assertEquals("85 1 1,3,5,6,7,2", skill.getString("price") + " " + skill.getString("status") + " " + skill.getString("serviceTime"));
        assertTrue(skill.getString("serviceTypeAll").matches(".*家电类型.*空调.*洗衣机.*")); // the tags it had, pre-selected
        assertTrue(skill.getString("imageThree").endsWith(".jpg"));
    }

    @Test
    public void asksForAnOptionOfEachGroupLeftOpen() throws Exception {
        signIn("1001");
        click(edit(3), R.id.tv_fb);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请至少选一项"));
        assertEquals("2", server.store.find("skills", "technicalId", "2001").getString("status"));
    }
}
