/*
 * The single test lets the app run as if left alone on a device: it builds the first activity,
 * then keeps advancing the main looper and, whenever the current screen starts another activity,
 * builds that one and prints its visible texts. It stops after five seconds with no new screen and
 * saves the last screen as a PNG when native graphics allow.
 */
package calrafen.tm.com.calrafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import calrafen.tm.com.calrafen.activity.WelcomeActivity;

/**
 * The start command (README: mvn -q test -Prun): starts the stand-in backend, launches
 * WelcomeActivity, lets the app go where it goes by itself and prints each screen it reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends StandInCase {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        // Deadline for quiet, pushed back each time a screen opens, so the loop ends only after 5
        // s with no new screen.
        long quiet = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < quiet) {
            // Moves the looper's clock 500 ms a turn so posted delays such as a splash timer fire,
            // while the short real sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            // Only the current screen's starts are followed; each new screen takes over as the one
            // watched.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The intent's component names the class, and building with the intent hands the
                // new screen its extras.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                print(screen);
                quiet = System.currentTimeMillis() + 5000;
            }
        }
        // Two more looper seconds let the last screen finish loading before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        writePng(screen);
    }

    private static void print(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Size is the decor view's as laid out under the configured qualifiers: 360x640 dp at
        // xhdpi gives 720x1280.
        System.out.println("=== screen of " + screen.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        printTexts(root, "  ");
    }

    private static void printTexts(View view, String indent) {
        // Invisible and gone subtrees are skipped, so only what a user could see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; each level of nesting indents two spaces more.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void writePng(Activity screen) {
        try {
            View root = screen.getWindow().getDecorView();
            // Throws when the decor view has no size yet; that and graphics failures end in the
            // catch below.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== wrote " + file.getAbsolutePath());
        } catch (Throwable noNativeGraphics) {
            System.out.println("=== no PNG: " + noNativeGraphics);
        }
    }
}
