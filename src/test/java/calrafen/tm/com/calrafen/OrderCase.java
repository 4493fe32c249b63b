package calrafen.tm.com.calrafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the order, payment and wallet tests share: find what is on screen by its text and tap it. */
@Config(qualifiers = "h1600dp")
public abstract class OrderCase extends StandInCase {

    /** The on-screen view showing the text, once the app shows it. */
    protected static TextView shown(Activity screen, String text) {
        return look(screen.getWindow().getDecorView(), text, false);
    }

    /** Taps the on-screen button showing the text, once the app shows it. */
    protected static void tap(Activity screen, String text) {
        look(screen.getWindow().getDecorView(), text, true).performClick();
    }

    /**
     * Looks until the text is on screen. Lists load 2 s after they start (the clock goes 1 s a
     * look); a frame is drawn so that pages scrolled to by a tab get there.
     */
    private static TextView look(View root, String text, boolean button) {
        return await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            return find(root, text, button);
        });
    }

    /** The latest dialog, once it shows the text. */
    protected static Dialog dialog(String text) {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text, false) != null ? dialog : null;
        });
    }

    /** Types into the first text field of the view tree. */
    protected static void type(View root, String text) {
        field(root).setText(text);
    }

    private static TextView find(View view, String text, boolean button) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && (!button || view.isClickable())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text, button);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
