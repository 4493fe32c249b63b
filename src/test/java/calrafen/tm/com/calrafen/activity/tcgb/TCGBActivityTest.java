/*
 * Exercises the member card screen, built by card with the shown member's id as the "id" extra.
 * The first test, signed in as 1002, reads 1001's card with its three skills and likes it, which
 * must store a like from 1002 naming 1001 with state 0. The second makes the member-info path
 * answer with an error, then lets half a second of real time pass before the like tap. The text
 * checked afterwards therefore shows the screen as it stood with no successful info answer.
 */
package calrafen.tm.com.calrafen.activity.tcgb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class TCGBActivityTest extends StandInCase {

    /**
     * Builds, sets up and returns the card screen for the given member id.
     */
    static TCGBActivity card(String memberId) {
        Intent intent = new Intent(app(), TCGBActivity.class).putExtra("id", memberId);
        return Robolectric.buildActivity(TCGBActivity.class, intent).setup().get();
    }

    @Test
    public void theTickerMembersCardWithItsSkillsAndALike() throws Exception {
        signIn("1002");
        TCGBActivity card = card("1001");
        RecyclerView skills = card.findViewById(R.id.jineng_all);
        await(() -> skills.getChildCount() == 3);
        assertEquals("姓名：王师傅", text(card, R.id.name));
        assertEquals("用户ID：1001", text(card, R.id.menberid));
        assertEquals("深圳市", text(card, R.id.location));
        assertEquals("家教辅导", text(skills.getChildAt(2), R.id.jieneng_item));
        click(card, R.id.dianzan);
        // The like is sent in the background, so the store is polled until 1002's like appears.
        JSONObject like = await(() -> server.store.find("praises", "memberId", "1002"));
        assertEquals("1001", like.getString("id"));
        assertEquals("0", like.getString("state"));
    }

    @Test
    public void aCardTheBackendRefusesStaysAsItIsAndItsLikeWaits() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        // The flag is raised when the error answer is sent, letting the test know the request came
        // in before its grace period starts.
        server.route("/palm/getMemberinfoFromRadio.html", request -> {
            answered.set(true);
            return Store.error("1", "用户不存在");
        });
        signIn("1002");
        TCGBActivity card = card("1001");
        await(answered::get);
        // Half a second after the error answer, the member-id text must still read 用户  1001 rather
        // than the 用户ID： form that the successful answer gives in the first test.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        click(card, R.id.dianzan);
        assertEquals("用户  1001", text(card, R.id.menberid));
    }
}
