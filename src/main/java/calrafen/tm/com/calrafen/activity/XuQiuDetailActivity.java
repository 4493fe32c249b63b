/*
 * Shows one demand's details from values passed in the launching Intent, then fills a list of
 * members who accepted it, fetched from the server. onCreate copies the extras into fields.
 * initView binds views and uses the type extra to choose which controls appear. setData fills the
 * texts, avatar and tag flow and creates the list adapter, and only then does getMemberInvited
 * request the first page, whose callback appends to the list that adapter already holds. Clicks go
 * through onClick to one of three actions: accept the demand, run the manage request (which closes
 * the screen), or open a chat, which first requires login.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.getMemberInvitedAdapter;
import calrafen.tm.com.calrafen.flowlayout.FlowLayout;
import calrafen.tm.com.calrafen.flowlayout.TagAdapter;
import calrafen.tm.com.calrafen.flowlayout.TagFlowLayout;
import calrafen.tm.com.calrafen.httpCallback.demandManageCallback;
import calrafen.tm.com.calrafen.httpCallback.getMemberInvitedCallback;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.model.getMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

/**
 * 找需求详情
 */

public class XuQiuDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView back;
    private TextView title;
    private TagFlowLayout tfl_types;
    private ImageView iv_type;
    private TextView tv_typename;
    private TextView tv_fbtime;
    private TextView tv_endTime;
    private TextView tv_yytime;
    private TextView tv_endTime2;
    private ListView lv_yybj;
    /**
     * Tag strings flattened out of the serviceTypeAll JSON in setData, in order; this is the
     * backing list of the tag flow adapter.
     */
    private ArrayList<String> mData;
    private ImageView iv_right;
    private TextView tv_qt;
    private LinearLayout ll_bottom;
    private TextView tv_ljyy;
    private TextView tv_chat;
    private CalraFenApplication app;
    /**
     * Sent as query parameters by getMemberInvited; within this class the request always asks for
     * page 1 with 20 rows.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Each string extra defaults to "" so that views and request parameters get an empty value
     * rather than null when the launcher omits that extra.
     */
    private String demandId = "";
    private String serviceTypeAll = "";
    private String endTime = "";
    private String nickname = "";
    private String head = "";
    private String skuTypeName = "";
    private String skuTypeImg = "";
    private String distance = "";
    private String addTime = "";
    private String invitedCount = "";
    private String hxUserName = "";
    /**
     * Display mode read from the Intent; initView handles 0 and 1, and any other value, including
     * the default -1, leaves the layout's own visibility and gives iv_right no click listener.
     */
    private int type= -1;
    private getMemberInvitedAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in setData, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<getMemberInvitedModel> mInvitedData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xu_qiu);
        app = (CalraFenApplication) getApplication();
        mData = new ArrayList<>();
        // Each extra is read only when present, so a missing key keeps the field's default instead
        // of overwriting it with null.
        if (getIntent().hasExtra("demandId")){
            demandId = getIntent().getStringExtra("demandId");
        }
        if (getIntent().hasExtra("serviceTypeAll")){
            serviceTypeAll = getIntent().getStringExtra("serviceTypeAll");
        }
        if (getIntent().hasExtra("endTime")){
            endTime = getIntent().getStringExtra("endTime");
        }
        if (getIntent().hasExtra("nickname")){
            nickname = getIntent().getStringExtra("nickname");
        }
        if (getIntent().hasExtra("head")){
            head = getIntent().getStringExtra("head");
        }
        if (getIntent().hasExtra("skuTypeName")){
            skuTypeName = getIntent().getStringExtra("skuTypeName");
        }
        if (getIntent().hasExtra("skuTypeImg")){
            skuTypeImg = getIntent().getStringExtra("skuTypeImg");
        }
        if (getIntent().hasExtra("distance")){
            distance = getIntent().getStringExtra("distance");
        }
        if (getIntent().hasExtra("addTime")){
            addTime = getIntent().getStringExtra("addTime");
        }
        if (getIntent().hasExtra("invitedCount")){
            invitedCount = getIntent().getStringExtra("invitedCount");
        }
        if (getIntent().hasExtra("hxUserName")){
            hxUserName = getIntent().getStringExtra("hxUserName");
        }
        if (getIntent().hasExtra("type")){
            // The -1 fallback matches the field default, so a missing or unreadable extra gives
            // the same result.
            type = getIntent().getIntExtra("type",-1);
        }
        // Order matters: initView must bind views before setData writes to them, and setData must
        // create mAdapter before the invited-members callback calls notifyDataSetChanged on it.
        initView();
        setData();
        getMemberInvited();
    }

    /**
     * 已应邀者
     */
    private void getMemberInvited() {
        // GET request carrying the session credentials: token is the application key lowercased,
        // and tokening and memberId come from stored preferences.
        OkHttpUtils.get().url("https://service.example/palm/getMemberInvited.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("pageNo",pageNo+"")
                .addParams("pageSize",pageSize+"")
                .addParams("demandId",demandId)
                .build()
                .execute(new getMemberInvitedCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getMemberInvitedModel> response, int id) {
                        // A null parsed result is reported with the same network-error toast as a
                        // transport failure, and the list is left unchanged.
                        if(response==null){
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        }else {
                            // Appends instead of replacing, so any rows already in mInvitedData
                            // are kept.
                            mInvitedData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Fills the header views from the Intent fields, builds the tag flow and attaches the
     * invited-members adapter.
     */
    private void setData() {
        tv_endTime.setText(endTime);
        // The avatar from the head extra is drawn circular-cropped into iv_type, with a
        // placeholder shown until it loads.
        Glide.with(this).load(head)
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.mipmap.xxk_default)
                .into(iv_type);
        tv_typename.setText(skuTypeName);
        tv_fbtime.setText(addTime);
        tv_yytime.setText(addTime);
        tv_endTime2.setText(endTime);
        try {
            // serviceTypeAll must be a JSON array of objects that each have a "tags" string array;
            // for example [{"tags":["a","b"]},{"tags":["c"]}] gives mData = a, b, c.
            JSONArray jsonarray = new JSONArray(serviceTypeAll);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONArray tags = ((JSONObject)jsonarray.get(i)).getJSONArray("tags");
                for (int j = 0; j < tags.length(); j++) {
                    mData.add((String) tags.get(j));
                }
            }

            tfl_types.setAdapter(new TagAdapter<String>(mData) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    // Each tag gets its own freshly inflated TextView; no parent is passed, so no
                    // layout params are taken from the flow layout.
                    TextView tv = (TextView) LayoutInflater.from(XuQiuDetailActivity.this).inflate(R.layout.text_item, null);
                    tv.setText(tag);
                    return tv;
                }
            });
        } catch (JSONException e) {
            // If the JSON is malformed, the tag flow gets no adapter, but execution continues
            // below so the list adapter is still set.
            e.printStackTrace();
        }

        // The display type is passed to the adapter along with the shared list.
        mAdapter = new getMemberInvitedAdapter(this,mInvitedData,type);
        lv_yybj.setAdapter(mAdapter);
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tfl_types = (TagFlowLayout) findViewById(R.id.tfl_types);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        tv_fbtime = (TextView) findViewById(R.id.tv_fbtime);
        tv_yytime = (TextView) findViewById(R.id.tv_yytime);
        tv_endTime2 = (TextView) findViewById(R.id.tv_endTime2);
        lv_yybj = (ListView) findViewById(R.id.lv_yybj);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_qt = (TextView) findViewById(R.id.tv_qt);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_ljyy = (TextView) findViewById(R.id.tv_ljyy);
        tv_chat = (TextView) findViewById(R.id.tv_chat);


        title.setText("需求详情");
        // Type 0 hides the right icon, shows the bottom bar and labels the list as other invitees'
        // quotes; type 1 shows the icon, wires it to demandManage, hides the bottom bar and puts
        // the count in the label, for example invitedCount "3" gives a text containing 3.
        if(type==0){
            iv_right.setVisibility(View.GONE);
            tv_qt.setText("其他应邀者报价");
            ll_bottom.setVisibility(View.VISIBLE);
        }else if(type==1){
            iv_right.setVisibility(View.VISIBLE);
            tv_qt.setText("已有"+invitedCount+"位服务者应邀");
            ll_bottom.setVisibility(View.GONE);
            iv_right.setOnClickListener(this);
        }
        // tv_ljyy and tv_chat get listeners in every mode, even when ll_bottom is hidden.
        back.setOnClickListener(this);
        tv_ljyy.setOnClickListener(this);
        tv_chat.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_ljyy:
                setDemandInvited();
                break;
            case R.id.iv_right:
                demandManage();
                break;
            case R.id.tv_chat:
                // Before the chat opens, the counterpart's nickname and head are saved locally
                // under hxUserName, which is used for both of the first two UserInfo fields and is
                // also passed as the chat's userId.
                if (app.isLogin()){
                    UserInfo info = new UserInfo(hxUserName, hxUserName, nickname, head);
                    DatabaseUtils.getHelper().save(info);
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", hxUserName);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 对需求管理操作
     */
    private void demandManage() {
        // POST with the type parameter fixed to "0".
        OkHttpUtils.post().url("https://service.example/palm/demandManage.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("demandId",demandId)
                .addParams("type","0")
                .build()
                .execute(new demandManageCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Whatever string the callback delivers is shown as a toast, then the
                        // screen returns result 0 (the value of RESULT_CANCELED) and closes, with
                        // no check of the content.
                        Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                        setResult(0);
                        finish();
                    }
                });
    }

    /**
     * 应邀
     */
    private void setDemandInvited() {
        // Sends the accept request for demandId; the screen stays open whatever the outcome.
        OkHttpUtils.get().url("https://service.example/palm/setDemandInvited.html")
                .addParams("sourceMobile","android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("demandId",demandId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Success means errorCode is exactly "0"; any other code shows the
                            // server's errorMsg. If either key is missing, getString throws and
                            // the catch below logs it without showing anything.
                            String errorCode = json.getString("errorCode");
                            if (errorCode!=null&&"0".equals(errorCode)){
                                Toast.makeText(getApplicationContext(),"应邀成功",Toast.LENGTH_SHORT).show();
                            }else {
                                String errorMsg = json.getString("errorMsg");
                                Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
