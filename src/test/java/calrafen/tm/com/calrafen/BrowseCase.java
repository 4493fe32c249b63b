package calrafen.tm.com.calrafen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/** Steps the browsing tests share: what the screen shows, tapping the row that shows a text. */
public abstract class BrowseCase extends StandInCase {

    /** every text shown under the view */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    protected static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    protected static <T extends View> T view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** taps the first row showing the text */
    protected static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
