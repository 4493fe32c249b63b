/*
 * Checks the member's certification flows. The profile screen is destroyed while its profile
 * request is held open, and the app must still record the nickname once the answer arrives. Then
 * each certification row on the profile starts its screen. On the identity screen the Zhima form
 * is first sent with a wrong session token and must stay open. After both forms certify the member
 * and the screen comes back, the icons show certified and the real-name icon no longer takes taps.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.StandInServer;
import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class IdentityManagementActivityTest extends AccountCase {

    /**
     * Both forms use these view ids, so one helper types name and ID number, submits, and waits
     * for the form to finish with 认证成功.
     */
    private static void submit(Activity form) {
        type(form, R.id.et_zsxm, "李阿姨");
        type(form, R.id.et_sfzh, "440300199001011234");
        click(form, R.id.tv_tjrz);
        await(form::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    private static int image(Activity screen, int id) {
        // Returns the resource id the ImageView's drawable was created from, so the icons can be
        // compared with mipmap ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theZhimaAndRealNameFormsCertifyTheMember() throws Exception {
        JSONObject member = signIn("2001");
        // Keeps the normal profile route so the wrapper below can answer with it once released.
        StandInServer.Route profile = server.route("/palm/getPersonInfo.html");
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1);
        // The wrapper signals that the request arrived, then blocks until the screen is destroyed,
        // so the reply reaches an activity that is already gone.
        server.route("/palm/getPersonInfo.html", request -> {
            asked.countDown();
            left.await();
            return profile.answer(request);
        });
        ActivityController<PersonlInfoActivity> gone = Robolectric.buildActivity(PersonlInfoActivity.class).setup();
        await(() -> asked.getCount() == 0);
        gone.pause().stop().destroy(); // left before the profile came
        left.countDown();
        // The nickname still reaches the app's info even though the screen that asked for it is
        // gone.
        await(() -> "李阿姨".equals(app().getInfo().nickName));
        // Puts the normal route back so later screens get their profile without blocking.
        server.route("/palm/getPersonInfo.html", profile);
        PersonlInfoActivity me = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        await(() -> "李阿姨".equals(text(me, R.id.tv_name)));
        click(me, R.id.ll_zmrz);
        nextStarted(ZMAuthenticationActivity.class);
        click(me, R.id.ll_smrz);
        nextStarted(RealNameAuthenticationActivity.class);
        click(me, R.id.ll_wbrz);
        nextStarted(WebActivity.class);
        click(me, R.id.ll_jnrz);
        nextStarted(SetTechCertifiActivity.class);
        ActivityController<IdentityManagementActivity> screen = Robolectric.buildActivity(IdentityManagementActivity.class).setup();
        IdentityManagementActivity identity = screen.get();
        // Waits until iv_zmrz has a click listener before tapping it.
        await(() -> identity.findViewById(R.id.iv_zmrz).hasOnClickListeners());
        click(identity, R.id.iv_zmrz);
        ZMAuthenticationActivity zhima = follow(ZMAuthenticationActivity.class);
        String session = app().getSp().getString("tokening");
        // Saving a wrong token makes the first submit fail with the expired-login toast; the saved
        // session is put back before the real submit.
        app().getSp().putString("tokening", "stale");
        type(zhima, R.id.et_zsxm, "李阿姨");
        type(zhima, R.id.et_sfzh, "440300199001011234");
        click(zhima, R.id.tv_tjrz);
        awaitToast("登录已过期，请重新登录");
        assertFalse(zhima.isFinishing());
        app().getSp().putString("tokening", session);
        submit(zhima);
        click(identity, R.id.iv_smrz);
        submit(follow(RealNameAuthenticationActivity.class));
        assertEquals("Y", member.getString("isZmCertification"));
        assertEquals("Y", member.getString("isSmCertification"));

        screen.pause().stop().restart().resume();
        await(() -> image(identity, R.id.iv_zmrz) == R.mipmap.xxk_zmrz_rz_new);
        assertEquals(R.mipmap.xxk_smrz_rz_new, image(identity, R.id.iv_smrz));
        // Once the member is certified, the real-name icon has no click listener.
        assertFalse(identity.findViewById(R.id.iv_smrz).hasOnClickListeners());
        click(identity, R.id.iv_shrz);
        assertEquals("商户认证：未认证", text(follow(MerchantCaActivity.class), R.id.tv_content));
    }
}
