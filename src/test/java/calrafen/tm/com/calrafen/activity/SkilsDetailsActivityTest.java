/*
 * Tests the skill detail screen: options, messages and reviews from the server, posting a message,
 * toggling the favourite, a skill the server does not know, and the rules for starting a chat. A
 * failed favourite request must leave the stored favourites unchanged.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class SkilsDetailsActivityTest extends BrowseCase {

    /** the detail as the category list opens it */
    static SkilsDetailsActivity open(String technicalId, String typeName) {
        // The category list passes the skill's technicalId and typeName as extras, and this intent
        // carries the same two.
        Intent intent = new Intent(app(), SkilsDetailsActivity.class).putExtra("technicalId", technicalId).putExtra("typeName", typeName);
        SkilsDetailsActivity detail = Robolectric.buildActivity(SkilsDetailsActivity.class, intent).setup().get();
        // texts() ends each text with "|", so this waits until the provider's name is shown on its
        // own, which marks the detail as loaded.
        await(() -> texts(detail).contains("王师傅|"));
        return detail;
    }

    /**
     * Counts the member's favourite records in the server's store.
     */
    private long favorites(String memberId) {
        return server.store.findAll("favorites", "memberId", memberId).size();
    }

    @Test
    public void theDetailShowsOptionsMessagesAndReviewsTakesAMessageAndAFavourite() throws Exception {
        // An order with a review for skill 2001 is seeded, so the review count reads (1). Its
        // providerId 1001 makes member 1001 the skill's owner.
        server.store.table("orders").add(new JSONObject().put("orderId", "9001").put("technicalId", "2001").put("memberId", "2002")
                .put("providerId", "1001").put("commentStar", "4.0").put("commentContent", "打扫得很干净").put("commentTime", "2024-06-01 10:00"));
        signIn("1002");
        SkilsDetailsActivity detail = open("2001", "日常保洁");
        await(() -> texts(detail).contains("服务内容：|日常保洁,深度保洁|") && texts(detail).contains("打扫得很干净")
                && texts(detail).contains("周末可以上门吗？"));
        assertEquals("(1)", text(detail, R.id.tv_fwpj_num));
        click(detail, R.id.ll_liuyan);
        type(detail, R.id.et_content, "下周二可以吗");
        click(detail, R.id.tv_send);
        awaitToast("留言成功");
        await(() -> texts(view(detail, R.id.lsv_liuyan)).contains("李女士|") && texts(detail).contains("下周二可以吗"));
        // The first tap cancels the favourite and the second adds it back, taking the count from 0
        // to 1. This means member 1002 starts with the skill already in favourites.
        click(detail, R.id.ll_sc);
        awaitToast("取消收藏成功");
        assertEquals(0, favorites("1002"));
        click(detail, R.id.ll_sc);
        awaitToast("收藏成功");
        assertEquals(1, favorites("1002"));
        app().getSp().putString("tokening", "stale"); // the server turns the next one down
        click(detail, R.id.ll_sc);
        awaitToast("网络异常");
        // The rejected request changes nothing: the count stays at 1.
        assertEquals(1, favorites("1002"));
        // Restoring the member's real token from the store lets the next tap go through and cancel
        // the favourite.
        app().getSp().putString("tokening", server.store.find("members", "memberId", "1002").getString("tokening"));
        click(detail, R.id.ll_sc);
        awaitToast("取消收藏成功");
    }

    @Test
    public void aSkillNoLongerThereShowsAToast() throws Exception {
        // Skill 9999 is not on the server, so loading the detail fails with the network-error
        // toast.
        Intent intent = new Intent(app(), SkilsDetailsActivity.class).putExtra("technicalId", "9999").putExtra("typeName", "日常保洁");
        Robolectric.buildActivity(SkilsDetailsActivity.class, intent).setup();
        awaitToast("网络异常");
    }

    @Test
    public void chatNeedsALoginAndAnotherMember() throws Exception {
        // A guest tapping chat is sent to login. Signed in as 1001, the skill's own provider, the
        // tap is refused with a toast.
        SkilsDetailsActivity guest = open("2001", "日常保洁");
        click(guest, R.id.tv_chat);
        nextStarted(LoginActivity.class);
        signIn("1001");
        click(open("2001", "日常保洁"), R.id.tv_chat);
        assertEquals("不能与自己聊天", ShadowToast.getTextOfLatestToast());
    }
}
