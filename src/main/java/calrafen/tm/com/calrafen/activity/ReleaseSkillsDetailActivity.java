/*
 * Lets the user publish either a skill (fbtype 1) or a demand (fbtype 0), or edit an existing
 * skill when the intent carries change == 1. onCreate reads intent extras and shared app info,
 * binds views, then fetches the subtype list; that result feeds the list adapter and, in edit
 * mode, starts a detail fetch that mHandler applies on the main thread as message 1. Each image
 * slot is picked from the gallery or camera and uploaded on a worker thread. The returned URL
 * lands in mImages, and message 0 refreshes that slot. Pressing tv_fb builds a tag string from
 * app.getInfo().types, validates the form and posts it, and the shared `position` field decides
 * which slot every pick, upload and delete touches.
 */
package calrafen.tm.com.calrafen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.SkillsDetailGridAdapter;
import calrafen.tm.com.calrafen.adapter.SkillsDetailListAdapter;
import calrafen.tm.com.calrafen.httpCallback.getSubTypeListCallback;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalInfoDetailCallback;
import calrafen.tm.com.calrafen.httpCallback.publishTechnicalCallback;
import calrafen.tm.com.calrafen.model.SelectAdapter;
import calrafen.tm.com.calrafen.model.SkillsDetailTypeModel;
import calrafen.tm.com.calrafen.model.SkilsDetailListModel;
import calrafen.tm.com.calrafen.model.getTechnicalInfoDetailModel;
import calrafen.tm.com.calrafen.model.publishDemandModel;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.views.GridVewinScrollView;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;

/**
 * 发布技能详情
 *
 */
