package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.R;

public class AddSkillsActivityTest extends PublishCase {

    @Test
    public void addsASkillFromMySkills() throws Exception {
        signIn("1001");
        locate();
        NewMySkillsActivity mine = Robolectric.buildActivity(NewMySkillsActivity.class).setup().get();
        mine.findViewById(R.id.iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add).performClick();
        tapType(follow(ReleaseSkillsActivity.class), 2, 0);
        AddSkillsActivity add = follow(AddSkillsActivity.class);
        assertEquals("家教辅导", ((TextView) add.findViewById(R.id.tv_qzlx)).getText().toString());

        add.findViewById(R.id.msb_service).performClick();
        ((EditText) add.findViewById(R.id.et_sj)).setText("90");
        ((EditText) add.findViewById(R.id.et_wy)).setText("上门辅导");
        ((EditText) add.findViewById(R.id.editText)).setText("初中数学一对一");
        album(add, addPic(add, R.id.tv_xc), "a.jpg");
        await(() -> ((ImageView) add.findViewById(R.id.iv_xq_1)).getDrawable());
        album(add, addPic(add, R.id.tv_xc), "b.jpg");
        await(() -> ((ImageView) add.findViewById(R.id.iv_xq_2)).getDrawable());
        add.findViewById(R.id.tv_fb).performClick();

        await(add::isFinishing);
        JSONObject skill = server.store.find("skills", "serviceIntroduce", "初中数学一对一");
        assertEquals("31 1 90 上门辅导 1", skill.getString("skuTypeId") + " " + skill.getString("serviceWay") + " "
                + skill.getString("price") + " " + skill.getString("myService") + " " + skill.getString("status"));
        assertTrue(skill.getString("imageTwo").endsWith(".jpg"));
        assertEquals("深圳市", skill.getString("serviceArea"));
    }

    @Test
    public void refusesASkillWithoutTextPriceTypeOrTwoPhotos() throws Exception {
        signIn("1001");
        AddSkillsActivity add = Robolectric.buildActivity(AddSkillsActivity.class).setup().get();
        add.findViewById(R.id.tv_fb).performClick();
        assertEquals("请输入技能描述", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText)).setText("修电脑");
        add.findViewById(R.id.tv_fb).performClick();
        assertEquals("请输入赏金", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_sj)).setText("50");
        add.findViewById(R.id.tv_fb).performClick();
        assertEquals("请选择技能类型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_qzlx).performClick();
        shadowOf(add).receiveResult(nextStarted(), 2, new android.content.Intent().putExtra("type", "家电维修").putExtra("skuTypeId", "21"));
        album(add, addPic(add, R.id.tv_xc), "a.jpg");
        await(() -> ((ImageView) add.findViewById(R.id.iv_xq_1)).getDrawable());
        add.findViewById(R.id.tv_fb).performClick();
        assertEquals("请至少上传2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store.findAll("skills", "memberId", "1001").size());
    }
}
