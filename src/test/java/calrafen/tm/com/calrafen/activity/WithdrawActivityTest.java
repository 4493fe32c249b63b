/*
 * Tests a withdrawal from the wallet: choosing an account from the dialog, the minimum line, how
 * the amount field takes a decimal, and the effect on the stored withdrawal and balance.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class WithdrawActivityTest extends OrderCase {

    @Test
    public void withdrawsAtLeastTheMinimumLineToTheChosenAccount() throws Exception {
        JSONObject member = signIn("1001");
        // The minimum line is copied from the member record into the app's info object before the
        // wallet opens, since the withdraw screen checks against that value.
        app().getInfo().withdraw_line = member.getString("withdraw_line");
        NewMyQianBaoActivity wallet = Robolectric.buildActivity(NewMyQianBaoActivity.class).setup().get();
        shown(wallet, "500.00");
        click(wallet, R.id.rl_tx);
        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        click(withdraw, R.id.tv_zh);
        // The account dialog is found by the masked number it shows. Tapping row 0 copies that
        // masked number into the account label.
        ListView accounts = dialog("138****0001").findViewById(R.id.lv_xzzh);
        tapRow(accounts, 0);
        assertEquals("138****0001", text(withdraw, R.id.tv_zh));
        type(withdraw, R.id.et_amount, "5");
        click(withdraw, R.id.tv_sure);
        // An amount of 5 is below the minimum of 10 and is refused with a toast.
        assertEquals("至少提现10元", ShadowToast.getTextOfLatestToast());
        EditText amount = withdraw.findViewById(R.id.et_amount);
        // Text replaced through the editable passes the field's input filtering. "12.5" becomes
        // "125" because the dot is dropped.
        amount.getText().replace(0, amount.length(), "12.5"); // as the keyboard enters it
        assertEquals("125", amount.getText().toString());
        type(withdraw, R.id.et_amount, "20");
        click(withdraw, R.id.tv_sure);
        await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        List<JSONObject> withdrawals = server.store.findAll("withdrawals", "memberId", "1001");
        // The withdrawal stores the full account number, even though the label shows it masked.
        assertEquals("13800000001", withdrawals.get(withdrawals.size() - 1).get("account"));
        // The balance goes from 500.00 to 480.00 after the 20 withdrawn, formatted to two
        // decimals.
        assertEquals("480.00", member.get("amount"));
    }
}
