package calrafen.tm.com.calrafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.ChatActivity;
import calrafen.tm.com.calrafen.activity.SkillsManagementActivity;

public class getMyMemberInvitedFragmentTest extends OrderCase {

    @Test
    public void theProviderAnswersAnInvitationChangesAPriceAndChatsWithTheDemandsOwner() throws Exception {
        signIn("1001");
        SkillsManagementActivity hub = Robolectric.buildActivity(SkillsManagementActivity.class).setup().get();
        shown(hub, "日常保洁");
        tap(hub, "立即应邀");
        awaitToast("应邀成功");
        assertEquals("1", server.store.find("invitations", "invitedId", "4001").get("status"));
        tap(hub, "已邀约");
        tap(hub, "修改报价");
        Dialog price = dialog("200元");
        ((EditText) price.findViewById(R.id.et_price)).setText("150");
        price.findViewById(R.id.sure_tv).performClick();
        awaitToast("修改成功");
        assertEquals("150", server.store.find("invitations", "invitedId", "2602").get("price"));
        tap(hub, "聊一聊");
        Intent chat = nextStarted(ChatActivity.class);
        assertEquals("hx1002", chat.getStringExtra("userId"));
    }

    @Test
    public void leavingBeforeTheInvitationsFailEndsQuietly() throws Exception {
        signIn("1001");
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1);
        server.route("/palm/getMyMemberInvited.html", request -> {
            asked.countDown();
            left.await();
            return null; // 404
        });
        ActivityController<SkillsManagementActivity> hub = Robolectric.buildActivity(SkillsManagementActivity.class).setup();
        await(() -> asked.getCount() == 0);
        hub.pause().stop().destroy();
        left.countDown();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
