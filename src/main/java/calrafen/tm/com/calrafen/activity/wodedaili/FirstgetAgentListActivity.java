/*
 * Shows the signed-in agent's own agency page: a header filled at once from the app's cached user
 * info, summary figures fetched from the server, and two tabs hosting fragments. onCreate binds
 * the views, takes the FragmentManager and opens tab 0. onStart calls getAgentInfo every time the
 * screen becomes visible. Its callback stores addtime, count, peoplecount and city in fields and
 * sends message 0. mHandler then copies those fields into the views and picks the level label from
 * levelId. Tab clicks go through setTabSelection, which resets both tabs, hides any created
 * fragment and then shows or lazily adds the chosen one.
 */
package calrafen.tm.com.calrafen.activity.wodedaili;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.domain.tcgb.Personal;
import calrafen.tm.com.calrafen.domain.tcgb.Technical;
import calrafen.tm.com.calrafen.domain.wodedaili.DailiUser;
import calrafen.tm.com.calrafen.domain.wodedaili.Order;
import calrafen.tm.com.calrafen.domain.wodedaili.SecondAgentInfo;
import calrafen.tm.com.calrafen.fragment.wodedaili.Daili_AllFragment;
import calrafen.tm.com.calrafen.fragment.wodedaili.Daili_ThismonthFragment;
import calrafen.tm.com.calrafen.utils.MyUtils;

