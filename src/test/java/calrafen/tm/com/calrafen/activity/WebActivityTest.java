/*
 * Tapping help on the home screen opens the web screen with the help title and loads the article
 * list page.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class WebActivityTest extends BrowseCase {

    @Test
    public void helpOpensTheArticlesPageUnderItsTitle() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.textView6);
        WebActivity help = follow(WebActivity.class);
        assertEquals("帮助|", texts(view(help, R.id.tv_title)));
        // The URL is read from the WebView's shadow, since Robolectric records loads without
        // rendering them.
        assertEquals("https://app.example/palm/article/list.html", shadowOf((WebView) view(help, R.id.wv_web)).getLastLoadedUrl());
    }
}
