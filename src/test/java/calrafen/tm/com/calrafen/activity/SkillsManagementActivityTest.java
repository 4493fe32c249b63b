/*
 * Opens skills management from the personal info screen and checks its tab pager, what each entry
 * row starts, and that the tabs come back intact after their view is rebuilt.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import calrafen.tm.com.calrafen.R;

public class SkillsManagementActivityTest extends PublishCase {

    /**
     * Taps the view and returns the started screen's short class name and its url extra, joined by
     * a space. It reads "null" when the intent carries no url.
     */
    private static String opened(SkillsManagementActivity hub, int id) {
        click(hub, id);
        Intent next = nextStarted();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("url");
    }

    @Test
    public void showsInvitationTabsAndOpensManualCertificationAndMySkills() throws Exception {
        signIn("1001");
        click(Robolectric.buildActivity(PersonlInfoActivity.class).setup().get(), R.id.rl_jngl);
        SkillsManagementActivity hub = follow(SkillsManagementActivity.class);
        assertEquals("技能管理", text(hub, R.id.title));
        ViewPager tabs = hub.findViewById(R.id.vp_jngl);
        // Row 0 of the first page's list shows the member name, which shows the invitation data
        // loaded into the first tab.
        assertEquals("李女士", text(row((ListView) tabs.getChildAt(0).findViewById(R.id.lv_yy), 0), R.id.tv_name));
        click(hub, R.id.tv_yyy);
        // This tab label moves the pager to page 1.
        assertEquals(1, tabs.getCurrentItem());

        // The two help entries open the web screen at different article pages. The certification
        // and my-skills entries open their own screens without a url.
        assertEquals(".activity.WebActivity https://api.service.example/palm/article/6/detail.html", opened(hub, R.id.tv_right));
        assertEquals(".activity.WebActivity https://api.service.example/palm/article/4/detail.html", opened(hub, R.id.ll_sysc));
        assertEquals(".activity.PersonalAuthenticationActivity null", opened(hub, R.id.ll_jnrz));
        assertEquals(".activity.MySkillsActivity null", opened(hub, R.id.ll_wdjn));

        // Covering the content with an empty fragment and popping it back makes the tabs build
        // their view again. The pager must then still have three pages and refill its first list.
        FragmentManager fm = hub.getSupportFragmentManager();
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate(); // back to the tabs: their view is made again
        ViewPager again = hub.findViewById(R.id.vp_jngl);
        assertEquals(3, again.getAdapter().getCount());
        assertEquals("李女士", text(row((ListView) again.getChildAt(0).findViewById(R.id.lv_yy), 0), R.id.tv_name));
    }
}
