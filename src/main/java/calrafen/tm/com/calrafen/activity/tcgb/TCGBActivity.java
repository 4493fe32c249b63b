/*
 * Loads one member's public profile and service skills for the id passed in the intent, and lets
 * the user toggle a praise (collect) mark on that member. onCreate reads the "id" extra and binds
 * the views. onStart then calls tcgbdetails, which runs every time the screen becomes visible. Its
 * callback parses the JSON into the shared fields p and tlist and sends message 0 to mHandler. The
 * handler fills the views, sets change from isPraise and attaches a TcgbAdapter to the grid.
 * Clicking dianzan sends the current change value through dianzan() and then flips the icon and
 * change locally.
 */
package calrafen.tm.com.calrafen.activity.tcgb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.tcgb.TcgbAdapter;
import calrafen.tm.com.calrafen.domain.tcgb.Personal;
import calrafen.tm.com.calrafen.domain.tcgb.Technical;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class TCGBActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView touxiang;
    /**
     * Member id taken from the intent extra "id" and sent as the "id" parameter of both requests;
     * it stays null when the extra is absent.
     */
    private String memberid_Data;
    /**
     * Praise state as a string: "0" means not praised and "1" means praised. mHandler sets it from
     * the server's isPraise and onClick flips it. It stays null until a load succeeds with
     * isPraise "true" or "false", and while null, clicks on dianzan match neither branch and do
     * nothing.
     */
    private String change;

    private LinearLayout dianzan;
    private ImageView sex;
    private TextView name;
    private TextView age;
    private RecyclerView alljineng;
    private TextView memberid;
    private TextView location;

    private CalraFenApplication app;
    private ImageView iv_sc;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_back;

    private Personal p;
    private Technical t;
    private GridLayoutManager tGridLayoutManager;
    private ArrayList<Personal> perlist;
    private ArrayList<Technical> tlist;
    private TcgbAdapter tadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcgb);
        app = (CalraFenApplication) getApplication();

        if (getIntent().hasExtra("id")) {
            memberid_Data = getIntent().getStringExtra("id");

        }
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once in onCreate, so returning to this screen reloads
        // the profile and replaces p, tlist and the grid adapter.
        tcgbdetails();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("同城广播");
        tv_right.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);


        touxiang = (ImageView) findViewById(R.id.touxiang);
        sex = (ImageView) findViewById(R.id.sex);
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        memberid = (TextView) findViewById(R.id.menberid);
        location = (TextView) findViewById(R.id.location);
        iv_sc = (ImageView) findViewById(R.id.iv_sc);

        alljineng = (RecyclerView) findViewById(R.id.jineng_all);
        // Skills are laid out three per row, so five technicals fill one full row and two cells of
        // a second.
        tGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        alljineng.setLayoutManager(tGridLayoutManager);
        // Placeholder text built from the raw intent id, shown until message 0 replaces it with
        // the server's memberId; with no extra, string concatenation shows "null".
        memberid.setText("用户  " + memberid_Data);
        //        点赞收藏
        dianzan = (LinearLayout) findViewById(R.id.dianzan);
        dianzan.setOnClickListener(this);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper. That lets the network callback hand view updates to the UI
     * thread instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Reads p and tlist as left by the latest parse; message 0 is only sent after both
                // are filled.
                case 0:
                    name.setText("姓名：" + p.getNick());
                    Log.e("nick", "" + p.getNick());
                    sex.setVisibility(View.VISIBLE);
                    age.setVisibility(View.GONE);
                    // Sex "2" selects the female icon, and every other value, including "1",
                    // selects the male icon.
                    if (p.getSex().equals("2")) {
                        sex.setImageResource(R.mipmap.fmale);
                    } else if (p.getSex().equals("1")) {
                        sex.setImageResource(R.mipmap.male);
                    } else if (!p.getSex().equals("2") && !p.getSex().equals("1")) {
                        sex.setImageResource(R.mipmap.male);
                    }
                    Log.e("onClick: ", "" + Boolean.getBoolean(p.getIsPraise()));
                    //验证是否收藏
                    if (p.getIsPraise().equals("false")) {
                        iv_sc.setImageResource(R.mipmap.unfop);
                        change = "0";
                        Log.e("onClick: ", "" + change);
                    }
                    //验证是否收藏
                    if (p.getIsPraise().equals("true")) {
                        iv_sc.setImageResource(R.mipmap.fopafter);
                        change = "1";
                        Log.e("onClick: ", "" + change);

                    }

                    // Loads the avatar URL cropped to a circle, with the launcher icon shown while
                    // loading and on failure; dontAnimate stops the fade that would otherwise
                    // replace the placeholder.
                    Glide.with(TCGBActivity.this)
                            .load(p.getHead())
                            .placeholder(R.mipmap.ic_launcher)
                            .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                            .error(R.mipmap.ic_launcher)
                            .dontAnimate()
                            .into(touxiang);
                    memberid.setText("用户ID：" + p.getMemberid());

                    // A city of exactly "??" hides the location row; any other value, including an
                    // empty one, is shown as text.
                    if ("??".equals(p.getCity())) {
                        location.setVisibility(View.GONE);
                    } else {
                        location.setText(p.getCity());
                    }
                    // A fresh adapter over the newly parsed tlist is set on each load, so the grid
                    // always shows the latest list.
                    tadapter = new TcgbAdapter(tlist, TCGBActivity.this);
                    Log.e("fadapter", "" + String.valueOf(tlist));
                    Log.e("pdata", tlist.size() + "'");
                    alljineng.setAdapter(tadapter);
                    Log.e("ZHZHZHZHZHZHZHZH", tlist.size() + "");
                    break;
                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianzan:
                Log.e("onClick: ", "dianzan");
                //判断状态
                if ("0".equals(change)) {
                    dianzan();
                    iv_sc.setImageResource(R.mipmap.fopafter);
                    change = "1";
                    Log.e("onClick: ", "" + change);
                } else if ("1".equals(change)) {
                    dianzan();
                    iv_sc.setImageResource(R.mipmap.unfop);
                    change = "0";
                    Log.e("onClick: ", "" + change);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void tcgbdetails() {
        // Authenticates with the lowercased application key plus the stored "tokening" and
        // "memberId", and asks for the member whose id came from the intent.
        OkHttpUtils.get().url("https://api.example/palm/getMemberinfoFromRadio.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("id", memberid_Data)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        JSONObject jsonobject = new JSONObject(string);
                        tlist = new ArrayList<>();
                        perlist = new ArrayList<>();
                        p = new Personal();
                        // getString throws if errorCode is missing; the library then routes the
                        // failure to the empty onError and no view changes.
                        String errorCode = jsonobject.getString("errorCode");

                        // isPraise is stored before the error check, but it only reaches the
                        // screen through message 0, which is sent only for errorCode "0".
                        p.setIsPraise(MyUtils.getString(jsonobject, "isPraise"));
                        Log.e("hhhhhhhhh", "" + p.getIsPraise());

                        Log.e("errorcode", "" + errorCode);

                        if (errorCode.equals("0")) {
//        _____________个人信息____________
                            JSONObject jsonobject1 = jsonobject.getJSONObject("member");
                            p.setHead(jsonobject1.getString("head"));
                            Log.e("parseNetwork--p.head ", "" + p.getHead());

                            p.setNick(jsonobject1.getString("nickName"));
                            Log.e("parseNetwork--p.head ", "" + p.getNick());
                            p.setMemberid(jsonobject1.getString("memberId"));
                            Log.e("parseNetwork--p.head ", "" + p.getMemberid());
                            p.setSex(MyUtils.JsonString(jsonobject1, "sex"));
                            p.setCity(MyUtils.JsonString(jsonobject1, "city"));

//        ____________服务技能信息____________
                            JSONArray result = jsonobject.getJSONArray("technicals");
                            // Each entry of "technicals" becomes one Technical with id,
                            // introduction and type name. An empty array leaves tlist empty, so
                            // the grid shows no cells but the profile still fills in.
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject o = (JSONObject) result.get(i);
                                t = new Technical();
                                t.setTechnicalId(MyUtils.getString(o, "technicalId"));
                                t.setServiceIntroduce(MyUtils.getString(o, "serviceIntroduce"));
                                t.setTypeName(MyUtils.getString(o, "typeName"));
                                tlist.add(t);
                            }
                            p.setTechnicalsjson(tlist);
                            Log.e("parseNetworkrrrrr",tlist.size()+"");
                            perlist.add(p);
                            // Sent only after p and tlist are complete, so the handler never sees
                            // a half-parsed member.
                            mHandler.sendEmptyMessage(0);
                        }

                        // The raw body is returned only as the callback result; onResponse ignores
                        // it, so all display work goes through mHandler.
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

    private void dianzan() {
        Log.e("dianzan: ", "" + change);
        // Sends the praise request with fixed state "0" and type set to change as it stands before
        // onClick flips it.
        OkHttpUtils.get().url("https://api.example/palm/memberPraise.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("id", memberid_Data)
                .addParams("state", "0")
                .addParams("type", change)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The reply body is read and returned but never used, so the server's
                        // answer does not affect the icon or change.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }
}
