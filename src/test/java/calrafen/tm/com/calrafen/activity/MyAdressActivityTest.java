/*
 * Tests member 1001's address book. It lists the addresses, adds one through the tv_add menu entry
 * and AddAdressActivity, and deletes a chosen one. rows() reads the visible rows into one string
 * so a single assertion checks both order and content. The ActivityController is kept so the
 * screen can be paused and resumed, which makes it list again after the add.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class MyAdressActivityTest extends StandInCase {

    /** the text of each address row the list shows */
    static String rows(ListView list) {
        // Only the children on screen are read, not the adapter. Each row gives its tv_adress text
        // plus ';', so two rows give "科技园南路8号;福华路100号;".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(text(list.getChildAt(i), R.id.tv_adress)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void listAddAndDeleteTheChosenAddress() throws Exception {
        signIn("1001");
        ActivityController<MyAdressActivity> my = Robolectric.buildActivity(MyAdressActivity.class).setup();
        ListView list = my.get().findViewById(R.id.lv_adress);
        await(() -> list.getChildCount() == 2);
        assertEquals("科技园南路8号;福华路100号;", rows(list));

        menu(my.get(), R.id.tv_add);
        AddAdressActivity add = follow(AddAdressActivity.class);
        // Fields and values are paired by index, and both arrays hold seven entries.
        int[] fields = {R.id.et_man, R.id.et_phone, R.id.et_sheng, R.id.et_shi, R.id.et_xian, R.id.et_you, R.id.et_adress};
        String[] values = {"王建国", "13800000001", "广东省", "深圳市", "宝安区", "518101", "新安路3号"};
        for (int i = 0; i < fields.length; i++) {
            type(add, fields[i], values[i]);
        }
        click(add, R.id.tv_right);
        // The add screen finishes itself after saving, so the toast is checked only once it is
        // finishing.
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        my.pause().stop().restart().resume();
        // The ListView's count must match its adapter's count after the resume, so the adapter was
        // told about the new data.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await(() -> list.getChildCount() == 3);
        assertEquals("科技园南路8号;福华路100号;新安路3号;", rows(list));

        // Row 1 (福华路100号) is tapped between two taps on tv_addskills. Only that address leaves the
        // list, and member 1001 keeps two addresses in the store.
        menu(my.get(), R.id.tv_delete);
        click(my.get(), R.id.tv_addskills);
        tapRow(list, 1);
        click(my.get(), R.id.tv_addskills);
        await(() -> list.getChildCount() == 2);
        assertEquals("科技园南路8号;新安路3号;", rows(list));
        assertEquals(2, server.store.findAll("addresses", "memberId", "1001").size());
    }
}
