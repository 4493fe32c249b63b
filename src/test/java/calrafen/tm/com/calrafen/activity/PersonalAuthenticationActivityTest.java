/*
 * Submits a skill certification for member 1001 and checks that it is listed under review.
 * pickPhoto drives a gallery pick, then reads the form's private URL field by reflection until the
 * upload has filled it. The submission first fails with a stale token and then succeeds, and
 * restarting the screen reloads its list.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class PersonalAuthenticationActivityTest extends AccountCase {

    private static String status(ListView list, int row) {
        // The row is bound afresh through the adapter, so its status can be read whether or not it
        // is on screen.
        return text(list.getAdapter().getView(row, null, list), R.id.tv_jnrz_rz);
    }

    /** picks a new gallery photo for the image view and waits until the form holds its uploaded URL */
    private static void pickPhoto(Activity form, int imageView, String field, int n) throws Exception {
        click(form, imageView);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Each photo's bytes carry n, so the stored upload can later be matched to its slot.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(("photo " + n).getBytes())));
        Field url = SetTechCertifiActivity.class.getDeclaredField(field);
        url.setAccessible(true);
        await(() -> {
            try {
                // Reflection throws a checked exception that the lambda cannot pass on, so it is
                // wrapped.
                return !"".equals(url.get(form));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aSkillCertificationWithThreePhotosIsListedUnderReview() throws Exception {
        signIn("1001");
        ActivityController<PersonalAuthenticationActivity> screen = Robolectric.buildActivity(PersonalAuthenticationActivity.class).setup();
        PersonalAuthenticationActivity personal = screen.get();
        ListView list = personal.findViewById(R.id.lsv_grrz);
        await(() -> list.getAdapter().getCount() == 1 && "官方认证".equals(text(personal, R.id.tv_zmrz)));
        assertEquals("官方认证", text(personal, R.id.tv_smrz));
        assertEquals("未认证", text(personal, R.id.tv_wbrz));
        assertEquals("官方认证", status(list, 0));

        click(personal, R.id.tv_tjjnrz);
        SetTechCertifiActivity form = follow(SetTechCertifiActivity.class);
        type(form, R.id.et_jnmc, "水电维修");
        type(form, R.id.et_zsxm, "王师傅");
        type(form, R.id.et_fjsm, "电工证");
        pickPhoto(form, R.id.iv_zjzm, "certifiPositivePhoto", 1);
        pickPhoto(form, R.id.iv_zsfm, "certifiBackPhoto", 2);
        click(form, R.id.iv_sczj); // a pick the gallery cannot find
        // No stream is registered for this URI; the next pickPhoto on the same slot shows that the
        // form still takes a good pick afterwards.
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone.example/images/7")));
        pickPhoto(form, R.id.iv_sczj, "handhCertifiPhoto", 3);
        String session = app().getSp().getString("tokening");
        // A bad tokening value makes the submission fail with the expired-login toast. The form
        // must stay open, and the real token is put back before the retry.
        app().getSp().putString("tokening", "stale");
        click(form, R.id.tv_tjrz);
        awaitToast("登录已过期，请重新登录");
        assertFalse(form.isFinishing());
        app().getSp().putString("tokening", session);
        click(form, R.id.tv_tjrz);
        awaitToast("提交成功");
        JSONObject record = server.store.find("techCertifis", "techName", "水电维修");
        // The last path segment of the stored handhCertifiPhoto URL is the upload's key, and its
        // bytes must be photo 3.
        assertEquals("photo 3", new String(server.store.uploads.get(record.getString("handhCertifiPhoto").replaceAll(".*/", ""))));

        // Cycling the activity through a restart reloads the list, which now shows the new record
        // first.
        screen.pause().stop().restart().resume();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("审核中", status(list, 0));
    }
}
