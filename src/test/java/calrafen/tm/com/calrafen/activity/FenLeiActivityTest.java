/*
 * Checks the category list reached from the home grid. category signs in, waits for the grid to
 * show the name, optionally switches the tab given by id, taps the matching cell, and returns the
 * opened screen once its title is checked. One test filters a category's demands by sex and
 * service way. The other filters a category's skills by sort order and certification, checks a
 * row's fields, rating and images, and opens a skill's detail.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class FenLeiActivityTest extends BrowseCase {

    /** taps the home grid's category of that name (after the services/demands toggle tab, if any) */
    private FenLeiActivity category(String name, int toggle) throws Exception {
        signIn("1001");
        locate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.gv_fenlei) != null && texts(main).contains(name));
        if (toggle != 0) {
            click(main, toggle);
        }
        GridView grid = view(main, R.id.gv_fenlei);
        // Every cell whose text contains the name is clicked, not only the first, so the name must
        // match a single cell.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.getChildAt(i).performClick();
            }
        }
        FenLeiActivity list = follow(FenLeiActivity.class);
        assertEquals(name + "|", texts(view(list, R.id.tv_title)));
        return list;
    }

    @Test
    public void demandsOfACategoryFilterBySexAndServiceWay() throws Exception {
        FenLeiActivity list = category("家政服务", 0);
        ListView rows = view(list, R.id.lv_fl);
        await(() -> rows.getCount() == 1 && texts(list).contains("三室两厅需要深度保洁，周末上门"));
        click(list, R.id.rl_sx);
        PopupWindow filter = popup();
        click(filter, R.id.tv_sex_nan);
        click(filter, R.id.tv_sure);
        // Applying a filter empties the list at once; the await that follows covers the reloaded
        // result, which is also empty for tv_sex_nan.
        assertEquals(0, rows.getCount());
        await(() -> rows.getCount() == 0);
        click(filter, R.id.tv_sex_nv);
        click(filter, R.id.tv_sure);
        await(() -> rows.getCount() == 1);
        click(list, R.id.rl_fwfs);
        ListView ways = popup().getContentView().findViewById(R.id.lv_pop);
        tapRow(ways, 1);
        // Picking the second service way also empties the list at once and sets tv_fwfs to 线上服务
        // before the reload.
        assertEquals(0, rows.getCount());
        assertEquals("线上服务", text(list, R.id.tv_fwfs));
        await(() -> rows.getCount() == 0);
    }

    @Test
    public void skillsOfACategorySortFilterAndOpenTheirDetail() throws Exception {
        // Skill 2004 gets status 2 before the category opens; the lists below then count two rows.
        server.store.find("skills", "technicalId", "2004").put("status", "2");
        FenLeiActivity list = category("维修安装", R.id.tv_fw);
        ListView rows = view(list, R.id.lv_fl);
        await(() -> rows.getCount() == 2 && texts(list).contains("王师傅|2024-05-04 09:00|水电维修|"));
        click(list, R.id.rl_zxfb);
        // Picks the third sort option; after the reload 家电维修 must be the first row.
        tapRow((ListView) popup().getContentView().findViewById(R.id.lv_pop), 2);
        assertEquals(0, rows.getCount());
        await(() -> rows.getCount() == 2 && texts(rows.getChildAt(0)).contains("家电维修"));
        View row = rows.getChildAt(0);
        assertTrue(texts(row).contains("家电维修|空调洗衣机维修清洗，当天上门|线下服务|80元/次|已售数量：0|0|0|"));
        // The first row's rating must be exactly 5, with zero tolerance.
        assertEquals(5, ((SimpleRatingBar) row.findViewById(R.id.ratingbarId)).getRating(), 0);
        // The third image slot stays invisible, while the second slot is awaited until its image
        // has loaded.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_three).getVisibility());
        await(() -> loaded(row.findViewById(R.id.iv_two)));
        click(list, R.id.rl_sx);
        click(popup(), R.id.tv_jnrz_wrz);
        click(popup(), R.id.tv_sure);
        // tv_jnrz_wrz empties the list at once and after the reload, and tv_jnrz_yrz then brings
        // both rows back.
        assertEquals(0, rows.getCount());
        await(() -> rows.getCount() == 0);
        click(popup(), R.id.tv_jnrz_yrz);
        click(popup(), R.id.tv_sure);
        await(() -> rows.getCount() == 2 && rows.getChildCount() > 0);
        tapRow(rows, 0);
        // The detail intent must carry the first row's technicalId 2002 and type name 家电维修.
        Intent intent = nextStarted(SkilsDetailsActivity.class);
        assertEquals("2002", intent.getStringExtra("technicalId"));
        assertEquals("家电维修", intent.getStringExtra("typeName"));
    }
}
