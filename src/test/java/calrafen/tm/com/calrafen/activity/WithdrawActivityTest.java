package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class WithdrawActivityTest extends OrderCase {

    @Test
    public void withdrawsAtLeastTheMinimumLineToTheChosenAccount() throws Exception {
        JSONObject member = signIn("1001");
        CalraFenApplication app = (CalraFenApplication) RuntimeEnvironment.getApplication();
        app.getInfo().withdraw_line = member.getString("withdraw_line");
        NewMyQianBaoActivity wallet = Robolectric.buildActivity(NewMyQianBaoActivity.class).setup().get();
        shown(wallet, "500.00");
        wallet.findViewById(R.id.rl_tx).performClick();
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        withdraw.findViewById(R.id.tv_zh).performClick();
        ListView accounts = dialog("138****0001").findViewById(R.id.lv_xzzh);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        assertEquals("138****0001", ((TextView) withdraw.findViewById(R.id.tv_zh)).getText().toString());
        EditText amount = withdraw.findViewById(R.id.et_amount);
        amount.setText("5");
        withdraw.findViewById(R.id.tv_sure).performClick();
        assertEquals("至少提现10元", ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        withdraw.findViewById(R.id.tv_sure).performClick();
        await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        List<JSONObject> withdrawals = server.store.findAll("withdrawals", "memberId", "1001");
        assertEquals("13800000001", withdrawals.get(withdrawals.size() - 1).get("account"));
        assertEquals("480.00", member.get("amount"));
    }
}
