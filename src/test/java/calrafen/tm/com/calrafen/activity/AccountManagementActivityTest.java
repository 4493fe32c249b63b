package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class AccountManagementActivityTest extends OrderCase {

    private static void menu(AccountManagementActivity screen, int item) {
        screen.findViewById(R.id.iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void addsAnAccountAndDeletesOne() throws Exception {
        signIn("1001");
        NewMyQianBaoActivity wallet = Robolectric.buildActivity(NewMyQianBaoActivity.class).setup().get();
        wallet.findViewById(R.id.rl_zhgl).performClick();
        ActivityController<AccountManagementActivity> list =
                Robolectric.buildActivity(AccountManagementActivity.class, nextStarted()).setup();
        AccountManagementActivity accounts = list.get();
        shown(accounts, "138****0001");
        menu(accounts, R.id.tv_add);
        AddAccountActivity add = follow(AddAccountActivity.class);
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("王建国");
        ((EditText) add.findViewById(R.id.et_zfb)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_sfz)).setText("440301198505050011");
        add.findViewById(R.id.tv_add).performClick();
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        list.pause().stop().restart().start().resume();
        shown(accounts, "139****5678");
        menu(accounts, R.id.tv_delete);
        ListView rows = accounts.findViewById(R.id.lv_zhgl);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        accounts.findViewById(R.id.tv_delete).performClick();
        await(() -> server.store.findAll("accounts", "memberId", "1001").size() == 1);
        assertEquals("13912345678", server.store.findAll("accounts", "memberId", "1001").get(0).get("alipayAccount"));
    }
}
