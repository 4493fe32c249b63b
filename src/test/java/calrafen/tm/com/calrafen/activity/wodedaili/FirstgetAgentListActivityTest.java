/*
 * Signed in as 1001, adds an order confirmed now for agent 2002 and opens the personal fragment
 * inside a plain FragmentActivity. It follows the agent entry into the first-level agent screen
 * and checks the level, the user count and the second-level count. It then checks the this-month
 * earnings list, which holds only the new order, and the all-time list, which holds three. Last,
 * it opens the second-level agent list.
 */
package calrafen.tm.com.calrafen.activity.wodedaili;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.StandInCase;
import calrafen.tm.com.calrafen.fragment.mainactivity.NewPersonalFragment;

public class FirstgetAgentListActivityTest extends StandInCase {

    @Test
    public void earningsThisMonthAndInAllAndTheSecondLevelAgents() throws Exception {
        signIn("1001");
        // The confirm time is formatted from the current clock so that the 88.00 order counts as
        // this month's earning.
        server.store.table("orders").add(new JSONObject().put("orderId", "2399").put("providerId", "2002").put("amount", "88.00")
                .put("confirmTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        FragmentActivity personal = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the name is awaited.
        personal.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewPersonalFragment()).commitNow();
        await(() -> text(personal, R.id.tv_name).equals("王师傅"));
        click(personal, R.id.tv_my_daili);
        FirstgetAgentListActivity daili = follow(FirstgetAgentListActivity.class);
        await(() -> text(daili, R.id.allueser).equals("二级代理：1"));
        assertEquals("级别：市代-深圳市", text(daili, R.id.level));
        assertEquals("用户数：5", text(daili, R.id.tv_peoplecount));

        RecyclerView month = daili.findViewById(R.id.thismonthlist);
        await(() -> month.getChildCount() == 1);
        assertEquals("小陈收到了88.00元。", text(month.getChildAt(0), R.id.thisneirong));
        click(daili, R.id.dalayout);
        // The all-time list is looked up through await because it is only expected after the
        // dalayout tap has taken effect.
        RecyclerView all = await(() -> daili.findViewById(R.id.alllist));
        await(() -> all.getChildCount() == 3);
        assertEquals("小陈收到了88.00元。", text(all.getChildAt(0), R.id.allneirong));
        // The new 88.00 order is listed first and the seeded 60.00 one third, out of three rows.
        assertEquals("李阿姨收到了60.00元。", text(all.getChildAt(2), R.id.allneirong));

        click(daili, R.id.allueser);
        SecondAgentListActivity second = follow(SecondAgentListActivity.class);
        RecyclerView agents = second.findViewById(R.id.secondlist);
        await(() -> agents.getChildCount() == 1);
        assertEquals("赵经理", text(agents.getChildAt(0), R.id.secondname));
        assertEquals("南山区", text(agents.getChildAt(0), R.id.secondadress));
        assertEquals("13800002003", text(agents.getChildAt(0), R.id.secondphone));
    }
}
