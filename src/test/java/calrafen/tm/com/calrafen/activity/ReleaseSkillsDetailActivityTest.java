/*
 * Edits member 1001's seeded skills on the edit screen reached through MySkillsActivity's tv_xgjn
 * button. editIntent sets a location, builds the list and returns the Intent that the row's button
 * starts; edit builds the screen from that Intent and waits until the price is bound. The tests
 * check price, weekday chips, option groups and photos as saved in the store. They also check that
 * a screen destroyed before its skill arrives still gets the late answer on the main thread.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.UseInfoModel;

public class ReleaseSkillsDetailActivityTest extends PublishCase {

    /** My skills (newest first: 2004, 2003, 2002, 2001) → 修改技能 on the row; the Intent of the edit screen. */
    private static Intent editIntent(int row) {
        UseInfoModel info = app().getInfo();
        info.latitude = "22.54"; // the fix the home screen took
        info.location = "114.06";
        MySkillsActivity mine = Robolectric.buildActivity(MySkillsActivity.class).setup().get();
        row((ListView) mine.findViewById(R.id.lv_wdjn), row).findViewById(R.id.tv_xgjn).performClick();
        return nextStarted(ReleaseSkillsDetailActivity.class);
    }

    /** the edit screen of the row once it is filled */
    private static ReleaseSkillsDetailActivity edit(int row) {
        ReleaseSkillsDetailActivity edit = Robolectric.buildActivity(ReleaseSkillsDetailActivity.class, editIntent(row)).setup().get();
        // An empty et_jg means the skill's details have not been bound yet.
        await(() -> !text(edit, R.id.et_jg).isEmpty());
        return edit;
    }

    /** the option chip at the position in the group's row */
    private static TextView chip(ReleaseSkillsDetailActivity edit, int group, int position) {
        GridView chips = row((ListView) edit.findViewById(R.id.lvs_type), group).findViewById(R.id.gvs_jnfl);
        return row(chips, position).findViewById(R.id.tv_jnfl);
    }

    @Test
    public void editsASkillsPriceWeekdaysAndPhotos() throws Exception {
        signIn("1001");
        ReleaseSkillsDetailActivity edit = edit(2);
        // Row 2 is skill 2002, so these fields show its seeded values.
        assertEquals("家电维修 80 次 999", text(edit, R.id.tv_type) + " " + text(edit, R.id.et_jg) + " "
                + text(edit, R.id.et_danwei) + " " + text(edit, R.id.et_kc));
        type(edit, R.id.et_jg, "85");
        GridView days = edit.findViewById(R.id.gsv_time);
        row(days, 1).findViewById(R.id.tv_jnfl).performClick(); // 周二 on
        // Calling getView with the old row as convertView binds it again, so the chip read here
        // reflects the adapter's state rather than a stale view.
        TextView tuesday = days.getAdapter().getView(1, row(days, 1), days).findViewById(R.id.tv_jnfl); // bound anew
        tuesday.performClick(); // off
        assertEquals(Color.BLACK, tuesday.getCurrentTextColor());
        tuesday.performClick(); // on again
        TextView thursday = days.getAdapter().getView(3, days.getAdapter().getView(0, null, days), days).findViewById(R.id.tv_jnfl);
        assertEquals(Color.BLACK, thursday.getCurrentTextColor()); // a recycled 周一 chip shows 周四 off
        chip(edit, 0, 0).performClick(); // 空调, pre-selected, off
        click(edit, R.id.iv_three);
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        shadowOf(edit).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone.example/images/7"))); // a pick the gallery cannot find
        click(edit, R.id.iv_three);
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        album(edit, nextStarted());
        await(() -> edit.findViewById(R.id.iv_jianthree).isShown());
        click(edit, R.id.tv_fb);

        await(edit::isFinishing);
        JSONObject skill = server.store.find("skills", "technicalId", "2002");
        // The days 1,3,5,6,7 were already stored; 周二, switched back on, is appended last as 2.
        // Saving also moves the skill to status 1.
        assertEquals("85 1 1,3,5,6,7,2", skill.getString("price") + " " + skill.getString("status") + " " + skill.getString("serviceTime"));
        // Turning off the pre-selected 空调 leaves only 洗衣机 under 家电类型.
        assertEquals("[{\"subcataname\":\"家电类型\",\"tags\":[\"洗衣机\"]}]", skill.getString("serviceTypeAll"));
        // The third photo slot is saved as an uploaded .jpg URL.
        assertTrue(skill.getString("imageThree").endsWith(".jpg"));
    }

    @Test
    public void asksForAnOptionOfEachGroupLeftOpenAndTakesOneOfASingleChoice() throws Exception {
        signIn("1001");
        ReleaseSkillsDetailActivity edit = edit(1);
        chip(edit, 0, 1).performClick(); // 科目 (多选): 数学
        click(edit, R.id.tv_fb);
        // Only 科目 has a choice, so submission stops at 年级, and the stored status stays 2.
        assertEquals("请至少选一项年级", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.store.find("skills", "technicalId", "2003").getString("status"));
        // In a single-choice group the second chip replaces the first; the highlight colour is
        // awaited rather than read at once.
        chip(edit, 1, 2).performClick(); // 年级 (单选): 高中, then 初中
        chip(edit, 1, 1).performClick();
        await(() -> chip(edit, 1, 1).getCurrentTextColor() == Color.WHITE); // highlighted
        assertEquals("初中", chip(edit, 1, 1).getText().toString());
        click(edit, R.id.tv_fb);
        await(edit::isFinishing);
        // Only 初中 is saved for 年级 after the switch.
        assertTrue(server.store.find("skills", "technicalId", "2003").getString("serviceTypeAll").contains("{\"subcataname\":\"年级\",\"tags\":[\"初中\"]}"));
    }

    @Test
    public void leftBeforeTheSkillArrives() throws Exception {
        signIn("1001");
        AtomicBoolean answered = new AtomicBoolean();
        // The detail request answers with an error and records that it was answered.
        server.route("/palm/getTechnicalInfoDetail.html", request -> {
            answered.set(true);
            return Store.error("1", "技能不存在");
        });
        // The screen is torn down right after setup, before its detail request can be handled on
        // the main thread.
        Robolectric.buildActivity(ReleaseSkillsDetailActivity.class, editIntent(2)).setup().pause().stop().destroy();
        await(answered::get);
        long end = System.currentTimeMillis() + 1000;
        // A further second lets the answer's callback run against the destroyed screen, and the
        // test passes if nothing is thrown.
        await(() -> System.currentTimeMillis() > end); // its answer reaches the main thread
    }
}
