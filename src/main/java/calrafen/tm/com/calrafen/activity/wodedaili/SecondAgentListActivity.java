/*
 * Shows the signed-in member's second-level agents in a vertical list, loading them from a web
 * service each time the screen becomes visible. onCreate builds the views and an empty list, then
 * onStart sends a GET request whose callback parses the JSON into SecondAgentInfo objects. It
 * stores them in the shared salist field and signals mHandler. The handler then wraps salist in a
 * new adapter and attaches it to the RecyclerView, so the list is replaced rather than appended on
 * every load.
 */
package calrafen.tm.com.calrafen.activity.wodedaili;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.wodedailiAdapter.Daili_SecondAdapter;
import calrafen.tm.com.calrafen.domain.wodedaili.SecondAgentInfo;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class SecondAgentListActivity extends Activity implements View.OnClickListener {

    private RecyclerView seconddaili;
    private ImageView back;
    private TextView title;
    private ArrayList<SecondAgentInfo> salist;
    private Daili_SecondAdapter sadapter;
    private CalraFenApplication app;
    private SecondAgentInfo sa;
    private LinearLayoutManager sllmanager;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity, which is the main thread. Its handleMessage therefore touches views on the UI
     * thread. Message 0 is the only code handled and means salist has just been refilled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A fresh adapter is built on every message because parsing swaps salist for a
                    // new ArrayList, and an old adapter would still hold the previous list.
                    sadapter = new Daili_SecondAdapter(salist, SecondAgentListActivity.this);
                    seconddaili.setAdapter(sadapter);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not only the first time. onCreate has already
        // set app and the RecyclerView by this point.
        loadSecondAgents();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seconddaili);
        app = (CalraFenApplication) getApplication();

        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的代理");
        back.setOnClickListener(this);
        salist = new ArrayList<SecondAgentInfo>();
        seconddaili = (RecyclerView) findViewById(R.id.secondlist);
        sllmanager = new LinearLayoutManager(this);
        seconddaili.setLayoutManager(sllmanager);
        // The RecyclerView's own size is fixed, so changes to the adapter's contents do not force
        // a layout size recalculation.
        seconddaili.setHasFixedSize(true);
    }

    private void loadSecondAgents() {
        OkHttpUtils.get().url("https://app.example/palm/getSecondAgent.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                Log.e("parseNetworkResponse: ", "ok");
                JSONObject json = new JSONObject(response.body().string());
                // A new list is started per response, so a second load does not keep the first
                // load's entries.
                salist = new ArrayList<SecondAgentInfo>();
                String errorCode = json.getString("errorCode");

                // Only errorCode "0" counts as success. For example,
                // {"errorCode":"0","result":[a,b]} yields two entries and message 0. Any other
                // code returns null without sending a message, leaving the list on screen
                // unchanged.
                if (errorCode != null && "0".equals(errorCode)) {
                    JSONArray result = json.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jj = (JSONObject) result.get(i);
                        // The sa field is reassigned per element, so after the loop it holds the
                        // last parsed agent.
                        sa = new SecondAgentInfo();
                        Log.e("parse", "" + MyUtils.getString(jj, "head"));
                        if ("".equals(MyUtils.getString(jj, "head"))) {
                            sa.setHead(String.valueOf(R.mipmap.ic_launcher));
                        }
                        sa.setHead(MyUtils.getString(jj, "head"));
                        Log.e("parseNetworkResponse---head ", sa.getHead() + "");
                        // MyUtils.getString reads each field from the element by its JSON key,
                        // with addTime feeding setAddtime.
                        sa.setNickName(MyUtils.getString(jj, "nickName"));
                        sa.setAddtime(MyUtils.getString(jj, "addTime"));
                        sa.setDistrict(MyUtils.getString(jj, "district"));
                        sa.setMobile(MyUtils.getString(jj, "mobile"));
                        salist.add(sa);
                        Log.e("parseNetworkResponse: ", salist.size() + "");
                    }
                    // The list is handed to the UI through the handler rather than by touching the
                    // RecyclerView from this callback.
                    mHandler.sendEmptyMessage(0);
                    return salist;
                }

                json.getString("errorMsg");
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and tapping it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                Log.e("onClick: ", "back");
                finish();
                break;
        }
    }
}
