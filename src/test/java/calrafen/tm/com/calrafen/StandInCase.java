package calrafen.tm.com.calrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.function.Supplier;

import backend.Request;
import backend.StandInServer;

/** Runs each test against a fresh stand-in backend, reached through this JVM's proxy settings; the steps tests of every area share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCase.HostGeocoder.class)
public abstract class StandInCase {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopStandIn() throws Exception {
        ShadowSleepingSystemClock.testEnded();
        server.stop();
        // FileProvider keeps the first test's storage roots in a static cache; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // so does Glide its engine: a load whose answer this test's main looper dropped would hold every later load of that picture
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    /** Runs the main looper, its clock going 100 ms a turn, until the value is there (the app's callbacks run on it). */
    protected static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** The next screen the app opens, once it opens one. */
    protected static Intent nextStarted() {
        return await(() -> shadowOf(app()).getNextStartedActivity());
    }

    /** The next screen the app opens, checking that it is the expected one. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next screen the app starts, checking that it is the expected one. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** Stores a session for the seeded member, as a login does. */
    protected JSONObject signIn(String memberId) throws Exception {
        JSONObject member = server.store.find("members", "memberId", memberId);
        member.put("tokening", server.store.randomToken());
        for (String key : new String[]{"memberId", "tokening", "hxUserName", "hxPassword"}) {
            app().getSp().putString(key, member.getString(key));
        }
        return member;
    }

    protected static CalraFenApplication app() {
        return (CalraFenApplication) RuntimeEnvironment.getApplication();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /** the popup shown last */
    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** taps the title bar's menu button (iv_right), then the entry of the popup it shows */
    protected static void menu(Activity screen, int entry) {
        click(screen, R.id.iv_right);
        click(popup(), entry);
    }

    /** a finger's pull on the refresh layout: down refreshes, up loads more */
    protected static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** the path's first answer (those that pass the check) waits until the path is asked again, as a refresh 2 s on does; the latch counts the two asks */
    protected CountDownLatch answerOnceAskedTwice(String path, Predicate<Request> which) {
        StandInServer.Route real = server.route(path);
        CountDownLatch bothAsked = new CountDownLatch(2);
        server.route(path, request -> {
            if (which.test(request)) {
                bothAsked.countDown();
                bothAsked.await();
            }
            return real.answer(request);
        });
        return bothAsked;
    }

    /** opens the screen, which asks for these paths; closes it before they fail (404), then lets the app take the failures */
    protected void leaveBeforeTheyFail(Class<? extends Activity> screen, String... paths) throws Exception {
        CountDownLatch asked = new CountDownLatch(paths.length), left = new CountDownLatch(1);
        for (String path : paths) {
            server.route(path, request -> {
                asked.countDown();
                left.await();
                return null;
            });
        }
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen).setup();
        await(() -> asked.getCount() == 0);
        shown.pause().stop().destroy();
        left.countDown();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** whether the view shows a picture Glide loaded: faded in over the placeholder, or at once when Glide had it in memory */
    protected static boolean loaded(ImageView image) {
        Drawable shown = image.getDrawable();
        return shown instanceof GlideDrawable || shown instanceof TransitionDrawable && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideDrawable;
    }

    /** The list's row at the position once the list has it: the one on screen, else as the adapter makes it. */
    protected static View row(AbsListView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** taps the row at the position (header rows counted) */
    protected static void tapRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /** a finger's tap on the list's child, as RecyclerItemClickListener reads one */
    protected static void touch(ViewGroup list, int child) {
        View view = list.getChildAt(child);
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A new photo holding the bytes in the device's gallery (MediaStore, which names its file): its content Uri. */
    protected static Uri photo(byte[] bytes) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver gallery = app().getContentResolver();
        Uri uri = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor row = gallery.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            Files.createDirectories(Paths.get(row.getString(0)).getParent());
            Files.write(Paths.get(row.getString(0)), bytes);
        }
        return uri;
    }

    /** The gallery answers the pick with a new photo. */
    protected static void album(Activity screen, Intent pick) throws Exception {
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(jpeg())));
    }

    /** the device's last fix in Futian, Shenzhen, with the address the geocoder gives; location and storage permissions granted */
    protected static void locate() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543);
        fix.setLongitude(114.057);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setSubLocality("福田区");
        address.setThoroughfare("深南大道");
        address.setSubThoroughfare("1号");
        HostGeocoder.addresses.clear();
        HostGeocoder.addresses.add(address);
    }

    /** The host's geocoder: every Geocoder finds the address locate() gave. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(addresses);
        }
    }
}
