/*
 * Checks the settings screen, opened from the personal info screen. It covers the cache size and
 * clearing it, the about page, the address list, and logging out. After logging out, the same info
 * row sends the user to login instead.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import calrafen.tm.com.calrafen.AccountCase;
import calrafen.tm.com.calrafen.R;

public class SheZhiActivityTest extends AccountCase {

    @Test
    public void settingsClearTheCacheOpenAboutAndLogOut() throws Exception {
        signIn("1002");
        File cached = new File(app().getCacheDir(), "cached.img");
        // With this 3000-byte file in the cache the label reads 2KB, about 2.93 KiB shown as a
        // whole number of kilobytes not rounded up. Clearing it then reads 0KB.
        Files.write(cached.toPath(), new byte[3000]);
        PersonlInfoActivity info = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        await(() -> "李女士".equals(text(info, R.id.tv_name)));
        click(info, R.id.rl_shezhi);
        SheZhiActivity settings = follow(SheZhiActivity.class);
        assertEquals("2KB", text(settings, R.id.tv_hc));
        click(settings, R.id.ll_huancun);
        // Clearing the cache takes effect only after the confirmation dialog is accepted.
        confirm();
        assertEquals("0KB", text(settings, R.id.tv_hc));
        assertFalse(cached.exists());

        click(settings, R.id.tv_gywm);
        WebActivity about = follow(WebActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("https://app.about-us.example/palm/aboutwe.html",
                shadowOf((WebView) about.findViewById(R.id.wv_web)).getLastLoadedUrl());
        click(settings, R.id.ll_adress);
        nextStarted(AdressActivity.class);

        // Logging out also needs a confirmation and finishes the settings screen. The app then
        // reports no login, so the info screen's settings row opens the login screen.
        click(settings, R.id.tv_exit);
        confirm();
        await(settings::isFinishing);
        assertFalse(app().isLogin());
        click(info, R.id.rl_shezhi);
        nextStarted(LoginActivity.class);
    }
}
