/*
 * Files a report against a skill from its detail screen's menu as member 1002. Submitting without
 * a reason is refused, then the first reason and a free text are sent, and the stored report is
 * checked field by field.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class JuBaoActivityTest extends BrowseCase {

    @Test
    public void aReportSendsTheChosenReasonAndTheText() throws Exception {
        signIn("1002");
        SkilsDetailsActivity detail = SkilsDetailsActivityTest.open("2001", "日常保洁");
        menu(detail, R.id.tv_jb);
        JuBaoActivity report = follow(JuBaoActivity.class);
        ListView reasons = view(report, R.id.lv_jubao);
        await(() -> reasons.getCount() == 4 && texts(report).contains("虚假信息|"));
        click(report, R.id.tv_tj);
        assertEquals("请说明举报理由", ShadowToast.getTextOfLatestToast());
        tapRow(reasons, 0);
        type(report, R.id.et_qt, "图片不是本人");
        click(report, R.id.tv_tj);
        awaitToast("举报成功");
        assertTrue(report.isFinishing());
        // The report is looked up by id 2001; type 0 and content 虚假信息 come from the first reason
        // row tapped, and otherContent comes from et_qt.
        JSONObject stored = server.store.find("reports", "reportId", "2001");
        assertEquals("1002", stored.getString("memberId"));
        assertEquals("0", stored.getString("type"));
        assertEquals("虚假信息", stored.getString("content"));
        assertEquals("图片不是本人", stored.getString("otherContent"));
    }
}
