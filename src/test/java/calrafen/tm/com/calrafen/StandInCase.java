package calrafen.tm.com.calrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import backend.StandInServer;

/** Runs each test against a fresh stand-in backend, reached through this JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopStandIn() throws Exception {
        server.stop();
        // FileProvider keeps the first test's storage roots in a static cache; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the next screen the app starts, checking that it is the expected one. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Stores a session for the seeded member, as a login does. */
    protected JSONObject signIn(String memberId) throws Exception {
        JSONObject member = server.store.find("members", "memberId", memberId);
        member.put("tokening", server.store.randomToken());
        CalraFenApplication app = (CalraFenApplication) RuntimeEnvironment.getApplication();
        for (String key : new String[]{"memberId", "tokening", "hxUserName", "hxPassword"}) {
            app.getSp().putString(key, member.getString(key));
        }
        return member;
    }
}
