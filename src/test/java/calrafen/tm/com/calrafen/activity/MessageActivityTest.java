package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;

public class MessageActivityTest extends BrowseCase {

    @Test
    public void systemNoticesOpenAndClear() throws Exception {
        signIn("1001");
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rl_xx);
        click(follow(getNewsInfoActivity.class), R.id.ll_xtgg);
        MessageActivity notices = follow(MessageActivity.class);
        ListView rows = view(notices, R.id.lv_xx);
        await(() -> rows.getChildCount() == 1);
        assertTrue(texts(notices).contains("系统公告|清空消息|"));
        assertTrue(texts(notices).contains("欢迎加入|2024-05-01 08:00|欢迎使用"));
        tapRow(rows, 0);
        Intent page = nextStarted(WebActivity.class);
        assertEquals("欢迎加入", page.getStringExtra("name"));
        assertEquals("https://app.service.example/palm/news/detail.html?id=6001&memberId=1001", page.getStringExtra("url"));
        click(notices, R.id.tv_right);
        awaitToast("清空成功");
        assertEquals(0, rows.getCount());
        assertEquals(0, server.store.findAll("notices", "memberId", "1001").size());
    }

}
