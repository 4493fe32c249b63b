/*
 * Opens the opportunity list and checks the second entry's title and description. It then follows
 * that entry's details button into the detail screen, where the large picture's address must
 * arrive as the "bigpic" extra and the image view must end up loaded.
 */
package calrafen.tm.com.calrafen.activity.sjh;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;

public class SJHActivityTest extends StandInCase {

    @Test
    public void openAnOpportunityToSeeItsPicture() {
        SJHActivity sjh = Robolectric.buildActivity(SJHActivity.class).setup().get();
        RecyclerView list = sjh.findViewById(R.id.sjh);
        await(() -> list.getChildCount() == 2);
        assertEquals("家电清洗服务外包", text(list.getChildAt(1), R.id.title));
        assertEquals("物业小区家电清洗项目寻找服务团队", text(list.getChildAt(1), R.id.miaosu));
        list.getChildAt(1).findViewById(R.id.details).performClick();
        SJH_DtailsActivity details = follow(SJH_DtailsActivity.class);
        // The extra carries the full address of the second opportunity's large picture, passed on
        // from the list row.
        assertEquals("https://app.backend.example/mnt/upload/file/seed-sjh2-big.png", details.getIntent().getStringExtra("bigpic"));
        assertEquals("商机详情", text(details, R.id.tv_title));
        ImageView picture = details.findViewById(R.id.iv_bigpic);
        // The picture loads after the screen is shown, so the test waits for the view to be filled
        // rather than asserting at once.
        await(() -> loaded(picture));
    }
}
