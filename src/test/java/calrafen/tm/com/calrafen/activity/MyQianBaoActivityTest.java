package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.AlertDialog;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class MyQianBaoActivityTest extends OrderCase {

    @Test
    public void theOldWalletShowsItsBalanceAndWithdrawsToATypedAccountWithThePayPassword() throws Exception {
        JSONObject member = signIn("1001").put("payPwd", "123456");
        MyQianBaoActivity wallet = Robolectric.buildActivity(MyQianBaoActivity.class).setup().get();
        shown(wallet, "500.00元");
        click(wallet, R.id.ll_tx);
        WithdrawalActivity withdraw = follow(WithdrawalActivity.class);
        tap(withdraw, "10");
        tap(withdraw, "确认提现");
        Dialog password = dialog("请输入支付密码");
        ((EditText) password.findViewById(R.id.et_psw)).setText("123456");
        password.findViewById(R.id.sure_tv).performClick();
        tapRow(((AlertDialog) dialog("支付宝")).getListView(), 1);
        Dialog account = dialog("请输入提现账号");
        ((EditText) account.findViewById(R.id.et_psw)).setText("wang@example.com");
        account.findViewById(R.id.sure_tv).performClick();
        awaitToast("提现申请已提交");
        List<JSONObject> withdrawals = server.store.findAll("withdrawals", "memberId", "1001");
        JSONObject last = withdrawals.get(withdrawals.size() - 1);
        assertEquals("wang@example.com z 10.00", last.get("account") + " " + last.get("payStatus") + " " + last.get("withdrawalAmount"));
        assertEquals("490.00", member.get("amount"));
    }

    @Test
    public void leavingTheWalletBeforeItsListsFailEndsQuietly() throws Exception {
        signIn("1001");
        leaveBeforeTheyFail(MyQianBaoActivity.class, "/palm/getAmountInfo.html", "/palm/getWithdrawalList.html");
    }
}
