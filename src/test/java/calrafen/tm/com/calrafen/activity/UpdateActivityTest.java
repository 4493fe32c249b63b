/*
 * Tests the update flow from the welcome screen. It covers the dialog offering version 2 and the
 * install intent after the download. It also covers the flag on the update model: one value skips
 * the dialog, and another (or none) shows it. The download runs in the update service, which the
 * tests build and start by hand from the intent the app started. Each path still leads on to the
 * new login screen.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.AppModle;
import calrafen.tm.com.calrafen.service.GHService;

public class UpdateActivityTest extends AccountCase {

    /** the update dialog, shown when the stand-in offers version 2 at the start */
    private Window updateDialog() throws Exception {
        // Raising the offered version to 2 makes the welcome screen open the update screen, whose
        // dialog lists 2.0 against the current 1.0.
        server.store.seed.getJSONObject("update").put("version", 2).put("versionName", "2.0");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        follow(UpdateActivity.class);
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("版本更新", text(dialog.getWindow().getDecorView(), R.id.title));
        return dialog.getWindow();
    }

    @Test
    public void updateNowDownloadsTheApkAndOffersItsInstall() throws Exception {
        // The download's length must equal this apkSize, which is checked against the saved file
        // below.
        server.store.seed.getJSONObject("update").put("apkSize", 24000000);
        Window dialog = updateDialog();
        assertTrue(text(dialog.getDecorView(), R.id.content)
                .startsWith("最新版本：2.0\n当前版本：1.0\n更新内容：\n修复已知问题"));
        // The right button starts the download, shows the downloading toast and still moves on to
        // login.
        dialog.findViewById(R.id.right).performClick();
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        nextStarted(NewLoginActivity.class);

        // Robolectric only records started services, so the download intent is picked up and run
        // through a service built here.
        Intent download = shadowOf(app()).getNextStartedService();
        GHService service = Robolectric.buildService(GHService.class, download).create().startCommand(0, 1).get();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at calrafen.apk in external storage through a file provider
        // content URI, not a file path.
        assertEquals("content://com.bugull.cameratakedemo.fileprovider/external/calrafen.apk", install.getData().toString());
        byte[] apk = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "calrafen.apk").toPath());
        // The first 23 bytes are the server's apk header and the length is the 24000000 set above.
        assertEquals("stand-in apk, version 2 24000000", new String(apk, 0, 23) + " " + apk.length);
        // The progress notification is held in a private field. Its remote view is rendered here
        // to read the percentage label.
        Field progress = GHService.class.getDeclaredField("notification");
        progress.setAccessible(true);
        assertEquals("100%", text(((Notification) progress.get(service)).contentView.apply(app(), null), R.id.down_tv));
        service.onStartCommand(null, 0, 2); // the system restarts the sticky service without its intent
    }

    @Test
    public void laterGoesToLogin() throws Exception {
        // The left button moves on to login without starting the download service.
        updateDialog().findViewById(R.id.left).performClick();
        nextStarted(NewLoginActivity.class);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** the update screen as the start opens it, for a model with the flag */
    private static Intent update(String isMandUpdate) {
        AppModle model = new AppModle();
        model.setIsMandUpdate(isMandUpdate);
        return new Intent(app(), UpdateActivity.class).putExtra("model", model).putExtra("fromWlecomeActivity", true);
    }

    @Test
    public void noUpdateGoesToLoginAndNoFlagAsksAsLater() throws Exception {
        // With the flag "X" the screen goes straight to login and finishes without showing any
        // dialog.
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update("X")).setup().get();
        nextStarted(NewLoginActivity.class);
        assertTrue(screen.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no flag the dialog still appears, and it offers the later button.
        Robolectric.buildActivity(UpdateActivity.class, update(null)).setup();
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("以后再说", text(dialog.getWindow().getDecorView(), R.id.left));
    }

    @Test
    public void leftAtOnceShowsNoDialog() throws Exception {
        // The screen is torn down right after setup. The main looper then runs two seconds ahead
        // so that any posted dialog work would run; no dialog may appear.
        Robolectric.buildActivity(UpdateActivity.class, update("")).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
