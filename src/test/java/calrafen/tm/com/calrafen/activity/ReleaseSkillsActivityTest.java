/*
 * Covers the type picker in two uses. Opened from the add-skill screen, it returns the chosen
 * child type with result code 2 and finishes. Opened for browsing, it starts FenLeiActivity and
 * stays open. The browse test also checks each group's chip colours, and that the list loads again
 * when its fragment view is rebuilt.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import calrafen.tm.com.calrafen.R;

public class ReleaseSkillsActivityTest extends PublishCase {

    @Test
    public void picksATypeForANewSkill() throws Exception {
        signIn("1001");
        AddSkillsActivity add = Robolectric.buildActivity(AddSkillsActivity.class).setup().get();
        click(add, R.id.tv_qzlx);
        // The picker is built from the Intent the add screen started, so it gets that Intent's
        // extras, and its result can be fed back with the same request.
        Intent request = nextStarted();
        ReleaseSkillsActivity picker = Robolectric.buildActivity(ReleaseSkillsActivity.class, request).setup().get();
        assertEquals("技能类型", text(picker, R.id.tv_title));
        tapType(picker, 0, 1);

        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals("12 6000 月", chosen.getStringExtra("skuTypeId") + " " + chosen.getStringExtra("defaultPrice") // the child's, not 家政服务's
                + " " + chosen.getStringExtra("defaultUnit"));
        // Feeding the result back to the add screen puts the child's name in tv_qzlx.
        shadowOf(add).receiveResult(request, 2, chosen);
        assertEquals("保姆月嫂", text(add, R.id.tv_qzlx));
    }

    /** As the home screen's 全部分类 tile opens it for demands. */
    @Test
    public void browsingOpensTheCategoryList() {
        // alltype 0 opens the picker in browse mode, titled 全部分类.
        app().getInfo().alltype = 0;
        ReleaseSkillsActivity all = Robolectric.buildActivity(ReleaseSkillsActivity.class).setup().get();
        assertEquals("全部分类", text(all, R.id.tv_title));
        ListView groups = all.findViewById(R.id.lv_fbjn);
        await(() -> groups.getChildCount() > 1);
        for (int group = 0; group < 2; group++) { // 家政服务's types are bordered in its orange, 维修安装's in its blue
            TextView type = row((GridView) groups.getChildAt(group).findViewById(R.id.gvs_jnfl), 0).findViewById(R.id.tv_jnfl);
            // Each chip's text colour must equal the stroke colour of its background shape, which
            // is read from the drawable's constant state by reflection.
            assertEquals(type.getCurrentTextColor(), ReflectionHelpers.<ColorStateList>getField(
                    type.getBackground().getConstantState(), "mStrokeColors").getDefaultColor());
        }
        tapType(all, 1, 0);
        Intent list = nextStarted(FenLeiActivity.class);
        assertEquals("家电维修 21", list.getStringExtra("name") + " " + list.getStringExtra("skuTypeId"));
        assertTrue(!all.isFinishing());

        int types = ((ListView) all.findViewById(R.id.lv_fbjn)).getCount();
        FragmentManager fm = all.getSupportFragmentManager();
        // An empty fragment is pushed over fl_content and executed at once, so that the pop below
        // has a back-stack entry to undo.
        fm.beginTransaction().replace(R.id.fl_content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate(); // back to the list: its view is made and loaded again
        ListView again = all.findViewById(R.id.lv_fbjn);
        boolean[] loaded = {false};
        // The observer is registered only after the pop, so it sees the reload of the new view
        // rather than the first load.
        again.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        await(() -> loaded[0]);
        // The reloaded list has the same row count as before the fragment swap.
        assertEquals(types, again.getCount());
    }
}
