package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class NewSkillsDetailActivityTest extends BrowseCase {

    @Test
    public void anApprovedSkillOfMineOpensItsDetailWithItsMessages() throws Exception {
        signIn("1001");
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        ListView skills = view(mine, R.id.lv_mskills);
        await(() -> skills.getCount() == 4);
        tapRow(skills, "日常保洁");
        NewSkillsDetailActivity detail = follow(NewSkillsDetailActivity.class);
        await(() -> texts(detail).contains("王师傅|50元/次|日常保洁|服务方式:线下服务|服务范围:深圳市|服务介绍|十年保洁经验，自带工具，准时上门|"));
        await(() -> texts(detail).contains("服务评价(1)|") && texts(detail).contains("周末可以上门吗？"));
        assertTrue(texts(detail).contains("李女士"));
    }
}
