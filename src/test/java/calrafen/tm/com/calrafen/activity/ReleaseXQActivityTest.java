package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
    private ReleaseXQActivity open() {
        return Robolectric.buildActivity(ReleaseXQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseXQActivity.class)).setup().get();
    }

    @Test
    public void publishesADemandWithAnAlbumAndACameraPhoto() throws Exception {
        signIn("1002");
        locate();
        ReleaseXQActivity xq = open();
        TextView address = xq.findViewById(R.id.tv_adress);
        await(() -> address.getText().toString().equals("深圳市福田区华强北路1号"));
        xq.findViewById(R.id.tv_qzlx).performClick();
        shadowOf(xq).receiveResult(nextStarted(), 2, new Intent().putExtra("type", "日常保洁").putExtra("skuTypeId", "11"));
        xq.findViewById(R.id.tv_yt).performClick();
        ((EditText) xq.findViewById(R.id.et_sj)).setText("120");
        ((EditText) xq.findViewById(R.id.et_wy)).setText("自备工具");
        ((EditText) xq.findViewById(R.id.editText)).setText("两室一厅保洁");
        album(xq, addPic(xq, R.id.tv_xc), "room.jpg");
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_1)).getDrawable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera(xq, addPic(xq, R.id.tv_ps));
        await(() -> ((ImageView) xq.findViewById(R.id.iv_xq_2)).getDrawable());

        xq.findViewById(R.id.tv_fb).performClick();
        ReleaseFinishActivity finish = follow(ReleaseFinishActivity.class);
        assertEquals("1", ((TextView) finish.findViewById(R.id.tv_ge)).getText().toString());
        JSONObject demand = server.store.find("demands", "demandDetails", "两室一厅保洁");
        assertEquals("11 120 7 自备工具", demand.getString("skuTypeId") + " " + demand.getString("moneyReward") + " "
                + demand.getString("demandEffDate") + " " + demand.getString("myService"));
        assertTrue(demand.getString("imageTwo").endsWith(".jpg"));
        assertEquals("22.54", demand.getString("latitude"));
        assertEquals(2, server.store.uploads.size());
        finish.findViewById(R.id.tv_back).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void asksForGpsAndForEachMissingField() throws Exception {
        signIn("1002");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ReleaseXQActivity xq = open();
        TextView message = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.textView3);
        assertEquals("请开启GPS，以便我们为您提供更精准的服务！", message.getText().toString());

        xq.findViewById(R.id.tv_fb).performClick();
        assertEquals("请输入赏金", ShadowToast.getTextOfLatestToast());
        ((EditText) xq.findViewById(R.id.et_sj)).setText("50");
        xq.findViewById(R.id.tv_fb).performClick();
        assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
        xq.findViewById(R.id.tv_qt).performClick();
        xq.findViewById(R.id.tv_fb).performClick();
        assertEquals("请详细描述您的需求", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.findAll("demands", "memberId", "1002").size());
    }
}
