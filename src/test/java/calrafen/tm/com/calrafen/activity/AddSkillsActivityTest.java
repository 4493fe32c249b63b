/*
 * Tests the skill-publishing screen. One test reaches it from the member's skill list through the
 * type picker, fills price, way, description and two album photos, and checks the fields the
 * server stored. Another checks the validation toasts, two photo results that yield no usable
 * image, and leaving the screen while an upload still runs. The last checks that a tap on the
 * service-way switch, after its view was detached and re-added, leaves the way at 线下.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.views.MySwitchButton;

public class AddSkillsActivityTest extends PublishCase {

    /**
     * Picks an album photo through the add-picture sheet's tv_xc option, then waits until the
     * given preview slot holds a drawable, so the next step sees the photo in place.
     */
    private static void addPhoto(AddSkillsActivity add, int slot) throws Exception {
        album(add, addPic(add, R.id.tv_xc));
        await(() -> ((ImageView) add.findViewById(slot)).getDrawable());
    }

    @Test
    public void addsASkillFromMySkills() throws Exception {
        signIn("1001");
        locate();
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        assertTrue(mine.findViewById(R.id.iv_right).isShown());
        menu(mine, R.id.tv_add);
        tapType(follow(ReleaseSkillsActivity.class), 2, 0);
        AddSkillsActivity add = follow(AddSkillsActivity.class);
        assertEquals("家教辅导", text(add, R.id.tv_qzlx));

        click(add, R.id.msb_service);
        type(add, R.id.et_sj, "90");
        type(add, R.id.et_wy, "上门辅导");
        type(add, R.id.editText, "初中数学一对一");
        addPhoto(add, R.id.iv_xq_1);
        addPhoto(add, R.id.iv_xq_2);
        click(add, R.id.tv_fb);

        await(add::isFinishing);
        JSONObject skill = server.store.find("skills", "serviceIntroduce", "初中数学一对一");
        // Joins six stored fields with single spaces so one assertion covers them: skuTypeId 31,
        // serviceWay 1 after the single switch tap, price 90 from et_sj, myService from et_wy,
        // serviceArea 深圳市 and status 1.
        assertEquals("31 1 90 上门辅导 深圳市 1", skill.getString("skuTypeId") + " " + skill.getString("serviceWay") + " " + skill.getString("price")
                + " " + skill.getString("myService") + " " + skill.getString("serviceArea") + " " + skill.getString("status"));
        // Only the .jpg suffix of imageTwo is checked, so the test does not depend on the name
        // given to the second upload.
        assertTrue(skill.getString("imageTwo").endsWith(".jpg"));
    }

    @Test
    public void wantsATypeAndTwoPhotos() throws Exception {
        signIn("1001");
        ActivityController<AddSkillsActivity> screen = Robolectric.buildActivity(AddSkillsActivity.class).setup();
        AddSkillsActivity add = screen.get();
        type(add, R.id.editText, "修电脑");
        type(add, R.id.et_sj, "50");
        click(add, R.id.tv_fb);
        // With description and price filled but no type chosen, publishing stops at the type
        // check.
        assertEquals("请选择技能类型", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_qzlx);
        // Hands the type picker's answer straight back to the screen with result code 2, the type
        // name 家电维修 and skuTypeId 21, without running the picker.
        shadowOf(add).receiveResult(nextStarted(), 2, new Intent().putExtra("type", "家电维修").putExtra("skuTypeId", "21"));
        addPhoto(add, R.id.iv_xq_1);
        click(add, R.id.tv_fb);
        assertEquals("请至少上传2张图片", ShadowToast.getTextOfLatestToast());
        // The count of member 1001's skills stays at four, so neither refused attempt stored
        // anything.
        assertEquals(4, server.store.findAll("skills", "memberId", "1001").size());

        // a photo picked from an app whose provider gives no file path, then a camera photo that can't be decoded
        shadowOf(add).receiveResult(addPic(add, R.id.tv_xc), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/photo.jpg")));
        // Marking external storage as mounted lets the camera option build its capture intent, and
        // refusing invalid image data makes the three registered bytes fail to decode.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent capture = addPic(add, R.id.tv_ps);
        shadowOf(add.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // After both results there is still one upload, the album photo added earlier, so neither
        // the content URI without a file path nor the undecodable camera image was uploaded.
        assertEquals(1, server.store.uploads.size());

        // the screen is left while a photo still uploads
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records any uncaught exception from a background thread, keeping the earlier value when
        // the exception is a ThreadDeath.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e instanceof ThreadDeath ? crash[0] : e);
        try {
            album(add, addPic(add, R.id.tv_xc));
            // The activity is destroyed right after the photo is picked, while its upload is still
            // in flight.
            screen.pause().stop().destroy();
            await(() -> server.store.uploads.size() == 2);
            // The half-second pause gives the finished upload's callback time to reach the
            // destroyed screen before the crash check below.
            Thread.sleep(500);
        } finally {
            // Restoring the previous handler in finally keeps this test's handler from reaching
            // later tests, even when the await fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void aTapOnTheServiceSwitchAfterItsViewCameBackIsIgnored() throws Exception {
        signIn("1001");
        AddSkillsActivity add = Robolectric.buildActivity(AddSkillsActivity.class).setup().get();
        click(add, R.id.msb_service);
        // Idling the main looper lets the work posted by the first tap finish before the view is
        // detached.
        shadowOf(Looper.getMainLooper()).idle();
        View way = add.findViewById(R.id.msb_service);
        ViewGroup row = (ViewGroup) way.getParent();
        int at = row.indexOfChild(way);
        // Removing the switch and adding it back at the same index detaches and reattaches the
        // very same view object.
        row.removeView(way);
        row.addView(way, at);
        click(add, R.id.msb_service);
        // After two taps the way still reads 线下, so the tap made after reattachment had no effect.
        assertEquals("线下", ((MySwitchButton) way).getServeWay());
    }
}
