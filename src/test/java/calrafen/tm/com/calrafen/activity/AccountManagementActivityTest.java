/*
 * Drives account management end to end under Robolectric. The wallet screen opens the account
 * list. The add screen first refuses a form with no name, then accepts a filled-in one. The list
 * is checked each time it comes back to the foreground. Delete mode then selects rows and deletes
 * them, and the server's store is read to confirm which Alipay account member 1001 still has.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class AccountManagementActivityTest extends OrderCase {

    @Test
    public void addsAnAccountAndDeletesOne() throws Exception {
        signIn("1001");
        NewMyQianBaoActivity wallet = Robolectric.buildActivity(NewMyQianBaoActivity.class).setup().get();
        click(wallet, R.id.rl_zhgl);
        ActivityController<AccountManagementActivity> list =
                Robolectric.buildActivity(AccountManagementActivity.class, nextStarted(AccountManagementActivity.class)).setup();
        AccountManagementActivity accounts = list.get();
        shown(accounts, "138****0001");
        menu(accounts, R.id.tv_add);
        AddAccountActivity add = follow(AddAccountActivity.class);
        click(add, R.id.tv_add);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "王建国");
        type(add, R.id.et_zfb, "13912345678");
        type(add, R.id.et_sfz, "440301198505050011");
        click(add, R.id.tv_add);
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Cycling the list activity through pause, stop, restart and resume runs its
        // return-to-foreground path, after which the new account must show masked as 139****5678.
        list.pause().stop().restart().resume();
        shown(accounts, "139****5678");
        menu(accounts, R.id.tv_delete);
        ListView rows = accounts.findViewById(R.id.lv_zhgl);
        tapRow(rows, 0);
        list.pause().stop().restart().resume();
        // After another foreground cycle while in delete mode with a row selected, the ListView
        // and its adapter must report the same count.
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        click(accounts, R.id.tv_delete);
        shown(accounts, "139****5678");
        tapRow(rows, 1);
        click(accounts, R.id.tv_delete);
        await(() -> rows.getCount() == 1);
        click(accounts, R.id.tv_delete);
        // The account left at the head of member 1001's stored list must be 13800000001, the one
        // shown masked as 138****0001 when the screen first opened.
        assertEquals("13800000001", server.store.findAll("accounts", "memberId", "1001").get(0).get("alipayAccount"));
    }
}
