package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import calrafen.tm.com.calrafen.OrderCase;
import calrafen.tm.com.calrafen.R;

public class PinJiaActivityTest extends OrderCase {

    /** The gallery: a picked image's row holds its file path. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void theBuyerReviewsWithStarsTextAndAPhotoThenTheProviderReviewsTheBuyer() throws Exception {
        JSONObject order = server.store.find("orders", "orderId", "2302").put("status", "4");
        signIn("2002");
        tap(Robolectric.buildActivity(QZOrderActivity.class).setup().get(), "立即评价");
        PinJiaActivity review = follow(PinJiaActivity.class);
        review.findViewById(R.id.tv_tjpj).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((SimpleRatingBar) review.findViewById(R.id.ratingbarId)).setRating(4);
        ((EditText) review.findViewById(R.id.et_fwjs)).setText("修得很快");
        review.findViewById(R.id.iv_one).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + photo.getAbsolutePath())));
        await(() -> review.findViewById(R.id.iv_jianone).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.tv_tjpj).performClick();
        await(review::isFinishing);
        assertEquals("5 4.0 修得很快", order.get("status") + " " + order.get("commentStar") + " " + order.get("commentContent"));
        String image = order.getString("commentImages");
        assertTrue(image, server.store.uploads.containsKey(image.substring(image.lastIndexOf('/') + 1)));

        signIn("1001");
        tap(Robolectric.buildActivity(NewFwOrderActivity.class).setup().get(), "评价");
        PinJiaActivity buyer = follow(PinJiaActivity.class);
        ((EditText) buyer.findViewById(R.id.et_fwjs)).setText("好买家");
        buyer.findViewById(R.id.tv_tjpj).performClick();
        await(buyer::isFinishing);
        assertEquals("6 好买家", order.get("status") + " " + order.get("buyerComment"));
    }
}
