package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class ReleaseXQActivityTest extends PublishCase {

    /** As the home screen's publish button opens it. */
    private static ReleaseXQActivity open() {
        return Robolectric.buildActivity(ReleaseXQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseXQActivity.class)).setup().get();
    }

    @Test
    public void publishesADemandWithAnAlbumAndACameraPhoto() throws Exception {
        signIn("1002");
        locate();
        ReleaseXQActivity xq = open();
        await(() -> text(xq, R.id.tv_adress).equals("深圳市福田区华强北路1号"));
        tap(xq, R.id.tv_qzlx);
        shadowOf(xq).receiveResult(nextStarted(), 2, new Intent().putExtra("type", "日常保洁").putExtra("skuTypeId", "11"));
        tap(xq, R.id.tv_selecttime);
        TimePickerActivity time = follow(TimePickerActivity.class);
        tap(time, R.id.tv_1_hour);
        tap(time, R.id.tv_sure);
        shadowOf(xq).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("自定义有效期", text(xq, R.id.tv_selecttime)); // dropped on purpose
        tap(xq, R.id.tv_selectadress);
        assertEquals(AdressActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(xq, R.id.tv_yt);
        type(xq, R.id.et_sj, "120");
        type(xq, R.id.et_wy, "自备工具");
        type(xq, R.id.editText, "两室一厅保洁");
        album(xq, addPic(xq, R.id.tv_xc));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_1)).getDrawable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera(xq, addPic(xq, R.id.tv_ps));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_2)).getDrawable());

        tap(xq, R.id.tv_fb);
        ReleaseFinishActivity finish = follow(ReleaseFinishActivity.class);
        assertEquals("1", text(finish, R.id.tv_ge));
        JSONObject demand = server.store.find("demands", "demandDetails", "两室一厅保洁");
        assertEquals("11 120 7 自备工具 22.54", demand.getString("skuTypeId") + " " + demand.getString("moneyReward") + " "
                + demand.getString("demandEffDate") + " " + demand.getString("myService") + " " + demand.getString("latitude"));
        assertTrue(demand.getString("imageTwo").endsWith(".jpg"));
        assertEquals(2, server.store.uploads.size());
        tap(finish, R.id.tv_back);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void asksForGpsAndForEachMissingField() throws Exception {
        signIn("1002");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ReleaseXQActivity xq = open();
        assertEquals("请开启GPS，以便我们为您提供更精准的服务！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView3));
        tap(xq, R.id.tv_fb);
        assertEquals("请输入赏金", ShadowToast.getTextOfLatestToast());
        type(xq, R.id.et_sj, "50");
        tap(xq, R.id.tv_fb);
        assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
        tap(xq, R.id.tv_qt);
        tap(xq, R.id.tv_fb);
        assertEquals("请详细描述您的需求", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.findAll("demands", "memberId", "1002").size());
    }
}
