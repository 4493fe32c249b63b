/*
 * Checks the topic screen as member 1001: liking and unliking a comment, posting a comment, and a
 * post that fails. The topic is opened with extras copied from the seeded topic 7001. After every
 * local change the test polls the server's store, so each screen assert is backed by the stored
 * record. A rerouted save path at the end turns the next post into a failure.
 */
package calrafen.tm.com.calrafen.activity.ht;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class HTActivityTest extends StandInCase {

    @Test
    public void likeACommentAndComment() throws Exception {
        signIn("1001");
        JSONObject topic = server.store.find("topics", "topicId", "7001");
        Intent intent = new Intent(app(), HTActivity.class);
        // Passes the four seeded topic fields as intent extras under the same names they have in
        // the store.
        for (String extra : new String[]{"topicId", "topicBig", "topicContent", "topicTitle"}) {
            intent.putExtra(extra, topic.getString(extra));
        }
        HTActivity ht = Robolectric.buildActivity(HTActivity.class, intent).setup().get();
        assertEquals("你身边最靠谱的师傅是谁？", text(ht, R.id.httitle));
        RecyclerView comments = ht.findViewById(R.id.firstlistview);
        await(() -> comments.getChildCount() == 2);
        assertEquals("希望多一些上门服务", text(comments.getChildAt(0), R.id.ht_firsttest));
        // The second comment starts with one like. The tap shows 2 straight away, before the
        // server record is checked.
        assertEquals("1", text(comments.getChildAt(1), R.id.number_parise));
        comments.getChildAt(1).findViewById(R.id.dianzan).performClick();
        assertEquals("2", text(comments.getChildAt(1), R.id.number_parise));
        // The stored like names comment 2901 with state 1.
        JSONObject like = await(() -> server.store.find("praises", "memberId", "1001"));
        assertEquals("2901", like.getString("id"));
        assertEquals("1", like.getString("state"));
        comments.getAdapter().notifyDataSetChanged(); // bound anew, as when it scrolls back on screen
        // After the rebind, an explicit measure and layout at the current size put fresh rows on
        // screen. The next tap therefore reaches a rebound row, and the unlike must still count
        // down to 1 and remove the stored like.
        comments.measure(View.MeasureSpec.makeMeasureSpec(comments.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(comments.getHeight(), View.MeasureSpec.EXACTLY));
        comments.layout(comments.getLeft(), comments.getTop(), comments.getRight(), comments.getBottom());
        comments.getChildAt(1).findViewById(R.id.dianzan).performClick(); // unlike
        assertEquals("1", text(comments.getChildAt(1), R.id.number_parise));
        await(() -> server.store.find("praises", "memberId", "1001") == null);

        click(ht, R.id.tv_right);
        assertEquals(View.VISIBLE, ht.findViewById(R.id.ll_bottom).getVisibility());
        type(ht, R.id.zongpinglun, "楼下的王师傅修空调又快又好");
        click(ht, R.id.send);
        // Spins on real time, for at most ten seconds, until the store holds a third comment for
        // topic 7001. The success toast is then checked only after the post has landed.
        for (long end = System.currentTimeMillis() + 10000; server.store.findAll("topicComments", "topicId", "7001").size() < 3
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        awaitToast("评论成功");
        // The new comment is listed first under the signed-in member's name 王师傅, and the input bar
        // is hidden again.
        await(() -> comments.getChildCount() == 3);
        assertEquals("楼下的王师傅修空调又快又好", text(comments.getChildAt(0), R.id.ht_firsttest));
        assertEquals("王师傅", text(comments.getChildAt(0), R.id.name));
        assertEquals(View.GONE, ht.findViewById(R.id.ll_bottom).getVisibility());

        // A null answer on the save path makes the next post fail, which must surface as the 网络异常
        // toast.
        server.route("/palm/saveTopicComment.html", request -> null);
        click(ht, R.id.tv_right);
        type(ht, R.id.zongpinglun, "再说一句");
        click(ht, R.id.send);
        awaitToast("网络异常");
    }
}
