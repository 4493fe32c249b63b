/*
 * Tests the wallet. With the pay password, a withdrawal runs through WithdrawalActivity and three
 * dialogs and reaches the store. The screen can be left before its two lists fail. Answers to the
 * first load that come after the 2 s refresh do not double any list. The two rows helpers walk the
 * window's view tree and collect the count of every lv_sz ListView in tree order, so two screens
 * can be compared list by list.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class MyQianBaoActivityTest extends OrderCase {

    @Test
    public void theOldWalletShowsItsBalanceAndWithdrawsToATypedAccountWithThePayPassword() throws Exception {
        // The member record is kept to read its balance after the withdrawal.
        JSONObject member = signIn("1001").put("payPwd", "123456");
        MyQianBaoActivity wallet = Robolectric.buildActivity(MyQianBaoActivity.class).setup().get();
        shown(wallet, "500.00元");
        click(wallet, R.id.ll_tx);
        WithdrawalActivity withdraw = follow(WithdrawalActivity.class);
        // Withdrawing 10 from 500.00 should leave 490.00 and store a withdrawal of 10.00.
        tap(withdraw, "10");
        tap(withdraw, "确认提现");
        Dialog password = dialog("请输入支付密码");
        ((EditText) password.findViewById(R.id.et_psw)).setText("123456");
        password.findViewById(R.id.sure_tv).performClick();
        // The list dialog is found by its "支付宝" text, and row 1 is chosen before the account
        // dialog opens.
        tapRow(((AlertDialog) dialog("支付宝")).getListView(), 1);
        Dialog account = dialog("请输入提现账号");
        ((EditText) account.findViewById(R.id.et_psw)).setText("wang@example.com");
        account.findViewById(R.id.sure_tv).performClick();
        awaitToast("提现申请已提交");
        List<JSONObject> withdrawals = server.store.findAll("withdrawals", "memberId", "1001");
        // The check takes the last of member 1001's withdrawal records as the one just made.
        JSONObject last = withdrawals.get(withdrawals.size() - 1);
        assertEquals("wang@example.com z 10.00", last.get("account") + " " + last.get("payStatus") + " " + last.get("withdrawalAmount"));
        assertEquals("490.00", member.get("amount"));
    }

    @Test
    public void leavingTheWalletBeforeItsListsFailEndsQuietly() throws Exception {
        signIn("1001");
        leaveBeforeTheyFail(MyQianBaoActivity.class, "/palm/getAmountInfo.html", "/palm/getWithdrawalList.html");
    }

    @Test
    public void firstAnswersSlowerThanTheRefreshAreNotListedTwice() throws Exception {
        signIn("1001");
        // A normal open gives the counts to compare with. The routes are only changed after this
        // screen has finished.
        List<Integer> listed = rows(Robolectric.buildActivity(MyQianBaoActivity.class).setup().get());
        answerOnceAskedTwice("/palm/getAmountInfo.html", request -> true);
        answerOnceAskedTwice("/palm/getWithdrawalList.html", request -> true);
        assertEquals(listed, rows(Robolectric.buildActivity(MyQianBaoActivity.class).setup().get()));
    }

    /** the row counts of the wallet's lists once the first load and the refresh 2 s on have answered */
    private static List<Integer> rows(MyQianBaoActivity wallet) throws Exception {
        // The 2 s step lets the screen's refresh run after the first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Integer> counts = new ArrayList<>();
        await(() -> {
            counts.clear();
            rows(wallet.getWindow().getDecorView(), counts);
            // It waits for exactly two lists, both with rows.
            return counts.size() == 2 && !counts.contains(0);
        });
        Thread.sleep(500); // a later answer, if any, lands too
        shadowOf(Looper.getMainLooper()).idle();
        counts.clear();
        rows(wallet.getWindow().getDecorView(), counts);
        return counts;
    }

    private static void rows(View view, List<Integer> counts) {
        // The walk is depth-first, so the counts always come in the same order for the same
        // layout.
        if (view instanceof ListView && view.getId() == R.id.lv_sz) {
            counts.add(((ListView) view).getCount());
        }
        // The loop checks the ViewGroup type on each pass, so a plain View runs no passes.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows(((ViewGroup) view).getChildAt(i), counts);
        }
    }
}
