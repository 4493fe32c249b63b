/*
 * Tests member 1001's skill list. Skill 2001 is row 3. It is closed and then activated again, and
 * the test checks the row's labels and the store record each time. Skill 2002 in row 2 is then
 * deleted. The test opens row 0's detail and resumes the list, which must still hold three rows.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import calrafen.tm.com.calrafen.R;

public class MySkillsActivityTest extends PublishCase {

    /** 2001 is the last row (newest first): close it, activate it again (back to review), then delete 2002. */
    @Test
    public void closesActivatesAndDeletesSkills() throws Exception {
        signIn("1001");
        ActivityController<MySkillsActivity> mine = Robolectric.buildActivity(MySkillsActivity.class).setup();
        ListView list = mine.get().findViewById(R.id.lv_wdjn);
        // The type name, review state and price of row 3 are joined with spaces into one string.
        assertEquals("日常保洁 通过审核 50元小时", text(row(list, 3), R.id.tv_typename) + " " + text(row(list, 3), R.id.tv_sh)
                + " " + text(row(list, 3), R.id.tv_price));
        // The record is read once, and its fields are read again after each tap, because the store
        // changes this same object.
        JSONObject skill = server.store.find("skills", "technicalId", "2001");

        // Closing sets activationState to 1 and turns the button into "激活技能".
        row(list, 3).findViewById(R.id.tv_gbjn).performClick();
        await(() -> "技能已关闭".equals(text(row(list, 3), R.id.tv_sh)));
        assertEquals("激活技能 1", text(row(list, 3), R.id.tv_gbjn) + " " + skill.getString("activationState"));
        // Activating sets activationState back to 0 and status to 1, and the row shows "等待审核".
        row(list, 3).findViewById(R.id.tv_gbjn).performClick();
        await(() -> "等待审核".equals(text(row(list, 3), R.id.tv_sh)));
        assertEquals("关闭技能 0 1", text(row(list, 3), R.id.tv_gbjn) + " " + skill.getString("activationState") + " " + skill.getString("status"));

        // Deleting row 2 takes the adapter from four rows to three and removes skill 2002 from the
        // store.
        row(list, 2).findViewById(R.id.tv_sc).performClick();
        await(() -> list.getAdapter().getCount() == 3);
        assertNull(server.store.find("skills", "technicalId", "2002"));

        tapRow(list, 0);
        nextStarted(SkilsDetailsActivity.class);
        mine.pause().stop().restart().resume();
        // After the reload, the ListView's count must match its adapter's count, and the list must
        // settle at three.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await(() -> list.getCount() == 3);
    }
}
