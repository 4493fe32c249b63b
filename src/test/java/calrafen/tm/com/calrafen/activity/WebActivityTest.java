package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class WebActivityTest extends BrowseCase {

    /** the page the web view loaded, as the stand-in serves it */
    private static String page(WebActivity web) throws Exception {
        String url = shadowOf((WebView) view(web, R.id.wv_web)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void helpListsTheArticlesAndANoticeOpensAsReadPage() throws Exception {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.textView6);
        WebActivity help = follow(WebActivity.class);
        assertEquals("帮助|", texts(view(help, R.id.tv_title)));
        assertTrue(page(help).contains("使用手册</a>"));
        Intent notice = new Intent(app(), WebActivity.class).putExtra("name", "欢迎加入")
                .putExtra("url", "http://app.service.example/palm/news/detail.html?id=6001&memberId=1001");
        assertTrue(page(Robolectric.buildActivity(WebActivity.class, notice).setup().get()).contains("完成认证后即可发布技能"));
        assertEquals("Y", server.store.find("notices", "noticeId", "6001").getString("isRead"));
    }
}
