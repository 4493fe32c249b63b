/*
 * Runs the two reviews of order 2302. First member 2002 reviews with stars, text and a photo; then
 * member 1001 reviews back. The order record in the store is read after each step. The upload
 * route is wrapped with a latch so that a second photo's upload is still running while the first
 * slot is tapped.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.StandInServer;
import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class PinJiaActivityTest extends OrderCase {

    @Test
    public void theBuyerReviewsWithStarsTextAndAPhotoThenTheProviderReviewsTheBuyer() throws Exception {
        // Status 4 is set so that the order list offers 立即评价. The order JSON is kept so later
        // steps can read it.
        JSONObject order = server.store.find("orders", "orderId", "2302").put("status", "4");
        signIn("2002");
        tap(Robolectric.buildActivity(QZOrderActivity.class).setup().get(), "立即评价");
        PinJiaActivity review = follow(PinJiaActivity.class);
        click(review, R.id.tv_tjpj);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((SimpleRatingBar) review.findViewById(R.id.ratingbarId)).setRating(4);
        type(review, R.id.et_fwjs, "修得很快");
        click(review, R.id.iv_one);
        // Row 0 of the chooser starts the pick that album then answers.
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        album(review, nextStarted());
        await(() -> review.findViewById(R.id.iv_jianone).getVisibility() == View.VISIBLE);
        // a second photo whose upload is still running when the first slot is tapped
        CountDownLatch uploading = new CountDownLatch(1);
        StandInServer.Route upload = server.route("/picture/uploadImg.html");
        server.route("/picture/uploadImg.html", request -> {
            // This holds the upload request until the latch is released, which happens only after
            // iv_one has been tapped.
            uploading.await();
            return upload.answer(request);
        });
        click(review, R.id.iv_two);
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        album(review, nextStarted());
        click(review, R.id.iv_one);
        uploading.countDown();
        await(() -> review.findViewById(R.id.iv_jiantwo).getVisibility() == View.VISIBLE);
        click(review, R.id.iv_jiantwo);
        // iv_jiantwo takes the second photo away again, so only the first photo's upload is
        // expected on the order.
        assertEquals(View.GONE, review.findViewById(R.id.iv_jiantwo).getVisibility());
        click(review, R.id.tv_tjpj);
        await(review::isFinishing);
        // The first review moves the order to status 5, and the rating of 4 is stored as 4.0.
        assertEquals("5 4.0 修得很快", order.get("status") + " " + order.get("commentStar") + " " + order.get("commentContent"));
        String image = order.getString("commentImages");
        // The last segment of the stored image URL must name an upload the store holds.
        assertTrue(image, server.store.uploads.containsKey(image.substring(image.lastIndexOf('/') + 1)));

        signIn("1001");
        tap(Robolectric.buildActivity(NewFwOrderActivity.class).setup().get(), "评价");
        PinJiaActivity buyer = follow(PinJiaActivity.class);
        type(buyer, R.id.et_fwjs, "好买家");
        click(buyer, R.id.tv_tjpj);
        await(buyer::isFinishing);
        // The second review moves the order on to status 6.
        assertEquals("6 好买家", order.get("status") + " " + order.get("buyerComment"));
    }
}
