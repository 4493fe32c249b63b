/*
 * Three tests of MainActivity against a local backend: a signed-in member sees the home list and
 * the me tab's links, a stored token the backend refuses sends the app back to login, and a
 * profile answer that comes after the activity is destroyed must reach the app without throwing.
 */
package calrafen.tm.com.calrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import calrafen.tm.com.calrafen.activity.NewLoginActivity;
import calrafen.tm.com.calrafen.activity.NewMySkillsActivity;
import calrafen.tm.com.calrafen.activity.wodedaili.FirstgetAgentListActivity;

public class MainActivityTest extends BrowseCase {

    @Test
    public void theHomeTabListsDemandsAndTheMeTabOpensItsScreens() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> texts(main).contains("三室两厅需要深度保洁，周末上门"));
        click(main, R.id.tv_personal);
        await(() -> texts(main).contains("王师傅|商家|"));
        // The me tab replaces the home list on screen rather than showing over it.
        assertTrue(!texts(main).contains("三室两厅"));
        click(main, R.id.tv_mskills);
        nextStarted(NewMySkillsActivity.class);
        click(main, R.id.tv_my_daili);
        nextStarted(FirstgetAgentListActivity.class);
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        app().getSp().putString("memberId", "1001");
        // A token the backend never issued, unlike the fresh one signIn stores, so the first
        // request is refused.
        app().getSp().putString("tokening", "old");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted(NewLoginActivity.class);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // The stored session is wiped, so memberId reads back as for a key never saved.
        assertEquals("", app().getSp().getString("memberId"));
    }

    @Test
    public void aProfileRequestFailingAfterTheScreenClosedIsDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Holds the profile request until the screen is gone, then answers null, a failed answer
        // as in leaveBeforeTheyFail.
        server.route("/palm/getPersonInfo.html", request -> {
            closed.await();
            answered.set(true);
            return null;
        });
        signIn("1001");
        // The whole lifecycle runs to destroy while the request is still held.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        await(answered::get);
        // Turns the looper for another half second of real time so the late failure reaches the
        // app's callbacks; an exception there fails the test.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }
}
