/*
 * Covers grabbing a demand as another member. offer taps 抢单, fills in price and description and
 * confirms, then returns the dialog's view so a test can correct a field and confirm again. The
 * first test reaches demand 3001 through the 日常保洁 category as 2001, checks the detail text, sex
 * icon and photo pager, and makes an offer. Then, signed in as 1002 with type 1, it sees that
 * offer at the top of the answers. The second test checks that an empty description is refused and
 * that an expired demand closes the screen without storing an offer.
 */
package calrafen.tm.com.calrafen.activity.xiuqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.activity.FenLeiActivity;
import calrafen.tm.com.calrafen.activity.PublishCase;
import me.iwf.photopicker.PhotoPagerActivity;

public class NewXiuQiuActivityTest extends PublishCase {

    /** Taps 抢单, types a price and a description and confirms; the dialog. */
    private static View offer(NewXiuQiuActivity detail, String price, String description) {
        click(detail, R.id.tv_qd);
        // The newest dialog is the one the 抢单 tap just opened. Its decor view is searched for the
        // two fields and the confirm button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        ((EditText) dialog.findViewById(R.id.et_ms)).setText(description);
        dialog.findViewById(R.id.sure_tv).performClick();
        return dialog;
    }

    /** 2001 finds 李女士's demand 3001 among the 日常保洁 demands, looks at its photo and grabs it; 李女士 then sees the answer. */
    @Test
    public void anotherMemberGrabsADemandAndTheOwnerSeesTheAnswer() throws Exception {
        signIn("2001");
        app().getInfo().type = 0;
        ListView demands = Robolectric.buildActivity(FenLeiActivity.class, new Intent().putExtra("name", "日常保洁")
                .putExtra("skuTypeId", "11")).setup().get().findViewById(R.id.lv_fl);
        tapRow(demands, 0);
        NewXiuQiuActivity detail = follow(NewXiuQiuActivity.class);
        // The four detail fields are joined into one string, so a single assert shows every
        // mismatch at once.
        assertEquals("李女士 200 深圳市福田区华强北路1号 三室两厅需要深度保洁，周末上门", text(detail, R.id.tv_nickname) + " "
                + text(detail, R.id.tv_moneyReward) + " " + text(detail, R.id.tv_location) + " " + text(detail, R.id.tv_miaosu));
        Object sexIcon = detail.findViewById(R.id.iv_sex).getTag(); // the image Glide is asked for
        assertEquals(R.mipmap.fmale, (int) ReflectionHelpers.<Integer>getField(sexIcon, "model")); // 李女士, sex "2"
        RecyclerView photos = detail.findViewById(R.id.pic);
        // The first photo row appears asynchronously. Touching it must start the photo pager.
        await(() -> photos.getChildAt(0));
        touch(photos, 0);
        nextStarted(PhotoPagerActivity.class);

        offer(detail, "160", "明天上午可以上门");
        // The success notice is a later dialog than the offer one. The await returns its content
        // view once that dialog exists.
        View success = await(() -> ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_content));
        assertEquals("对方已收到抢单信息\n等待确认", ((TextView) success).getText().toString());
        JSONObject answer = server.store.find("invitations", "memberId", "2001");
        assertEquals("3001 160", answer.getString("demandId") + " " + answer.getString("price"));

        // Switching to 1002 and opening 3001 with type 1 shows the answers list. There the new
        // offer of 160元 is the first row.
        signIn("1002");
        NewXiuQiuActivity mine = Robolectric.buildActivity(NewXiuQiuActivity.class,
                new Intent().putExtra("demandId", "3001").putExtra("type", 1)).setup().get();
        View newest = row((ListView) mine.findViewById(R.id.lvs_xq), 0);
        assertEquals("李阿姨 160元 明天上午可以上门", text(newest, R.id.tv_name) + " " + text(newest, R.id.tv_bj) + " " + text(newest, R.id.tv_content));
    }

    @Test
    public void wantsADescriptionAndAnOpenDemand() throws Exception {
        signIn("2001");
        // Moving 3002's end time into the past makes the demand expired when the offer is sent.
        server.store.find("demands", "demandId", "3002").put("endTime", "2020-01-01 00:00");
        NewXiuQiuActivity detail = Robolectric.buildActivity(NewXiuQiuActivity.class,
                new Intent().putExtra("demandId", "3002").putExtra("moneyReward", "150")).setup().get();
        View dialog = offer(detail, "150", "");
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_ms)).setText("可以");
        dialog.findViewById(R.id.sure_tv).performClick();
        // After a valid description the expired demand finishes the screen and shows 需求已过期, and no
        // invitation from 2001 reaches the store.
        await(detail::isFinishing);
        assertEquals("需求已过期", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("invitations", "memberId", "2001"));
    }
}
