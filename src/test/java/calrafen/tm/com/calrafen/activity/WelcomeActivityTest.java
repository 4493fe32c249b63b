/*
 * Starting from the welcome screen with no newer version offered leads straight to the new login
 * screen.
 */
package calrafen.tm.com.calrafen.activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.StandInCase;

public class WelcomeActivityTest extends StandInCase {

    @Test
    public void aCurrentVersionGoesOnToLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(NewLoginActivity.class);
    }

}
