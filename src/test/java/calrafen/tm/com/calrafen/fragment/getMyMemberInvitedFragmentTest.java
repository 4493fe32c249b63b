/*
 * Drives the invitations list inside the skills hub as member 1001. The first test duplicates
 * invitation 4001 as 4002 at the head of the table and finds the two-row list by walking the view
 * tree with invitations. It accepts both rows with a pause between them, then changes an accepted
 * invitation's price and opens a chat. The other tests check that leaving before the invitations
 * request fails ends quietly, and that a first answer which comes after the refresh's request does
 * not double the rows.
 */
package calrafen.tm.com.calrafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.ChatActivity;
import calrafen.tm.com.calrafen.activity.SkillsManagementActivity;

public class getMyMemberInvitedFragmentTest extends OrderCase {

    @Test
    public void theProviderAnswersAnInvitationChangesAPriceAndChatsWithTheDemandsOwner() throws Exception {
        signIn("1001");
        // Copying 4001 through its JSON text gives a separate record that differs only in
        // invitedId. add(0, …) puts it first in the table.
        server.store.table("invitations").add(0, new JSONObject(server.store.find("invitations", "invitedId", "4001").toString()).put("invitedId", "4002"));
        SkillsManagementActivity hub = Robolectric.buildActivity(SkillsManagementActivity.class).setup().get();
        // the first load is shown, the clock going 10 ms a look, before the list's refresh (2 s on) loads it again
        ListView[] answering = new ListView[1];
        for (long end = System.currentTimeMillis() + 10000; answering[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // invitations returns null until a lv_yy list with exactly two rows is in the window,
            // so the loop ends either on that list or after ten seconds.
            answering[0] = invitations(hub.getWindow().getDecorView(), list -> list.getAdapter().getCount() == 2);
        }
        ListView invitations = answering[0];
        // Running the looper three seconds on carries it past the refresh, after which the list
        // must still hold two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> invitations.getAdapter().getCount() == 2);
        shown(hub, "日常保洁");
        row(invitations, 0).findViewById(R.id.tv_ljyy).performClick();
        // Polls for up to ten seconds until the server has recorded the first accept, seen as
        // 4001's status no longer being "0".
        for (long end = System.currentTimeMillis() + 10000; "0".equals(server.store.find("invitations", "invitedId", "4001").get("status"))
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        Thread.sleep(300); // the answer waits on the main looper while the second row is accepted
        row(invitations, 1).findViewById(R.id.tv_ljyy).performClick();
        awaitToast("应邀成功");
        // Both accepted rows leave the open list, and both records now hold status "1".
        await(() -> invitations.getAdapter().getCount() == 0);
        assertEquals("1", server.store.find("invitations", "invitedId", "4001").get("status"));
        assertEquals("1", server.store.find("invitations", "invitedId", "4002").get("status"));
        // On the 已邀约 tab, the price dialog must show the old 200元, and confirming 150 must update
        // invitation 2602 in the store.
        tap(hub, "已邀约");
        tap(hub, "修改报价");
        Dialog price = dialog("200元");
        ((EditText) price.findViewById(R.id.et_price)).setText("150");
        price.findViewById(R.id.sure_tv).performClick();
        awaitToast("修改成功");
        assertEquals("150", server.store.find("invitations", "invitedId", "2602").get("price"));
        tap(hub, "聊一聊");
        Intent chat = nextStarted(ChatActivity.class);
        // The chat must open with the other member's chat id, hx1002.
        assertEquals("hx1002", chat.getStringExtra("userId"));
    }

    @Test
    public void leavingBeforeTheInvitationsFailEndsQuietly() throws Exception {
        signIn("1001");
        leaveBeforeTheyFail(SkillsManagementActivity.class, "/palm/getMyMemberInvited.html");
    }

    /** the invitations list (lv_yy) in the view that passes the check */
    private static ListView invitations(View view, Predicate<ListView> which) {
        // Tests the view itself first, then searches its children depth first and returns the
        // first match. For a view that is not a ViewGroup, the instanceof check stops the loop at
        // once and null is returned.
        if (view instanceof ListView && view.getId() == R.id.lv_yy && which.test((ListView) view)) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = invitations(((ViewGroup) view).getChildAt(i), which);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aFirstAnswerSlowerThanTheRefreshIsNotListedTwice() throws Exception {
        signIn("1001");
        // The latch must reach zero, which shows that both the first load and the refresh asked
        // for open invitations (winUser "0").
        CountDownLatch bothAsked = answerOnceAskedTwice("/palm/getMyMemberInvited.html", request -> "0".equals(request.param("winUser")));
        SkillsManagementActivity hub = Robolectric.buildActivity(SkillsManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView open = await(() -> invitations(hub.getWindow().getDecorView(),
                list -> ReflectionHelpers.<Integer>getField(list.getAdapter(), "type") == 0 && list.getCount() > 0));
        assertEquals(0, bothAsked.getCount());
        // Half a second of real time and an idle looper let any late answer be handled. The list
        // must then hold one row, not two.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, open.getCount());
    }
}
