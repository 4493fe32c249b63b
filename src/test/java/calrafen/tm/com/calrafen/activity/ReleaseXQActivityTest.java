/*
 * Tests the demand-publishing screen end to end on Robolectric, against the test server whose
 * store holds members, demands and uploads. Each test signs a member in, opens the screen either
 * from the home screen's publish button or directly, and feeds it results the way its pickers,
 * album and camera would return them. Location is resolved asynchronously, so tests wait on the
 * address label or on the app's stored latitude before relying on it. Assertions then read the
 * screen's labels and toasts, and the records the server stored.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class ReleaseXQActivityTest extends PublishCase {

    /**
     * Publishes a full demand with one album picture and one camera photo. It then checks the
     * stored demand's fields and that each picture was uploaded once.
     */
    @Test
    public void publishesADemandWithAnAlbumAndACameraPhoto() throws Exception {
        signIn("1001");
        locate();
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.iv_fb);
        ReleaseXQActivity xq = follow(ReleaseXQActivity.class);
        // The located address arrives asynchronously, so the test waits for it before touching the
        // form, which the picked address later replaces.
        await(() -> text(xq, R.id.tv_adress).equals("深圳市福田区深南大道1号"));
        click(xq, R.id.tv_qzlx);
        // The type picker's answer is handed back by hand with result code 2. Its skuTypeId of 11
        // is what appears first in the stored demand checked below.
        shadowOf(xq).receiveResult(nextStarted(), 2, new Intent().putExtra("type", "日常保洁").putExtra("skuTypeId", "11"));
        click(xq, R.id.tv_selecttime);
        TimePickerActivity time = follow(TimePickerActivity.class);
        click(time, R.id.tv_1_hour);
        click(time, R.id.tv_sure);
        // The time picker's own result code and intent are forwarded to the form, exactly as the
        // picker set them.
        shadowOf(xq).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("自定义有效期", text(xq, R.id.tv_selecttime)); // dropped on purpose
        click(xq, R.id.tv_selectadress);
        AdressActivity adress = follow(AdressActivity.class);
        tapRow((ListView) adress.findViewById(R.id.lv_adress), 1);
        shadowOf(xq).receiveResult(adress.getIntent(), shadowOf(adress).getResultCode(), shadowOf(adress).getResultIntent());
        assertEquals("深圳市福田区福华路100号", text(xq, R.id.tv_adress));
        // The demandEffDate of 7 checked after publishing therefore comes from this choice, not
        // from the time picker whose pick the label ignored.
        click(xq, R.id.tv_yt);
        type(xq, R.id.et_sj, "120");
        type(xq, R.id.et_wy, "自备工具");
        type(xq, R.id.editText, "两室一厅保洁");
        // The first picture fills slot iv_xq_1 and the camera photo fills iv_xq_2. Each wait below
        // holds until that slot's drawable is set.
        album(xq, addPic(xq, R.id.tv_xc));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_1)).getDrawable());
        // The camera route is taken only with external storage mounted, so the state is set before
        // the photo option is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera(xq, addPic(xq, R.id.tv_ps));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_2)).getDrawable());

        click(xq, R.id.tv_fb);
        ReleaseFinishActivity finish = follow(ReleaseFinishActivity.class);
        assertEquals("1", text(finish, R.id.tv_ge));
        JSONObject demand = server.store.find("demands", "demandDetails", "两室一厅保洁");
        // The fields are joined with spaces so one assertion covers them all. The latitude 22.543
        // comes from locate(), and the address is the picked one rather than the located one.
        assertEquals("11 120 7 自备工具 22.543 深圳市福田区福华路100号", demand.getString("skuTypeId") + " " + demand.getString("moneyReward") + " "
                + demand.getString("demandEffDate") + " " + demand.getString("myService") + " " + demand.getString("latitude") + " " + demand.getString("demandAddress"));
        assertTrue(demand.getString("imageTwo").endsWith(".jpg"));
        // Two uploads, one per picture, show that each image was sent to the server separately.
        assertEquals(2, server.store.uploads.size());
        click(finish, R.id.tv_back);
        nextStarted(MainActivity.class);
    }

    /**
     * With GPS off, the screen opens a dialog asking for it. Each tap on publish then stops at the
     * first missing field: reward first, then validity, then description.
     */
    @Test
    public void asksForGpsAndForEachMissingField() throws Exception {
        signIn("1002");
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Disabling the GPS provider before the screen opens is what makes it show the dialog read
        // below from textView3.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ReleaseXQActivity xq = Robolectric.buildActivity(ReleaseXQActivity.class).setup().get(); // as the home screen's publish button opens it
        assertEquals("请开启GPS，以便我们为您提供更精准的服务！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView3));
        click(xq, R.id.tv_fb);
        assertEquals("请输入赏金", ShadowToast.getTextOfLatestToast());
        type(xq, R.id.et_sj, "50");
        click(xq, R.id.tv_fb);
        assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
        // Picking a validity option clears the second check, so the next tap stops at the missing
        // description.
        click(xq, R.id.tv_qt);
        click(xq, R.id.tv_fb);
        assertEquals("请详细描述您的需求", ShadowToast.getTextOfLatestToast());
        // The member still has exactly two demands after three rejected taps, so none of them
        // posted anything.
        assertEquals(2, server.store.findAll("demands", "memberId", "1002").size());
    }

    /**
     * Pick and capture results that yield no readable picture must leave every slot empty. A later
     * real album pick then still lands in the first slot.
     */
    @Test
    public void aPickOrPhotoWithNoPictureAddsNone() throws Exception {
        signIn("1001");
        ReleaseXQActivity xq = Robolectric.buildActivity(ReleaseXQActivity.class).setup().get();
        // A documents provider with the downloads authority is registered so the downloads
        // document URI below resolves to a provider.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.downloads.documents";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Intent pick = addPic(xq, R.id.tv_xc);
        shadowOf(xq).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri("com.android.downloads.documents", "msf:24")));
        pick = addPic(xq, R.id.tv_xc);
        // This content URI names a provider that does not exist, so no image can be read from it.
        shadowOf(xq).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gone.example/images/7")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent capture = addPic(xq, R.id.tv_ps);
        shadowOf(xq).receiveResult(capture, Activity.RESULT_OK, null); // the camera wrote no photo
        // The real pick fills iv_xq_1, which shows that the three failed results took no slot.
        // Only this one picture is uploaded.
        album(xq, addPic(xq, R.id.tv_xc));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_1)).getDrawable());
        assertEquals(1, server.store.uploads.size());
    }

    /**
     * Closing the screen while its location lookup is still pending must not stop the lookup.
     */
    @Test
    public void leftBeforeItsPlaceIsFound() throws Exception {
        signIn("1001");
        locate();
        Robolectric.buildActivity(ReleaseXQActivity.class).create().destroy(); // it asks for the place as it opens
        // The latitude still reaches the app's info object after the screen is gone.
        await(() -> "22.543".equals(app().getInfo().latitude));
    }
}