/*
* 我的代理
*/
public class FirstgetAgentListActivity extends Activity implements View.OnClickListener {
    /**
     * Must be set before setTabSelection runs, which is why onCreate fetches it before selecting
     * tab 0.
     */
    private FragmentManager fragmentManager;
    private CalraFenApplication app;
    //    本月代理layout,全部代理layout,二级代理TextView,设置背景颜色的layout
    private LinearLayout dtmLayout, daLayout;
    private TextView dtmText, daText;
    private TextView back, title, time, secondAgent, tv_peoplecount, name, call;
    private TextView alluser;
    private ImageView touxiang;
    private RelativeLayout backgroud;
    private ArrayList<Order> olist;
    /**
     * Summary values from the latest successful getAgentInfo response, read by mHandler when it
     * handles message 0.
     */
    private String  addtime,count,first,peoplecount;
    private ArrayList<DailiUser> dlist;
    private int changecolor = 0xff12b7f5;
    private DailiUser dailiuser;
    private ArrayList<SecondAgentInfo> salist;
    private SecondAgentInfo sa;
    private ArrayList<Personal> perlist;
    private Personal p;
    private ArrayList<Technical> tlist;
    private Technical t;
    /**
     * Each tab fragment is created on its first selection and then kept, so switching tabs hides
     * and shows the same instances instead of recreating them.
     */
    private Daili_ThismonthFragment dtmFragment;
    private Daili_AllFragment daFragment;
    private TextView level;
    private String city;
    private Order o;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_agent_list);
        app = (CalraFenApplication) getApplication();
        initview();
        fragmentManager = getFragmentManager();
        // Opens the this-month tab by default; it needs initview to have bound dtmText and
        // dtmLayout first.
        setTabSelection(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the summary figures refresh each time the screen returns to
        // the foreground.
        getAgentInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The "allueser" text opens the second-level agent list; it is hidden for
            // district-level agents by mHandler.
            case R.id.allueser:
                Log.e("onClick: ", "secondAgentall");
                Intent intent = new Intent(this, SecondAgentListActivity.class);
                startActivity(intent);
                break;
            case R.id.dtmlayout:
                setTabSelection(0);
                Log.e("onClick: ", "settab0");
                break;
            case R.id.dalayout:
                setTabSelection(1);
                Log.e("onClick: ", "settab1");
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initview() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的代理");
        back.setOnClickListener(this);
        dtmLayout = (LinearLayout) findViewById(R.id.dtmlayout);
        daLayout = (LinearLayout) findViewById(R.id.dalayout);
        dtmText = (TextView) findViewById(R.id.thismonth);
        daText = (TextView) findViewById(R.id.all);
        tv_peoplecount = (TextView) findViewById(R.id.tv_peoplecount);
//        头像
        touxiang = (ImageView) findViewById(R.id.touxiang);
        // Header values come from app.getInfo() as cached at this moment, not from the server
        // response, so they do not change when getAgentInfo finishes.
        Glide.with(getApplicationContext())
                .load(app.getInfo().head)
                .into(touxiang);
        backgroud = (RelativeLayout) findViewById(R.id.background);
        backgroud.setBackgroundResource(R.mipmap.dailibackgroud);
        name = (TextView) findViewById(R.id.name);
        name.setText("性别：" + app.getInfo().nickName);
        level = (TextView) findViewById(R.id.level);
        call = (TextView) findViewById(R.id.call);
        call.setText("电话：" + app.getInfo().mobile);

        alluser = (TextView) findViewById(R.id.allueser);
        alluser.setOnClickListener(this);
        secondAgent = (TextView) findViewById(R.id.secondAgent);
        time = (TextView) findViewById(R.id.time);
        dtmLayout.setOnClickListener(this);
        daLayout.setOnClickListener(this);
        secondAgent.setOnClickListener(this);
    }

    /**
     * Bound to the main looper when the activity is constructed, so the network callback can hand
     * view updates to the UI thread through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    time.setText(addtime);
                    alluser.setText("二级代理："+count);
                    tv_peoplecount.setText("用户数："+peoplecount);

                    // levelId "2" labels the agent as city level and "1" as district level, each
                    // followed by the server's city. Any other value leaves the layout's default
                    // level text.
                    level = (TextView) findViewById(R.id.level);
                    if (app.getInfo().levelId.equals("2")){
                        level.setText("级别：市代-"+city);
                    }
                    if (app.getInfo().levelId.equals("1")){
                        level.setText("级别：区代-"+city);
                        //二级代理隐藏
                        alluser.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

//    Tab切换页面，主体 dailiFragment
    private void setTabSelection(int index) {
        // Resets both tabs to unselected colors (blue text on white) before the chosen one is
        // inverted to white on blue, so only one tab ever looks selected.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every fragment already created, so only the selected one stays visible in
        // R.id.content.
        hideFragments(transaction);
        // Index 0 selects the this-month tab, and 1 or any other value selects the all-agents tab.
        // For example, 0 then 1 adds daFragment on its first use and hides dtmFragment; a later 0
        // just shows the existing dtmFragment again.
        switch (index) {
            case 0:
                Log.e("setTabSelection: ", "case0");
                dtmText.setTextColor(Color.parseColor("#FFFFFF"));
                dtmLayout.setBackgroundColor(Color.parseColor("#007aff"));
                if (dtmFragment == null) {
                    dtmFragment = new Daili_ThismonthFragment();
                    transaction.add(R.id.content, dtmFragment);
                } else {
                    transaction.show(dtmFragment);
                }
                break;
            case 1:
            default:
                Log.e("setTabSelection: ", "case1");
                daText.setTextColor(Color.parseColor("#FFFFFF"));
                daLayout.setBackgroundColor(Color.parseColor("#007aff"));
                if (daFragment == null) {
                    daFragment = new Daili_AllFragment();
                    transaction.add(R.id.content, daFragment);
                } else {
                    transaction.show(daFragment);
                }
                break;
        }
        // Commits the hide, add and show steps together; the fragment manager applies them after
        // this call returns, not immediately.
        transaction.commit();
    }

    //    清楚选装状态
    private void clearSelection() {

        dtmText.setTextColor(Color.parseColor("#007aff"));
        dtmLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Only logs the integer value of a color; it does not change any view.
        Log.e("clearSelection: ", Color.parseColor("#82858b") + "1 ");
        daText.setTextColor(Color.parseColor("#007aff"));
        daLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        Log.e("clearSelection: ", Color.parseColor("#82858b") + "2 ");
    }

    //    隐藏fragment，
    private void hideFragments(FragmentTransaction transaction) {
        if (dtmFragment != null) {
            transaction.hide(dtmFragment);
        }
        if (daFragment != null) {
            transaction.hide(daFragment);
        }
    }

    /**
     * Requests the agent summary with state "2", authenticated by the lowercased application key
     * and the stored "tokening" and "memberId".
     */
    private void getAgentInfo() {
        OkHttpUtils.get()
                .url("https://api.example/palm/getAgentInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("state", "2")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        JSONObject json = new JSONObject(string);
                        olist = new ArrayList<>();
                        String errorCode = json.getString("errorCode");
                        // Any errorCode other than "0" discards the response: string becomes null
                        // and no message is sent, so the views keep their previous values.
                        if (errorCode == null || !"0".equals(errorCode)) {
                            json.getString("errorMsg");
                            string = null;
                        } else {
                            first = MyUtils.getString(json,"first");
                            count = MyUtils.getString(json,"count");
                            peoplecount = MyUtils.getString(json,"peoplecount");
                            addtime = MyUtils.getString(json,"addTime");
                            city = MyUtils.getString(json,"city");
                            Log.e("zzzzz", "" + first);
                            JSONArray result = json.getJSONArray("result");
                            // Each element of "result" becomes one Order with nickname, avatar,
                            // join time, total amount and member id, collected into a fresh olist
                            // for this response.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jj = (JSONObject) result.get(i);
                                o = new Order();
                                o.setNickName(MyUtils.getString(jj,"nickName"));
                                o.setHead(MyUtils.getString(jj,"head"));
                                o.setAddTime(MyUtils.getString(jj,"addTime"));
                                o.setAllAmount(MyUtils.getString(jj,"allAmount"));
                                o.setMemberId(MyUtils.getString(jj,"memberId"));
                                olist.add(o);
                            }
                            // Sent only after every summary field is assigned, so the handler
                            // reads one consistent response.
                            mHandler.sendEmptyMessage(0);
                        }
                        return string;
                    }

                    // Network and parse failures are swallowed, and the screen keeps whatever it
                    // showed before.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }
}
