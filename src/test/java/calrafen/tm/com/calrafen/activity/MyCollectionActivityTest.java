/*
 * Member 1002 favourites skill 2002 from its detail screen, then opens the favourites list from
 * the personal page. The test checks the row's texts, then un-favourites from the row. The row's
 * count goes from 1 to 0 and its icon turns back to xxk_shoucang. Tapping the second row opens the
 * detail of skill 2001.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class MyCollectionActivityTest extends BrowseCase {

    @Test
    public void myFavouritesListWhatIMarkedAndOpenIt() throws Exception {
        signIn("1002");
        SkilsDetailsActivity detail = SkilsDetailsActivityTest.open("2002", "家电维修");
        click(detail, R.id.ll_sc);
        awaitToast("收藏成功");
        PersonlInfoActivity me = Robolectric.buildActivity(PersonlInfoActivity.class).setup().get();
        // The personal page is tapped only after the nickname has loaded.
        await(() -> texts(me).contains("李女士|"));
        click(me, R.id.rl_sc);
        MyCollectionActivity favourites = follow(MyCollectionActivity.class);
        ListView rows = view(favourites, R.id.lv_sc);
        // Row 0 is skill 2002, just marked, and row 1 is skill 2001.
        await(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).startsWith("王师傅|2024-05-02 09:00|家电维修|空调洗衣机维修清洗，当天上门|线下服务|80元/次|已售数量：0|1|"));
        rows.getChildAt(0).findViewById(R.id.ll_sc).performClick();
        awaitToast("取消收藏成功");
        // The row's favourite count, shown as 1 at the end of the row text above, drops to "0".
        await(() -> "0".equals(text(rows.getChildAt(0), R.id.tv_sc)));
        ImageView off = rows.getChildAt(0).findViewById(R.id.iv_sc);
        // The drawable is checked through the resource id it was made from, since drawables cannot
        // be compared directly.
        assertEquals(R.mipmap.xxk_shoucang, shadowOf(off.getDrawable()).getCreatedFromResId());
        tapRow(rows, 1);
        SkilsDetailsActivity opened = follow(SkilsDetailsActivity.class);
        assertEquals("2001", opened.getIntent().getStringExtra("technicalId"));
    }
}