public class ReleaseSkillsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Title bar back button; onClick finishes the activity when it is tapped.
     */
    private TextView back;
    private TextView title;
    /**
     * Shows the category name from the intent, or the typeName from the server in edit mode.
     */
    private TextView tv_type;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    /**
     * Free-text introduction (skill) or demand details (demand), capped at 120 characters by the
     * watcher set in setData.
     */
    private EditText et_fwjs;
    /**
     * Live character counter for et_fwjs, written as "n/120".
     */
    private TextView tv_num;
    private ListViewinScrollView lvs_type;
    /**
     * Subtype rows returned by getSubTypeList; the list adapter holds this same list, so addAll
     * followed by notifyDataSetChanged is enough to refresh it.
     */
    private ArrayList<SkilsDetailListModel> mData = new ArrayList<>();
    private SkillsDetailListAdapter mAdapter;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    /**
     * Uploaded image URLs in slot order, at most four; index i is shown in slot i+1 and copied
     * into imageOne..imageFour on publish.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Local path or generated file name for each picked image, kept with the same
     * replace-or-append rule as mImages.
     */
    private ArrayList<String> mImageFiles = new ArrayList<>();
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout rl_four;
    private ImageView iv_jianone;
    private ImageView iv_jiantwo;
    private ImageView iv_jianthree;
    private ImageView iv_jianfour;
    /**
     * Row container that deleteView hides and the reveal logic shows again once a third image
     * exists.
     */
    private LinearLayout ll_two;
    private EditText et_danwei;
    private EditText et_jg;
    private EditText et_kc;
    private TextView tv_fb;
    /**
     * Day-of-week grid used only in skill mode; setData gives it an adapter only when fbtype is 1.
     */
    private GridVewinScrollView gsv_time;
    private SkillsDetailGridAdapter mTimeAdapter;
    /**
     * Seven day labels, Monday through Sunday, that become the time grid's options in skill mode.
     */
    private ArrayList<String> mWeekDays = new ArrayList<>();
    /**
     * Selected day codes "1" to "7": filled from the shared types map on publish, or parsed from
     * the server's serverTime in edit mode.
     */
    private ArrayList<String> serviceTime = new ArrayList<>();
    private ArrayList<String> selectData = new ArrayList<>();
    /**
     * Tags already chosen for the skill being edited; the list adapter gets this list at
     * construction, so entries added later show up after a notify.
     */
    private ArrayList<SkillsDetailTypeModel> mSelectData = new ArrayList<>();
    /**
     * Option list and current selection shared with the time grid; `select` holds the chosen day
     * labels joined without separators.
     */
    private SelectAdapter selectAdapter = new SelectAdapter();
    /**
     * Result of the last getServiceTypeAll call; publishing goes ahead only when it is true.
     */
    private Boolean isSelectAll = false;
    /**
     * Sent as the "type" parameter of publishTechnical; stays "0" unless the intent supplies
     * skillType.
     */
    private String skillType = "0";
    /**
     * Starting selection for the time grid; it is empty, so in a new skill no day is preselected.
     */
    private String serverTime = "";
    /**
     * 1 puts the screen in edit mode: the subtype response then triggers getTechnicalInfoDetail
     * instead of an immediate list refresh.
     */
    private int change = 0;
    /**
     * Identifies the skill being edited; sent with both the detail fetch and publishTechnical, and
     * empty for a new skill.
     */
    private String technicalId = "";
    /**
     * Read from the shared app info in onCreate: 1 shows the skill form, 0 the demand form; other
     * values get neither branch's setup.
     */
    private int fbtype = 0;//发布类型
    /**
     * Stays empty until one of tv_bx, tv_nan or tv_nv is tapped, and is then sent unchanged with
     * publishDemand.
     */
    private String genderRequire = "";//n不限,m男,w女


    /**
     * 需求
     */
    private String type = "";//分类
    /**
     * Sent with the subtype fetch and both publish requests.
     */
    private String skuTypeId = "";//品类id
    /**
     * Shown only as the hint of the price field; the posted price comes from what the user types.
     */
    private String defaultPrice = "";//价格
    /**
     * Shown only as the hint of the unit field.
     */
    private String defaultUnit = "";//单位
    /**
     * Set by the tv_qt and tv_yt chips; sent empty if the user taps neither.
     */
    private String demandEffDate = "";//1.当前时间  7.7天内
    private TextView tv_qt;
    private TextView tv_yt;
    private TextView tv_nan;
    private TextView tv_nv;
    private TextView tv_tlzw;
    private TextView tv_wqzt;
    private TextView tv_xsfw;
    private EditText et_adress;


    /**
     * Chosen by the chip handlers: "1" to "4" from tv_one..tv_four in skill mode, "1" to "3" from
     * the demand chips; sent empty if nothing was tapped.
     */
    private String serviceWay = "";
    private String price = "";
    /**
     * Rebuilt from scratch by getServiceTypeAll on every publish press, then sent as the
     * serviceTypeAll parameter.
     */
    private StringBuilder serviceTypeAll = new StringBuilder();
    private String serviceIntroduce = "";
    private String imageOne = "";
    private String imageTwo = "";
    private String imageThree = "";
    private String imageFour = "";
    /**
     * Stock count for publishTechnical; an empty field is sent as "999".
     */
    private String inventory = "";
    /**
     * Device address from getIp; it can be null when there is no mobile or Wi-Fi connection.
     */
    private String ip = "";
    /**
     * Seeded from the cached fix in app info and overwritten by the location listener when a new
     * fix arrives.
     */
    private String latitude = "";
    /**
     * Longitude, sent under the request parameter name "location" to match the app info field it
     * comes from.
     */
    private String longitude = "";
    private String unit = "";
    /**
     * Most recent upload task; onDestroy passes it to removeCallbacks on the handler.
     */
    private upLoadImgRunable mRunable;
    private CalraFenApplication app;
    /**
     * Slot index 0 to 3 set by the last image or delete tap; the picker result, upload completion,
     * placeholder and delete all act on this index.
     */
    private int position = 0;
    /**
     * Dialog choices: index 0 opens the gallery (request code 1), index 1 the camera (request code
     * 2).
     */
    private String[] items = new String[]{"本地照片", "拍照"};
    /**
     * One-shot location client; a listener stops it after each fix, and getLocaltion starts it
     * again.
     */
    private LocationClient mLocationClient;
    private String tomeAdress = "";
    private LinearLayout ll_adress;
    private LinearLayout ll_fbxq;
    private TextView tv_fwfs_jn;
    private LinearLayout ll_fwfs_jn;
    private LinearLayout ll_fw_time;
    private TextView tv_js;
    private LinearLayout ll_sc;
    private LinearLayout ll_sczp;
    private TextView tv_fwjg;
    private LinearLayout ll_dw;
    private LinearLayout ll_jg;
    private LinearLayout ll_kc;
    private TextView tv_bx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads fbtype before initView, because initView binds the demand-only views only when
        // fbtype is 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_skills_detail);
        app = (CalraFenApplication) getApplication();
        fbtype = app.getInfo().fbtype;
        // Each extra replaces its field's default only when present, so a missing extra keeps the
        // empty or zero default.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("skuTypeId")) {
            skuTypeId = getIntent().getStringExtra("skuTypeId");
        }
        if (getIntent().hasExtra("defaultPrice")) {
            defaultPrice = getIntent().getStringExtra("defaultPrice");
        }
        if (getIntent().hasExtra("defaultUnit")) {
            defaultUnit = getIntent().getStringExtra("defaultUnit");
        }
        if (getIntent().hasExtra("technicalId")) {
            technicalId = getIntent().getStringExtra("technicalId");
        }
        if (getIntent().hasExtra("change")) {
            change = getIntent().getIntExtra("change", 0);
        }
        if (getIntent().hasExtra("skillType")) {
            skillType = getIntent().getStringExtra("skillType");
        }
        // Starts from the last cached coordinates so a publish request has values even before a
        // fresh fix arrives.
        longitude = app.getInfo().location;
        latitude = app.getInfo().latitude;
        mLocationClient = new LocationClient(getApplicationContext());
        // On each fix the coordinates go both to the shared app info and to this screen's fields,
        // then the client stops, so each start yields a single update.
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                app.getInfo().latitude = bdLocation.getLatitude() + "";
                app.getInfo().location = bdLocation.getLongitude() + "";
                latitude = bdLocation.getLatitude() + "";
                longitude = bdLocation.getLongitude() + "";
                mLocationClient.stop();
            }
        });
        mWeekDays.add("周一");
        mWeekDays.add("周二");
        mWeekDays.add("周三");
        mWeekDays.add("周四");
        mWeekDays.add("周五");
        mWeekDays.add("周六");
        mWeekDays.add("周日");
        // Order matters: setData uses the views bound by initView, and the subtype response calls
        // notifyDataSetChanged on the adapter that setData creates.
        initView();
        setData();
        getSubTypeList();
        // Makes the image slots square once layout has measured them: the height is set to
        // rl_one's width, and rl_four gets the same height.
        rl_one.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this resizing runs only on the first
                // layout pass.
                rl_one.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = rl_one.getWidth();
                ViewGroup.LayoutParams layoutParams = rl_one.getLayoutParams();
                layoutParams.height = w;
                rl_one.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = rl_four.getLayoutParams();
                layoutParams2.height = w;
                rl_four.setLayoutParams(layoutParams2);
            }
        });
    }

    /**
     * Loads the subtypes for skuTypeId; they become the rows of the tag list.
     */
    private void getSubTypeList() {
        OkHttpUtils.get().url("https://app.service.example/palm/getSubTypeList.html").addParams("sourceMobile", "android").addParams("token", CalraFenApplication.getKey().toLowerCase()).addParams("skuTypeId", skuTypeId).build().execute(new getSubTypeListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ArrayList<SkilsDetailListModel> response, int id) {
                // A null parsed body is reported as a data error, and the list is left empty.
                if (response == null) {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    mData.addAll(response);
                    // In edit mode the refresh is deferred: handler message 1 notifies the adapter
                    // after it has added the previously chosen tags.
                    if (change == 1) {
                        getTechnicalInfoDetail();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the saved skill for technicalId along with the stored login values; the result is
     * applied by mHandler case 1.
     */
    private void getTechnicalInfoDetail() {
        OkHttpUtils
                .get()
                .url("https://app.service.example/palm/getTechnicalInfoDetail.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getTechnicalInfoDetailCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getTechnicalInfoDetailModel response, int id) {
                        // The response is passed through the handler as message 1, and all view
                        // updates happen in handleMessage.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = response;
                        // onDestroy sets mHandler to null, so a response arriving after the screen
                        // is gone is dropped.
                        if (mHandler != null) mHandler.sendMessage(message);
                    }
                });
    }

    private void setData() {
        // The adapter receives both the subtype rows and the previously selected tags, and the tag
        // selection in getServiceTypeAll is read from the adapter map it builds.
        mAdapter = new SkillsDetailListAdapter(this, mData, mSelectData);
        lvs_type.setAdapter(mAdapter);
        tv_type.setText("技能品类：" + type);
        // Updates the counter and enforces the 120-character cap after each edit.
        et_fwjs.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length, e.g. typing the 50th character shows
                // "50/120".
                int number = s.length();
                tv_num.setText(number + "/120");
                selectionStart = et_fwjs.getSelectionStart();
                selectionEnd = et_fwjs.getSelectionEnd();
                // Over the cap it deletes the character just before the caret: with 121 characters
                // and the caret at 121, delete(120, 121) leaves 120.
                if (temp.length() > 120) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again; the text is now 120 characters long, so
                    // that second pass only updates the counter.
                    et_fwjs.setText(s);
                    // Restores the caret, clamped to the new length so it cannot point past the
                    // end.
                    et_fwjs.setSelection(Math.min(tempSelection, s.length()));
                    Toast.makeText(ReleaseSkillsDetailActivity.this, "超过限定数字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Skill mode: the time grid lists the weekday labels, with serverTime as its starting
        // selection, under the title used as the shared map key "服务时间".
        if (fbtype == 1) {
            selectAdapter.types.clear();
            selectAdapter.types.addAll(mWeekDays);
            selectAdapter.select = serverTime;
            mTimeAdapter = new SkillsDetailGridAdapter(this, selectAdapter, "Y", "服务时间");
            gsv_time.setAdapter(mTimeAdapter);
        } else if (fbtype == 0) {
            ll_fbxq.setVisibility(View.VISIBLE);
            tv_fwfs_jn.setVisibility(View.GONE);
            ll_fwfs_jn.setVisibility(View.GONE);
            ll_fw_time.setVisibility(View.GONE);
            tv_js.setText("需求详情");
            ll_sc.setVisibility(View.GONE);
            ll_sczp.setVisibility(View.GONE);
            tv_fwjg.setVisibility(View.GONE);
            ll_dw.setVisibility(View.GONE);
            ll_jg.setVisibility(View.GONE);
            ll_kc.setVisibility(View.GONE);
        }
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        et_fwjs = (EditText) findViewById(R.id.et_fwjs);
        tv_num = (TextView) findViewById(R.id.tv_num);
        lvs_type = (ListViewinScrollView) findViewById(R.id.lvs_type);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        iv_jianone = (ImageView) findViewById(R.id.iv_jianone);
        iv_jiantwo = (ImageView) findViewById(R.id.iv_jiantwo);
        iv_jianthree = (ImageView) findViewById(R.id.iv_jianthree);
        iv_jianfour = (ImageView) findViewById(R.id.iv_jianfour);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        et_danwei = (EditText) findViewById(R.id.et_danwei);
        et_jg = (EditText) findViewById(R.id.et_jg);
        et_kc = (EditText) findViewById(R.id.et_kc);
        tv_fb = (TextView) findViewById(R.id.tv_fb);
        gsv_time = (GridVewinScrollView) findViewById(R.id.gsv_time);
        // The demand-only views are bound only in demand mode; in skill mode these fields stay
        // null, and their click listeners below are never set.
        if (fbtype == 0) {
            tv_qt = (TextView) findViewById(R.id.tv_qt);
            tv_yt = (TextView) findViewById(R.id.tv_yt);
            tv_bx = (TextView) findViewById(R.id.tv_bx);
            tv_nan = (TextView) findViewById(R.id.tv_nan);
            tv_nv = (TextView) findViewById(R.id.tv_nv);
            tv_tlzw = (TextView) findViewById(R.id.tv_tlzw);
            tv_wqzt = (TextView) findViewById(R.id.tv_wqzt);
            tv_xsfw = (TextView) findViewById(R.id.tv_xsfw);
            ll_adress = (LinearLayout) findViewById(R.id.ll_adress);
            et_adress = (EditText) findViewById(R.id.et_adress);
            ll_fbxq = (LinearLayout) findViewById(R.id.ll_fbxq);
            tv_fwfs_jn = (TextView) findViewById(R.id.tv_fwfs_jn);
            ll_fwfs_jn = (LinearLayout) findViewById(R.id.ll_fwfs_jn);
            ll_fw_time = (LinearLayout) findViewById(R.id.ll_fw_time);
            tv_js = (TextView) findViewById(R.id.tv_js);
            ll_sc = (LinearLayout) findViewById(R.id.ll_sc);
            ll_sczp = (LinearLayout) findViewById(R.id.ll_sczp);
            tv_fwjg = (TextView) findViewById(R.id.tv_fwjg);
            ll_dw = (LinearLayout) findViewById(R.id.ll_dw);
            ll_jg = (LinearLayout) findViewById(R.id.ll_jg);
            ll_kc = (LinearLayout) findViewById(R.id.ll_kc);
        }
        // The title depends on the publish type.
        if (fbtype == 0) {
            title.setText("发布需求");
        } else if (fbtype == 1) {
            title.setText("发布技能");
        }
        // Shows the category's default unit and price as hints, without filling in the fields.
        et_danwei.setHint(defaultUnit);
        et_jg.setHint(defaultPrice);
        back.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        iv_one.setOnClickListener(this);
        iv_two.setOnClickListener(this);
        iv_three.setOnClickListener(this);
        iv_four.setOnClickListener(this);
        iv_jianone.setOnClickListener(this);
        iv_jiantwo.setOnClickListener(this);
        iv_jianthree.setOnClickListener(this);
        iv_jianfour.setOnClickListener(this);
        tv_fb.setOnClickListener(this);
        // Demand-only chips get listeners only when their views were bound above.
        if (fbtype == 0) {
            tv_qt.setOnClickListener(this);
            tv_yt.setOnClickListener(this);
            tv_bx.setOnClickListener(this);
            tv_nan.setOnClickListener(this);
            tv_nv.setOnClickListener(this);
            tv_tlzw.setOnClickListener(this);
            tv_wqzt.setOnClickListener(this);
            tv_xsfw.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Publish flow: collect the chosen tags, validate by mode, then send the matching
            // request.
            case R.id.tv_fb:
                // Sets isSelectAll and fills serviceTypeAll; when a subtype has no selection it
                // has already shown its own toast.
                getServiceTypeAll();
                if (isSelectAll) {
                    if (fbtype == 1) {
                        serviceIntroduce = et_fwjs.getText().toString();
                        if (serviceIntroduce.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请填写服务介绍", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        price = et_jg.getText().toString();
                        if (price.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请填写服务价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Copies up to four uploaded URLs into the image parameters; missing slots
                        // are sent as empty strings.
                        if (mImages.size() > 0) {
                            imageOne = mImages.get(0);
                        } else {
                            imageOne = "";
                        }
                        if (mImages.size() > 1) {
                            imageTwo = mImages.get(1);
                        } else {
                            imageTwo = "";
                        }
                        if (mImages.size() > 2) {
                            imageThree = mImages.get(2);
                        } else {
                            imageThree = "";
                        }
                        if (mImages.size() > 3) {
                            imageFour = mImages.get(3);
                        } else {
                            imageFour = "";
                        }
                        // A skill needs at least two uploaded images; the check counts mImages, so
                        // an upload still in progress does not count.
                        if (mImages.size() < 2) {
                            Toast.makeText(getApplicationContext(), "请上传至少两张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        inventory = et_kc.getText().toString();
                        if (inventory.isEmpty()) {
                            inventory = "999";
                        }
                        // getLocaltion starts a fresh fix but does not wait for it; the request
                        // below reads whatever latitude and longitude hold at that moment.
                        ip = getIp();
                        getLocaltion();
                        unit = et_danwei.getText().toString();
                        if (unit.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请填写价格单位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        serviceTime.clear();
                        // Reads the day codes the time grid stored in the shared types map under
                        // its title key "服务时间".
                        serviceTime.addAll(app.getInfo().types.get("服务时间"));
                        if (serviceTime.size() <= 0) {
                            Toast.makeText(getApplicationContext(), "请选择服务时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Joins the day codes with commas and keeps only "1" to "7", e.g.
                        // ["1","3","7"] becomes "1,3,7"; publishTechnical reads the result from
                        // the time field.
                        time = new StringBuilder();
                        for (int i = 0; i < serviceTime.size(); i++) {
                            if (i == serviceTime.size() - 1) {
                                if ("1".equals(serviceTime.get(i))) {
                                    time.append(1);
                                } else if ("2".equals(serviceTime.get(i))) {
                                    time.append(2);
                                } else if ("3".equals(serviceTime.get(i))) {
                                    time.append(3);
                                } else if ("4".equals(serviceTime.get(i))) {
                                    time.append(4);
                                } else if ("5".equals(serviceTime.get(i))) {
                                    time.append(5);
                                } else if ("6".equals(serviceTime.get(i))) {
                                    time.append(6);
                                } else if ("7".equals(serviceTime.get(i))) {
                                    time.append(7);
                                }
                            } else {
                                if ("1".equals(serviceTime.get(i))) {
                                    time.append("1,");
                                } else if ("2".equals(serviceTime.get(i))) {
                                    time.append("2,");
                                } else if ("3".equals(serviceTime.get(i))) {
                                    time.append("3,");
                                } else if ("4".equals(serviceTime.get(i))) {
                                    time.append("4,");
                                } else if ("5".equals(serviceTime.get(i))) {
                                    time.append("5,");
                                } else if ("6".equals(serviceTime.get(i))) {
                                    time.append("6,");
                                } else if ("7".equals(serviceTime.get(i))) {
                                    time.append("7,");
                                }
                            }
                        }
                        publishTechnical();
                    } else if (fbtype == 0) {
                        serviceIntroduce = et_fwjs.getText().toString();
                        if (serviceIntroduce.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "请填写需求详情", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ip = getIp();
                        getLocaltion();
                        publishDemand();
                    }
                }
                break;
            // Each image slot records its index in position before opening the dialog, so the
            // activity result and upload know which slot to fill.
            case R.id.iv_one:
                position = 0;
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(picture, 1);
                                break;
                            case 1:
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(camera, 2);
                                break;
                        }
                    }
                }).create().show();
                break;
            // Each delete button records its slot index, and deleteView removes that entry.
            case R.id.iv_jianone:
                position = 0;
                deleteView();
                break;
            case R.id.iv_two:
                position = 1;
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(picture, 1);
                                break;
                            case 1:
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(camera, 2);
                                break;
                        }
                    }
                }).create().show();
                break;
            case R.id.iv_jiantwo:
                position = 1;
                deleteView();
                break;
            case R.id.iv_three:
                position = 2;
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(picture, 1);
                                break;
                            case 1:
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(camera, 2);
                                break;
                        }
                    }
                }).create().show();
                break;
            case R.id.iv_jianthree:
                position = 2;
                deleteView();
                break;
            case R.id.iv_four:
                position = 3;
                new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(picture, 1);
                                break;
                            case 1:
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(camera, 2);
                                break;
                        }
                    }
                }).create().show();
                break;
            case R.id.iv_jianfour:
                position = 3;
                deleteView();
                break;
            // Chip pairs and groups work as single choice: the tapped chip gets the yellow
            // background and white text, and the others revert to gray.
            case R.id.tv_qt:
                demandEffDate = "1";
                tv_qt.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_yt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_qt.setTextColor(Color.parseColor("#ffffff"));
                tv_yt.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_yt:
                demandEffDate = "7";
                tv_yt.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_qt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_yt.setTextColor(Color.parseColor("#ffffff"));
                tv_qt.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_bx:
                genderRequire = "n";
                tv_bx.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_nan.setBackgroundResource(R.drawable.shape_gray_25);
                tv_nv.setBackgroundResource(R.drawable.shape_gray_25);
                tv_bx.setTextColor(Color.parseColor("#ffffff"));
                tv_nan.setTextColor(Color.parseColor("#C5C5C5"));
                tv_nv.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_nan:
                genderRequire = "m";
                tv_nan.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_nv.setBackgroundResource(R.drawable.shape_gray_25);
                tv_bx.setBackgroundResource(R.drawable.shape_gray_25);
                tv_nan.setTextColor(Color.parseColor("#ffffff"));
                tv_nv.setTextColor(Color.parseColor("#C5C5C5"));
                tv_bx.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_nv:
                genderRequire = "w";
                tv_nv.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_nan.setBackgroundResource(R.drawable.shape_gray_25);
                tv_bx.setBackgroundResource(R.drawable.shape_gray_25);
                tv_nv.setTextColor(Color.parseColor("#ffffff"));
                tv_nan.setTextColor(Color.parseColor("#C5C5C5"));
                tv_bx.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            // All three demand service-way chips hide the address row.
            case R.id.tv_tlzw:
                serviceWay = "1";
                tv_tlzw.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_wqzt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_xsfw.setBackgroundResource(R.drawable.shape_gray_25);
                tv_tlzw.setTextColor(Color.parseColor("#ffffff"));
                tv_wqzt.setTextColor(Color.parseColor("#C5C5C5"));
                tv_xsfw.setTextColor(Color.parseColor("#C5C5C5"));
                ll_adress.setVisibility(View.GONE);
                break;
            case R.id.tv_wqzt:
                serviceWay = "2";
                tv_wqzt.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_tlzw.setBackgroundResource(R.drawable.shape_gray_25);
                tv_xsfw.setBackgroundResource(R.drawable.shape_gray_25);
                tv_wqzt.setTextColor(Color.parseColor("#ffffff"));
                tv_tlzw.setTextColor(Color.parseColor("#C5C5C5"));
                tv_xsfw.setTextColor(Color.parseColor("#C5C5C5"));
                ll_adress.setVisibility(View.GONE);
                break;
            case R.id.tv_xsfw:
                serviceWay = "3";
                tv_xsfw.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_wqzt.setBackgroundResource(R.drawable.shape_gray_25);
                tv_tlzw.setBackgroundResource(R.drawable.shape_gray_25);
                tv_xsfw.setTextColor(Color.parseColor("#ffffff"));
                tv_wqzt.setTextColor(Color.parseColor("#C5C5C5"));
                tv_tlzw.setTextColor(Color.parseColor("#C5C5C5"));
                ll_adress.setVisibility(View.GONE);
                break;
            // Skill-mode service way chips; tv_one and tv_tlzw both write "1" into the same
            // serviceWay field.
            case R.id.tv_one:
                serviceWay = "1";
                tv_one.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                tv_one.setTextColor(Color.parseColor("#ffffff"));
                tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_two:
                serviceWay = "2";
                tv_two.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                tv_two.setTextColor(Color.parseColor("#ffffff"));
                tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_three:
                serviceWay = "3";
                tv_three.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                tv_three.setTextColor(Color.parseColor("#ffffff"));
                tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            case R.id.tv_four:
                serviceWay = "4";
                tv_four.setBackgroundResource(R.drawable.shape_yellow_25);
                tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                tv_four.setTextColor(Color.parseColor("#ffffff"));
                tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                break;
            // Leaves without a result, so the caller gets the default canceled code.
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts a demand; "type" is fixed to "0" here, while publishTechnical sends skillType.
     */
    private void publishDemand() {
        OkHttpUtils.post().url("https://app.service.example/palm/publishDemand.html").addParams("sourceMobile", "android").addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("serviceWay", serviceWay)
                .addParams("serviceTypeAll", serviceTypeAll.toString())
                .addParams("demandDetails", serviceIntroduce)
                .addParams("ip", ip)
                .addParams("latitude", latitude)
                .addParams("location", longitude)
                .addParams("type", "0")
                .addParams("skuTypeId", skuTypeId)//品类id
                .addParams("demandEffDate", demandEffDate)
                .addParams("genderRequire", genderRequire)
                .build().execute(new publishTechnicalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(publishDemandModel response, int id) {
                // Any parsed response is treated as success: the shared tag selections are cleared
                // so the next form starts empty, and result code 1 is returned to the caller.
                Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                app.getInfo().types.clear();
                setResult(1);
                finish();
            }
        });
    }

    /**
     * Reapplies the options and starts the client; the listener registered in onCreate stops it
     * after the first fix.
     */
    private void getLocaltion() {
        setLocationOption();
        mLocationClient.start();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        // Asks for coordinates in the bd09ll system, and latitude/longitude are sent in that
        // system.
        option.setCoorType("bd09ll");// 返回的定位结果坐标系
        // A scan span of 0 requests a single fix instead of periodic updates.
        option.setScanSpan(0);// 仅定位一次
        option.setIsNeedAddress(true);// 定位结果包含地址信息
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);// 包含位置语义化信息
        option.setIsNeedLocationPoiList(true);// 需要POI信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);// 不使用模拟GPS
        mLocationClient.setLocOption(option);
    }

    /**
     * Returns the device address for the active network: on mobile data the first non-loopback
     * IPv4 address found on any interface, on Wi-Fi the address reported by WifiManager.
     */
    private String getIp() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No network, another network type, or no usable address all fall through to null.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intIP2StringIP(wifiInfo.getIpAddress());
            }
        }
        return null;
    }

    /**
     * 将ip的整数形式转换成ip形式
     */
    public static String intIP2StringIP(int ipInt) {
        return (ipInt & 0xFF) + "." +
                ((ipInt >> 8) & 0xFF) + "." +
                ((ipInt >> 16) & 0xFF) + "." +
                (ipInt >> 24 & 0xFF);
    }

    /**
     * Builds the serviceTypeAll JSON text from each subtype's selected tags and sets isSelectAll;
     * it returns early with a toast for the first subtype that has no selection.
     */
    private void getServiceTypeAll() {
        // Clears the previous attempt so repeated presses never append to an older string.
        serviceTypeAll.setLength(0);
        Log.e("---TAG---", app.getInfo().types.size() + "sss" + app.getInfo().types.toString() + "ddd" + String.valueOf(app.getInfo().types.get(android.R.attr.key)));
        ArrayList<String> keys = new ArrayList<>();
        HashMap<String, List<String>> temps = new HashMap<>();
        // One grid adapter per subtype, keyed by subtype name; the selected tags for each key are
        // read from the shared app.getInfo().types map.
        HashMap<String, SkillsDetailGridAdapter> adapters = mAdapter.getAdapters();
        if (adapters.size() > 0) {
            serviceTypeAll.append("[");
            // Copies the keys into a list in the map's iteration order, so index i below names the
            // same subtype in both loops.
            Iterator<Map.Entry<String, SkillsDetailGridAdapter>> iter = adapters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, SkillsDetailGridAdapter> entry = iter.next();
                String key = entry.getKey();
                Log.e("---TAG---", entry.getValue().getTypes().size() + "ddd");
                Log.e("---TAG---", app.getInfo().types.size() + "sss" + entry.getValue().toString() + app.getInfo().types.toString() + "ddd" + String.valueOf(app.getInfo().types.get(key)));
                keys.add(key);
            }
            // Example with keys A (tags x, y) and B (tag z): the output is
            // [{"subcataname":"A","tags":["x","y"]},{"subcataname":"B","tags":["z"]}]. The last
            // tag of a subtype closes its object, and the very last also closes the array.
            for (int i = 0; i < adapters.size(); i++) {
                serviceTypeAll.append("{\"subcataname\":\"" + keys.get(i) + "\",\"tags\":[\"");
                List<String> types = app.getInfo().types.get(keys.get(i));
                // An empty or missing selection for any subtype stops the build with a toast and
                // isSelectAll false, and publishing is then skipped.
                if (types != null && types.size() > 0) {
                    isSelectAll = true;
                } else {
                    Toast.makeText(this, "请至少选一项" + keys.get(i), Toast.LENGTH_SHORT).show();
                    isSelectAll = false;
                    return;
                }
                for (int j = 0; j < types.size(); j++) {
                    if (i == adapters.size() - 1 && j == types.size() - 1) {
                        serviceTypeAll.append(types.get(j) + "\"]}]");
                    } else if (j == types.size() - 1) {
                        serviceTypeAll.append(types.get(j) + "\"]},");
                    } else {
                        serviceTypeAll.append(types.get(j) + "\",\"");
                    }
                }
            }
        } else {
            serviceTypeAll.append("[]");
            isSelectAll = true;
        }
    }

    /**
     * Comma-joined day codes built in onClick just before publishTechnical, which sends them as
     * serviceTime.
     */
    private StringBuilder time;

    /**
     * Posts a new skill, or an edit of an existing one when technicalId is set, along with every
     * form value collected in onClick.
     */
    private void publishTechnical() {
        OkHttpUtils.post().url("https://app.service.example/palm/publishTechnical.html").addParams("sourceMobile", "android").addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("serviceWay", serviceWay)
                .addParams("serviceTime", time.toString())
                .addParams("serviceTypeAll", serviceTypeAll.toString())
                .addParams("serviceIntroduce", serviceIntroduce)
                .addParams("price", price)
                .addParams("imageOne", imageOne)
                .addParams("imageTwo", imageTwo)
                .addParams("imageThree", imageThree)
                .addParams("imageFour", imageFour)
                .addParams("inventory", inventory)
                .addParams("ip", ip)
                .addParams("latitude", latitude)
                .addParams("location", longitude)
                .addParams("unit", unit)
                .addParams("type", skillType)
                .addParams("skuTypeId", skuTypeId)//品类id
                .addParams("technicalId", technicalId)
                .build().execute(new publishTechnicalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(publishDemandModel response, int id) {
                // On success it finishes silently: shared selections are cleared and result code 1
                // is set, with no toast, unlike publishDemand.
                app.getInfo().types.clear();
                setResult(1);
                finish();
            }
        });
    }

    /**
     * Uploads one picked image on a worker thread started by uploadImg; on success it stores the
     * URL at the current position and posts handler message 0.
     */
    class upLoadImgRunable implements Runnable {
        private File file;
        private String path;

        public upLoadImgRunable(File file, String path) {
            this.file = file;
            this.path = path;
        }

        @Override
        public void run() {
            // Sends the file as a single multipart form part named "file", with the given path or
            // name as its filename.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            MultipartBody requestBody = builder
                    .addPart(Headers.of("Content-Disposition", "form-data; name=" + "\"" + "file" + "\"" + ";filename=" + "\"" + path + "\""), fileBody).build();
            Request request = new Request.Builder().url("https://app.service.example//picture/uploadImg.html").post(requestBody).build();
            OkHttpClient mOkHttpClient = new OkHttpClient();
            try {
                // A blocking call is fine here because run() executes on its own thread.
                Response response = mOkHttpClient.newCall(request).execute();
                String jsonString = response.body().string();
                if (!response.isSuccessful()) {
                    // Toasts must go through runOnUiThread because this code runs off the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ReleaseSkillsDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    JSONObject object = new JSONObject(jsonString);
                    int errorCode = object.getInt("errorCode");
                    // errorCode 0 means success, and the image URL is preLink followed by
                    // fileName.
                    if (errorCode == 0) {
                        String fileName = MyUtils.JsonString(object, "fileName");
                        String preLink = MyUtils.JsonString(object, "preLink");
                        Log.e("----IMAGE----", preLink + fileName);
                        // position is read when the upload finishes, not when it started, so the
                        // URL lands in whichever slot was tapped last.
                        addImages(preLink + fileName);
                        // Checks for null because onDestroy clears mHandler while an upload may
                        // still be running.
                        if (mHandler != null) mHandler.sendEmptyMessage(0);
                    } else {
                        final String errorMsg = object.getString("errorMsg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ReleaseSkillsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (IOException e) {
                Log.d("TAG", "upload IOException ", e);
            } catch (JSONException e) {
                Log.d("TAG", "upload JSONException ", e);
            }
        }
    }

    /**
     * Removes the image at position and shifts the rest left. The branch depends on how many
     * images exist: the slot that becomes empty gets the add icon, its delete button is hidden,
     * and the slot after it is hidden.
     */
    private void deleteView() {
        if (mImages.size() == 4) {
            Glide.with(this).load(R.mipmap.add).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_four);
            iv_jianfour.setVisibility(View.GONE);
            // Four images: slot four returns to the add icon; after removal setImages reloads the
            // remaining three into slots one to three.
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 3) {
            // Three images: the row holding slots three and four is hidden, and slot three shows
            // the add icon.
            ll_two.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.add).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_three);
            iv_jianthree.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 2) {
            // Two images: slot three is hidden and slot two becomes the add slot, e.g. deleting
            // slot 0 moves the second image into iv_one.
            rl_three.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.mipmap.add).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_two);
            iv_jiantwo.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        } else if (mImages.size() == 1) {
            // One image: slot two is hidden and slot one is reset to the add icon, with no images
            // left to reload.
            rl_two.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.mipmap.add).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
            iv_jianone.setVisibility(View.GONE);
            mImages.remove(position);
            setImages();
        }
    }

    /**
     * Reloads slots one to n from mImages in order; slots past the list size keep whatever the
     * caller set.
     */
    private void setImages() {
        if (mImages.size() > 0) {
            Glide.with(this).load(mImages.get(0)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
        }
        if (mImages.size() > 1) {
            Glide.with(this).load(mImages.get(1)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_two);
        }
        if (mImages.size() > 2) {
            Glide.with(this).load(mImages.get(2)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_three);
        }
        if (mImages.size() > 3) {
            Glide.with(this).load(mImages.get(3)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_four);
        }
    }

    /**
     * Main-thread handler: message 0 follows a finished upload, and message 1 carries the loaded
     * skill detail.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Loads the new URL into the slot at position, then showImage reveals the next
                    // add slot and this slot's delete button.
                    if (position == 0) {
                        Glide.with(ReleaseSkillsDetailActivity.this).load(mImages.get(position)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
                    }
                    if (position == 1) {
                        Glide.with(ReleaseSkillsDetailActivity.this).load(mImages.get(position)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_two);
                    }
                    if (position == 2) {
                        Glide.with(ReleaseSkillsDetailActivity.this).load(mImages.get(position)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_three);
                    }
                    if (position == 3) {
                        Glide.with(ReleaseSkillsDetailActivity.this).load(mImages.get(position)).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_four);
                    }
                    showImage();
                    break;
                case 1:
                    // Fills the form from the saved skill: category text, service way chip, days,
                    // tags, text, images, unit, price and stock.
                    getTechnicalInfoDetailModel data = (getTechnicalInfoDetailModel) msg.obj;
                    tv_type.setText(data.typeName);
                    // Applies the saved service way with the same highlighting and serviceWay
                    // value as tapping the matching chip.
                    if ("1".equals(data.serverWay)) {
                        serviceWay = "1";
                        tv_one.setBackgroundResource(R.drawable.shape_yellow_25);
                        tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_one.setTextColor(Color.parseColor("#ffffff"));
                        tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                    } else if ("2".equals(data.serverWay)) {
                        serviceWay = "2";
                        tv_two.setBackgroundResource(R.drawable.shape_yellow_25);
                        tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_two.setTextColor(Color.parseColor("#ffffff"));
                        tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                    } else if ("3".equals(data.serverWay)) {
                        serviceWay = "3";
                        tv_three.setBackgroundResource(R.drawable.shape_yellow_25);
                        tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_four.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_three.setTextColor(Color.parseColor("#ffffff"));
                        tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_four.setTextColor(Color.parseColor("#C5C5C5"));
                    } else if ("4".equals(data.serverWay)) {
                        serviceWay = "4";
                        tv_four.setBackgroundResource(R.drawable.shape_yellow_25);
                        tv_two.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_three.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_one.setBackgroundResource(R.drawable.shape_gray_25);
                        tv_four.setTextColor(Color.parseColor("#ffffff"));
                        tv_two.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_three.setTextColor(Color.parseColor("#C5C5C5"));
                        tv_one.setTextColor(Color.parseColor("#C5C5C5"));
                    }
                    // Each day is detected by a substring check, e.g. serverTime "1,3" gives
                    // labels 周一周三 and codes ["1","3"].
                    serviceTime.clear();
                    StringBuilder str = new StringBuilder();
                    if (data.serverTime.contains("1")) {
                        str.append("周一");
                        serviceTime.add("1");
                    }
                    if (data.serverTime.contains("2")) {
                        str.append("周二");
                        serviceTime.add("2");
                    }
                    if (data.serverTime.contains("3")) {
                        str.append("周三");
                        serviceTime.add("3");
                    }
                    if (data.serverTime.contains("4")) {
                        str.append("周四");
                        serviceTime.add("4");
                    }
                    if (data.serverTime.contains("5")) {
                        str.append("周五");
                        serviceTime.add("5");
                    }
                    if (data.serverTime.contains("6")) {
                        str.append("周六");
                        serviceTime.add("6");
                    }
                    if (data.serverTime.contains("7")) {
                        str.append("周日");
                        serviceTime.add("7");
                    }
                    // The grid marks days by their labels, so the concatenated label string
                    // becomes its selection before the refresh.
                    selectAdapter.select = str.toString();
                    mTimeAdapter.notifyDataSetChanged();
                    selectData.clear();
                    // Adding the saved tags to mSelectData and notifying lets the list adapter
                    // show which tags were chosen before.
                    mSelectData.addAll(data.typeAll);
                    mAdapter.notifyDataSetChanged();
                    et_fwjs.setText(data.introduce);
                    // Rebuilds mImages from the saved URLs in order; each present image also
                    // reveals the next add slot and its own delete button, as showImage does after
                    // an upload.
                    mImages.clear();
                    if (data.imgOne != null && !data.imgOne.isEmpty()) {
                        mImages.add(data.imgOne);
                        Glide.with(ReleaseSkillsDetailActivity.this).load(data.imgOne).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
                        if (rl_two.getVisibility() == View.INVISIBLE) {
                            Glide.with(ReleaseSkillsDetailActivity.this).load(R.mipmap.add).asBitmap().into(iv_two);
                            rl_two.setVisibility(View.VISIBLE);
                        }
                        if (iv_jianone.getVisibility() == View.GONE) {
                            iv_jianone.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data.imgTwo != null && !data.imgTwo.isEmpty()) {
                        mImages.add(data.imgTwo);
                        Glide.with(ReleaseSkillsDetailActivity.this).load(data.imgTwo).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_two);
                        if (rl_three.getVisibility() == View.INVISIBLE) {
                            Glide.with(ReleaseSkillsDetailActivity.this).load(R.mipmap.add).asBitmap().into(iv_three);
                            rl_three.setVisibility(View.VISIBLE);
                        }
                        if (iv_jiantwo.getVisibility() == View.GONE) {
                            iv_jiantwo.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data.imgThree != null && !data.imgThree.isEmpty()) {
                        mImages.add(data.imgThree);
                        Glide.with(ReleaseSkillsDetailActivity.this).load(data.imgThree).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_three);
                        if (ll_two.getVisibility() == View.GONE) {
                            Glide.with(ReleaseSkillsDetailActivity.this).load(R.mipmap.add).asBitmap().into(iv_four);
                            ll_two.setVisibility(View.VISIBLE);
                        }
                        if (iv_jianthree.getVisibility() == View.GONE) {
                            iv_jianthree.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data.imgFour != null && !data.imgFour.isEmpty()) {
                        mImages.add(data.imgFour);
                        Glide.with(ReleaseSkillsDetailActivity.this).load(data.imgFour).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_four);
                        if (iv_jianfour.getVisibility() == View.GONE) {
                            iv_jianfour.setVisibility(View.VISIBLE);
                        }
                    }
                    // Fills the text fields with saved values, which replace the default hints.
                    et_danwei.setText(data.unit);
                    et_jg.setText(data.price);
                    et_kc.setText(data.inventory);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores canceled picks and results without data.
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                // Gallery pick: resolves the content URI to a file path through the image DATA
                // column.
                case 1:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) break;
                    cursor.moveToFirst();
                    cursor.getColumnIndex(filePathColumn[0]);
                    // Column 0 is the only column in the projection, so it holds the file path.
                    String picturePath = cursor.getString(0);
                    // Some content URIs give no file path; the pick is then dropped without
                    // changing the slot.
                    if (picturePath == null) {
                        cursor.close();
                        break;
                    }
                    // Records the local path for this slot, shows the upload placeholder, then
                    // uploads the file on a worker thread.
                    addFile(cursor.getString(0));
                    setDefaultImage();
                    uploadImg(new File(picturePath), cursor.getString(0));
                    cursor.close();
                    break;
                // Camera capture without an output URI returns a small thumbnail Bitmap in the
                // "data" extra, which is saved to a file before uploading.
                case 2:
                    String sdStatus = Environment.getExternalStorageState();
                    // Requires mounted external storage, because the image is written there before
                    // upload.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    // Builds the file name by formatting a Date through yyyyMMddHHmmss and
                    // appending .jpg.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date(resultCode);
                    String str = format.format(date);
                    String name = str + ".jpg";
                    addFile(name);
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream fos = null;
                    File dirPath = new File("/sdcard/xxk/");
                    dirPath.mkdirs();
                    String filename = dirPath.getPath() + "/" + name;
                    try {
                        // Writes the thumbnail as a JPEG at quality 100 into the xxk folder on
                        // external storage.
                        fos = new FileOutputStream(filename);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    setDefaultImage();
                    uploadImg(new File(filename), name);
                    break;
            }
        }
    }

    /**
     * Shows the upload placeholder in the slot at position until handler message 0 replaces it
     * with the uploaded image.
     */
    private void setDefaultImage() {
        if (position == 0) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_one);
        }
        if (position == 1) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_two);
        }
        if (position == 2) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_three);
        }
        if (position == 3) {
            Glide.with(this).load(R.mipmap.upload_img).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_four);
        }
    }

    /**
     * After slot position+1 gets an image, this reveals the slot after it with the add icon and
     * shows the filled slot's delete button.
     */
    private void showImage() {
        if (position + 1 == 1) {
            if (rl_two.getVisibility() == View.INVISIBLE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_two);
                rl_two.setVisibility(View.VISIBLE);
            }
            if (iv_jianone.getVisibility() == View.GONE) {
                iv_jianone.setVisibility(View.VISIBLE);
            }
        }
        if (position + 1 == 2) {
            if (rl_three.getVisibility() == View.INVISIBLE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_three);
                rl_three.setVisibility(View.VISIBLE);
            }
            if (iv_jiantwo.getVisibility() == View.GONE) {
                iv_jiantwo.setVisibility(View.VISIBLE);
            }
        }
        // A third image shows the row holding slot four.
        if (position + 1 == 3) {
            if (ll_two.getVisibility() == View.GONE) {
                Glide.with(this).load(R.mipmap.add).asBitmap().into(iv_four);
                ll_two.setVisibility(View.VISIBLE);
            }
            if (iv_jianthree.getVisibility() == View.GONE) {
                iv_jianthree.setVisibility(View.VISIBLE);
            }
        }
        // Slot four has no following slot, so its delete button appears only once all four images
        // exist.
        if (mImages.size() == 4) {
            if (iv_jianfour.getVisibility() == View.GONE) {
                iv_jianfour.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the entry when the list already reaches position, otherwise appends; with one entry
     * and position 3 the new item goes to index 1.
     */
    private void addFile(String string) {
        if (mImageFiles.size() > position) {
            mImageFiles.set(position, string);
        } else {
            mImageFiles.add(string);
        }
    }

    /**
     * Each upload gets its own thread, and mRunable keeps only the latest task.
     */
    private void uploadImg(File file, String s) {
        mRunable = new upLoadImgRunable(file, s);
        new Thread(mRunable).start();
    }

    /**
     * Same replace-or-append rule as addFile, applied to uploaded URLs.
     */
    private void addImages(String s) {
        if (mImages.size() > position) {
            mImages.set(position, s);
        } else {
            mImages.add(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared tag and day selections so another screen does not inherit them.
        app.getInfo().types.clear();
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeCallbacks(mRunable);
        // Nulling the handler makes late network and upload callbacks skip their view updates,
        // since each checks mHandler for null.
        mHandler = null;
        // Stops any location request still running.
        mLocationClient.stop();
    }
}
