/*
 * Pays the seeded unpaid order 2303 by wallet, WeChat or Alipay and checks the order's status and
 * the member's balance in the server store. pay builds the screen with the extras the order list
 * sends, picks a method and taps tv_zf; enterPassword then answers the wallet's password dialog.
 * Of the cases here, only a wallet payment by a member with a pay password set moves the order to
 * status 1.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class PayActivityTest extends OrderCase {

    /** The pay screen as the buyer's order list opens it for the seeded unpaid order 2303 (60.00). */
    private static PayActivity pay(String how) {
        Intent intent = new Intent(app(), PayActivity.class)
                .putExtra("orderId", "2303").putExtra("price", "60.00").putExtra("num", 1).putExtra("zongjia", "60.0");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Any value other than "wallet" or "wx" falls through to ll_zfb, so "zfb" works only as a
        // label.
        click(pay, how.equals("wallet") ? R.id.ll_yue : how.equals("wx") ? R.id.ll_wx : R.id.ll_zfb);
        click(pay, R.id.tv_zf);
        return pay;
    }

    /** Types the password into the wallet's password dialog and confirms. */
    static void enterPassword(String password) {
        // This waits for the latest dialog because the password dialog can appear after the pay
        // click returns.
        AlertDialog dialog = (AlertDialog) await(ShadowDialog::getLatestDialog);
        type(dialog.getWindow().getDecorView(), password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** whether the view holds a password field that hides what is typed */
    private static boolean masked(View view) {
        if (view instanceof EditText) {
            return ((EditText) view).getTransformationMethod() instanceof PasswordTransformationMethod;
        }
        // Walks the view tree depth first. A view that is neither an EditText nor a ViewGroup
        // skips the loop and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (masked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWalletPaysWithThePayPasswordAndTheOrderAwaitsAcceptance() throws Exception {
        signIn("1001").put("payPwd", "123456");
        PayActivity pay = pay("wallet");
        // The password dialog must mask its input before anything is typed.
        assertTrue(masked(((AlertDialog) await(ShadowDialog::getLatestDialog)).getWindow().getDecorView()));
        enterPassword("123456");
        dialog("支付成功").findViewById(R.id.rl_success).performClick();
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals("1", server.store.find("orders", "orderId", "2303").get("status"));
        // The wallet held 500.00; less the 60.00 order this leaves 440.00.
        assertEquals("440.00", server.store.find("members", "memberId", "1001").get("amount"));
    }

    @Test
    public void theWalletAsksForAPayPasswordFirst() throws Exception {
        signIn("1001");
        pay("wallet");
        enterPassword("123456");
        nextStarted(PayPasswordActivity.class);
        // Without payPwd the member is sent to PayPasswordActivity, and the order stays at status
        // 0.
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store.find("orders", "orderId", "2303").get("status"));
    }

    @Test
    public void weChatPayAndAlipayLeaveTheOrderUnpaid() throws Exception {
        signIn("1001");
        pay("wx");
        // the pay order reaches the WeChat SDK, which finds no WeChat here
        await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
        pay("zfb");
        dialog("支付失败，是否重新支付");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store.find("orders", "orderId", "2303").get("status"));
    }

    @Test
    public void aWeChatPaymentClosesOnlyThePayScreenItReturnsTo() throws Exception {
        signIn("1001");
        app().isWxPay = true;
        // The first pay screen built after isWxPay is set finishes at once, but the second does
        // not, so one setting of the flag closes one pay screen.
        assertTrue(pay("wallet").isFinishing());
        assertFalse(pay("wallet").isFinishing());
    }
}
