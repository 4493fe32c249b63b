/*
 * Signs in member 1001, opens the wallet screen and checks its balance, then follows 明细 to the
 * details screen and checks its spending entries and, after 提现记录, its withdrawal records.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class NewMyQianBaoActivityTest extends OrderCase {

    @Test
    public void theWalletShowsTheBalanceAndItsDetailsListIncomeSpendingAndWithdrawals() throws Exception {
        signIn("1001");
        NewMyQianBaoActivity wallet = Robolectric.buildActivity(NewMyQianBaoActivity.class).setup().get();
        shown(wallet, "500.00");
        tap(wallet, "明细");
        MyQianBaoActivity details = follow(MyQianBaoActivity.class);
        // ll_tx stays GONE on a details screen reached from the wallet.
        assertEquals(View.GONE, details.findViewById(R.id.ll_tx).getVisibility());
        shown(details, "-  120.00");
        shown(details, "购买服务");
        tap(details, "提现记录");
        shown(details, "提现账号:13800000001");
        shown(details, "提现成功");
    }
}
