package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.StandInCase;
import calrafen.tm.com.calrafen.model.AppModle;

public class WelcomeActivityTest extends StandInCase {

    @Test
    public void aCurrentVersionGoesOnToLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(NewLoginActivity.class);
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreen() throws Exception {
        server.store.seed.getJSONObject("update").put("version", 2).put("versionName", "2.0");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppModle model = (AppModle) follow(UpdateActivity.class).getIntent().getSerializableExtra("model");
        assertEquals(2, model.getVersion());
        assertEquals("calrafen.apk", model.getApkName());
    }
}
