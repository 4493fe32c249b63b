package calrafen.tm.com.calrafen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

/** The publishing screens' tests: photos from the album or the camera, list rows, the device's location. */
@Config(shadows = PublishCase.Place.class)
public abstract class PublishCase extends StandInCase {

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A new photo in the device's gallery (MediaStore, which names its file): its content Uri. */
    protected static Uri photo() throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor row = gallery.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            Files.createDirectories(Paths.get(row.getString(0)).getParent());
            Files.write(Paths.get(row.getString(0)), jpeg());
        }
        return uri;
    }

    /** Taps 添加图片, then the popup's camera (tv_ps) or album (tv_xc) entry; the Intent it starts. */
    protected static Intent addPic(Activity screen, int entry) {
        screen.findViewById(R.id.tv_addpic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return nextStarted();
    }

    /** The gallery answers with a picked photo. */
    protected static void album(Activity screen, Intent pick) throws Exception {
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
    }

    /** The camera wrote its photo where the Intent asked and answers OK. */
    protected static void camera(Activity screen, Intent capture) {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    protected static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /** Taps the child type at the position in the row of the category list. */
    protected static void tapType(ReleaseSkillsActivity picker, int row, int position) {
        tapRow((GridView) row((ListView) picker.findViewById(R.id.lv_fbjn), row).findViewById(R.id.gvs_jnfl), position);
    }

    /** The list's row at the position once the list has it: the one on screen, else as the adapter makes it. */
    protected static View row(AbsListView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** The device's fix, 深圳市福田区华强北路1号, as the Baidu stand-in reads it. */
    protected static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        address.setThoroughfare("华强北路");
        address.setSubThoroughfare("1号");
        Place.found = Collections.singletonList(address);
    }

    /** The geocoder of the host: every Geocoder finds what locate() gave. */
    @Implements(Geocoder.class)
    public static class Place {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return found;
        }
    }
}
