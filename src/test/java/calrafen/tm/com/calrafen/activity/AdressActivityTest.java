/*
 * Checks the address book opened from settings. A second row is set as default, a row is edited
 * and seen again after the screen comes back, a row is deleted, and a remaining row is tapped to
 * choose it. rows renders the visible rows as one string so a whole-list state can be awaited in a
 * single condition.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class AdressActivityTest extends StandInCase {

    /** each row as the user reads it: the address and its default box */
    static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row adds its address, a space, the default box's text and a semicolon, for
            // example "广东省深圳市南山区科技园南路9号 默认地址;".
            rows.append(text(list.getChildAt(i), R.id.tv_adress)).append(' ').append(text(list.getChildAt(i), R.id.cb_moren)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void setTheDefaultEditDeleteAndChooseOne() throws Exception {
        signIn("1001");
        Robolectric.buildActivity(SheZhiActivity.class).setup().get().findViewById(R.id.ll_adress).performClick();
        ActivityController<AdressActivity> adress = Robolectric.buildActivity(AdressActivity.class, nextStarted()).setup();
        ListView list = adress.get().findViewById(R.id.lv_adress);
        await(() -> list.getChildCount() == 2);
        click(adress.get(), R.id.tv_right);
        list.getChildAt(1).findViewById(R.id.cb_moren).performClick();
        awaitToast("设置默认地址成功");
        // The tapped second row now reads 默认地址 and the first row reads 设为默认.
        await(() -> rows(list).equals("广东省深圳市南山区科技园南路8号 设为默认;广东省深圳市福田区福华路100号 默认地址;"));

        list.getChildAt(0).findViewById(R.id.tv_bianji).performClick();
        AddAdressActivity edit = follow(AddAdressActivity.class);
        assertEquals("518057", text(edit, R.id.et_you));
        type(edit, R.id.et_adress, "科技园南路9号");
        click(edit, R.id.tv_right);
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        adress.pause().stop().restart().resume();
        // After the edit and a foreground cycle, the first row shows 9号 and is listed as default
        // again, while the other row reads 设为默认.
        await(() -> rows(list).equals("广东省深圳市南山区科技园南路9号 默认地址;广东省深圳市福田区福华路100号 设为默认;"));

        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // Deleting empties the list at once; the await then waits for the reload to bring back the
        // one remaining row.
        assertEquals(0, list.getCount());
        await(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        tapRow(list, 0);
        Intent chosen = shadowOf(adress.get()).getResultIntent();
        // Tapping a row ends the screen with a result intent carrying that row's deliveryAddrId
        // and deliveryAddress.
        assertEquals("2701", chosen.getStringExtra("deliveryAddrId"));
        assertEquals("科技园南路9号", chosen.getStringExtra("deliveryAddress"));
        assertEquals(1, server.store.findAll("addresses", "memberId", "1001").size());
    }
}
