/*
 * Shows the detail screen for one demand, with every field taken from Intent extras in onCreate;
 * initView then finds and wires the views, and setData fills them. The integer extra type picks
 * the mode: when it is 1, the grab button tv_qd is hidden and the invitation list lvs_xq is shown
 * and reloaded from the server on every onStart through getMemberInvited; otherwise the list is
 * hidden and tv_qd opens a price-and-description dialog whose input is sent by setDemandInvited.
 * Tapping the location opens a popup that is built once and offers two external map apps; each is
 * launched after an isAvilible package check, or a market page is opened instead. After a
 * successful grab, the success dialog's confirm posts message 0 to mHandler, which closes the
 * screen one second later.
 */
package calrafen.tm.com.calrafen.activity.xiuqu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.NewFwAdapter;
import calrafen.tm.com.calrafen.adapter.friendAdapter.FriendsItemAdapter;
import calrafen.tm.com.calrafen.httpCallback.getMemberInvitedCallback;
import calrafen.tm.com.calrafen.httpCallback.setInvitedPriceCallbakc;
import calrafen.tm.com.calrafen.interfaces.friends.RecyclerItemClickListener;
import calrafen.tm.com.calrafen.model.getMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.AlertTools;
import calrafen.tm.com.calrafen.utils.MyUtils;
import calrafen.tm.com.calrafen.utils.NewAlertListenter;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;

/**
 * 需求信息
 */
public class NewXiuQiuActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_qd;
    /**
     * 头像
     */
    private ImageView iv_head;
    /**
     * 昵称
     */
    private TextView tv_nickname;

    /**
     * 性别符号
     */
    private ImageView iv_sex;
    /**
     * 年龄
     */
    private TextView tv_age;

    /**
     * 需求类型
     */
    private TextView tv_skyuname;
    /**
     * 佣金
     */
    private TextView tv_moneyReward;
    /**
     * 截止时间
     */
    private TextView tv_endTime;
    /**
     * 服务地点
     */
    private TextView tv_location;
    /**
     * 需求描述
     */
    private TextView tv_demandDetails;

    /**
     * 图片
     */
    private RecyclerView pic;
    /**
     * Holds the non-empty image URLs from the extras imageOne through imageNine, in that order, so
     * it has at most nine entries; the grid adapter and the full-screen preview share this same
     * list, so a grid position is also a valid preview index.
     */
    private ArrayList<String> picllist = new ArrayList<>();

    /**
     * 邀请列表
     */
    private ListViewinScrollView lvs_xq;

    /**
     * nAdapter feeds picllist into the image grid; mAdapter binds mYData to lvs_xq.
     */
    private FriendsItemAdapter nAdapter;
    private ArrayList<String> mData = new ArrayList<>();
    private NewFwAdapter mAdapter;

    /**
     * Invitation records shown by mAdapter; any change to it must be followed by
     * mAdapter.notifyDataSetChanged so the list view stays consistent.
     */
    private ArrayList<getMemberInvitedModel> mYData = new ArrayList<>();

    //需求id
    private String demandId = "";
    //头像string
    private String head = "";
    //昵称string
    private String nickname = "";
    //位置string
    private String location = "";
    //需求类型string
    private String skutypeName = "";
    //截止时间string
    private String endTime = "";
    //佣金string
    private String moneyReward = "";

    /**
     * The image fields default to "" so that the length checks in onCreate pass over extras that
     * are absent; an extra that is present must hold a non-null string, because length() is called
     * on it directly.
     */
    private String imageOne = "";
    private String imageTwo = "";
    private String imageThree = "";
    private String imageFour = "";
    private String imageFive = "";
    private String imageSix = "";
    private String imageSeven = "";
    private String imageEight = "";
    private String imageNine = "";
    private String demandDetails;
    /**
     * Mode flag read from the extra "type": 1 shows the invitation list and hides the grab button,
     * and any other value (default 0) does the reverse.
     */
    private int type = 0;
    /**
     * 性别
     */
    private int sex;
    /**
     * 年龄
     */
    private int age;
    /**
     * Gives access to the stored tokening and memberId that every request sends.
     */
    private CalraFenApplication app;
    /**
     * xqlocation is sent as lon and xqlatitude as lat in the URI that gaodedaohang builds.
     */
    private String xqlocation = "";
    private String xqlatitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_xiu_qiu);
        app=(CalraFenApplication)getApplication();
        Intent intent = getIntent();
        // Each extra replaces a field only when its key is present, so missing keys keep the field
        // defaults ("" or 0).
        if (intent.hasExtra("demandId")) {
            demandId = getIntent().getStringExtra("demandId");
        }
        if (intent.hasExtra("head")) {
            head = getIntent().getStringExtra("head");
        }
        if (intent.hasExtra("nickname")) {
            nickname = getIntent().getStringExtra("nickname");
        }
        if (intent.hasExtra("sex")) {
            sex = getIntent().getIntExtra("sex", -1);
        }
        Log.e("sex",sex+"");
        if (intent.hasExtra("age")) {
            age = getIntent().getIntExtra("age", 0);
        }
        if (intent.hasExtra("skuTypeName")) {
            skutypeName = getIntent().getStringExtra("skuTypeName");
        }
        if (intent.hasExtra("moneyReward")) {
            moneyReward = getIntent().getStringExtra("moneyReward");
        }
        if (intent.hasExtra("endTime")) {
            endTime = getIntent().getStringExtra("endTime");
        }
        if (intent.hasExtra("demandAddress")) {
            location = getIntent().getStringExtra("demandAddress");
        }
        Log.e( "onCreate: ",""+ location);
        if (intent.hasExtra("demandDetails")) {
            demandDetails = getIntent().getStringExtra("demandDetails");
        }
        if (intent.hasExtra("xqlocation")) {
            xqlocation = getIntent().getStringExtra("xqlocation");
        }
        if (intent.hasExtra("xqlatitude")) {
            xqlatitude  = getIntent().getStringExtra("xqlatitude");
        }
        if (intent.hasExtra("imageOne")) {
            imageOne = getIntent().getStringExtra("imageOne");
        }
        // Empty image strings are skipped so the grid has no blank cells; for example, if only
        // imageOne and imageThree are set, picllist holds two entries, at positions 0 and 1.
        if(imageOne.length()!=0){
            picllist.add(imageOne);
        }
        if (intent.hasExtra("imageTwo")) {
            imageTwo = getIntent().getStringExtra("imageTwo");
        }
        if(imageTwo.length()!=0){
            picllist.add(imageTwo);
        }
        if (intent.hasExtra("imageThree")) {
            imageThree = getIntent().getStringExtra("imageThree");
        }
        if(imageThree.length()!=0){
            picllist.add(imageThree);
        }
        if (intent.hasExtra("imageFour")) {
            imageFour = getIntent().getStringExtra("imageFour");
        }
        if(imageFour.length()!=0){
            picllist.add(imageFour);
        }
        if (intent.hasExtra("imageFive")) {
            imageFive = getIntent().getStringExtra("imageFive");
        }
        if(imageFive.length()!=0){
            picllist.add(imageFive);
        }
        if (intent.hasExtra("imageSix")) {
            imageSix = getIntent().getStringExtra("imageSix");
        }
        if(imageSix.length()!=0){
            picllist.add(imageSix);
        }
        if (intent.hasExtra("imageSeven")) {
            imageSeven = getIntent().getStringExtra("imageSeven");
        }
        if(imageSeven.length()!=0){
            picllist.add(imageSeven);
        }
        if (intent.hasExtra("imageEight")) {
            imageEight = getIntent().getStringExtra("imageEight");
        }
        if(imageEight.length()!=0){
            picllist.add(imageEight);
        }
        if (intent.hasExtra("imageNine")) {
            imageNine = getIntent().getStringExtra("imageNine");
        }
        if(imageNine.length()!=0){
            picllist.add(imageNine);
        }
        if (intent.hasExtra("moneyReward")) {
            moneyReward = getIntent().getStringExtra("moneyReward");
        }
        if (intent.hasExtra("type")) {
            type = getIntent().getIntExtra("type",0);
        }
        // initView must run before setData, because setData writes into the views that initView
        // looks up and uses lvs_xq, which initView assigns.
        initView();
        setData();
        if(type==1){
            tv_qd.setVisibility(View.GONE);
        }else{
            tv_qd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the fields read from the Intent into the views and creates mAdapter over mYData; this
     * runs in onCreate, so mAdapter already exists when onStart calls notifyDataSetChanged on it.
     */
    private void setData() {
            // The placeholder image is shown while the avatar URL in head loads.
            Glide.with(this).load(head).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_head);
            tv_nickname.setText(nickname);
            if(sex==1){
                Glide.with(this).load(R.mipmap.male).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_sex);
            }
            if(sex==2){
                Glide.with(this).load(R.mipmap.fmale).asBitmap().placeholder(R.mipmap.xxk_default).into(iv_sex);
            }

            // Shows the age as a plain number, which is 0 when the extra is missing.
            tv_age.setText(String.valueOf(age));
            tv_skyuname.setText(skutypeName);
            Log.e( "skutypeName: ",""+ skutypeName);
            tv_moneyReward.setText(moneyReward);
            Log.e( "moneyReward: ",""+ moneyReward);
            tv_endTime.setText(endTime);
            Log.e( "endTime: ",""+ endTime);
            tv_location.setText(location);
            Log.e( "location: ",""+ location);
            // The location click is handled in onClick, which rejects an empty address before
            // opening the map popup.
            tv_location.setOnClickListener(this);
            tv_demandDetails.setText(demandDetails);
            Log.e( "demandDetails: ",""+ demandDetails);
            mAdapter = new NewFwAdapter(this,mYData);
            lvs_xq.setAdapter(mAdapter);

    }

    /**
     * Looks up the views, sets up the image grid with its tap-to-preview listener, and shows or
     * hides the invitation list by type; the grab button's visibility is set afterwards in
     * onCreate.
     */
    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_qd = (TextView)findViewById(R.id.tv_qd);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nickname  = (TextView) findViewById(R.id.tv_nickname);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_skyuname = (TextView) findViewById(R.id.tv_skyuname);
        tv_moneyReward = (TextView) findViewById(R.id.tv_moneyReward);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_demandDetails = (TextView) findViewById(R.id.tv_miaosu);
        if(picllist.equals("")){
            pic.setVisibility(View.GONE);
        }else{
            Log.e( "initView: ",""+picllist.size());
            pic = (RecyclerView) findViewById(R.id.pic);
            // Three columns per row, so five images fill one full row of three and a second row of
            // two.
            pic.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            pic.setItemAnimator(new DefaultItemAnimator());
            nAdapter = new FriendsItemAdapter(picllist,getApplicationContext());
            pic.setAdapter(nAdapter);
            // The listener passes the tapped position, and PhotoPreview opens picllist at that
            // index with the delete button hidden, so the previewed images cannot be removed from
            // there.
            pic.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PhotoPreview
                            .builder()
                            .setShowDeleteButton(false)
                            .setPhotos(picllist)
                            .setCurrentItem(position)
                            .start(NewXiuQiuActivity.this);
                }


            }));

        }
        lvs_xq = (ListViewinScrollView) findViewById(R.id.lvs_xq);
        // The list is visible only in mode 1, which is the mode where onCreate hides tv_qd.
        if(type==1){
            lvs_xq.setVisibility(View.VISIBLE);
        }else{
            lvs_xq.setVisibility(View.GONE);
        }
        tv_title.setText("需求详情");
        iv_back.setOnClickListener(this);
        tv_qd.setOnClickListener(this);

    }

    /**
     * onStart runs on first display and on every return to the screen; clearing mYData before
     * fetching keeps each reload from appending duplicates to what the last one loaded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(type==1){
            mYData.clear();
            mAdapter.notifyDataSetChanged();
            getMemberInvited();
        }
    }

    /**
     * 被邀请列表
     */
    private void getMemberInvited() {
        // Sends a GET with the client marker, the lower-cased application key as token, the stored
        // tokening and memberId, and demandId; getMemberInvitedCallback turns the reply into a
        // list of getMemberInvitedModel.
        OkHttpUtils.get().url("https://app.demo-service.example/palm/getMemberInvited.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("demandId", demandId)
                .build()
                .execute(new getMemberInvitedCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getMemberInvitedModel> response, int id) {
                        // A null parsed response gets the same toast as a network error, and the
                        // list is left as it was.
                        if(response == null){
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        }else{
                            // The results are appended rather than replacing the list, so they
                            // depend on the clear done just before the request.
                            mYData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Dispatches by view id among the back button, the location text and the grab button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_location:
                // An empty address only shows a toast; any other value opens the map-choice popup.
                if("".equals(location)){
                    Toast.makeText(getApplicationContext(),"没有地址",Toast.LENGTH_SHORT).show();
                }else {
                    showpop();
                }

                break;
            /**
             * 抢单
             */
            case R.id.tv_qd:
                Log.e( "onCreate: ","imageoneonclick"+imageOne);
                // moneyReward is passed to the dialog; its success callback delivers the entered
                // price as data[0] and the description as data[1].
                AlertTools.showDialogNewChangeprice(this, moneyReward, new NewAlertListenter<String>() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void NewonSuccess(String... data) {
                        String price = data[0];
                        String ms = data[1];
                        // Both inputs must pass MyUtils.isNull before anything is sent; the price
                        // is checked first, so a dialog with both fields empty only reports the
                        // missing price.
                        if(MyUtils.isNull(price)){
                            Toast.makeText(getApplicationContext(), "请输入赏金", Toast.LENGTH_SHORT).show();
                        }else if(MyUtils.isNull(ms)){
                            Toast.makeText(getApplicationContext(), "请输入描述", Toast.LENGTH_SHORT).show();
                        }else{
                            // The arguments go in (price, description) order, which matches the
                            // parameter order of setDemandInvited.
                            setDemandInvited(price,ms);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 抢单接口
     *
     * @param demandDescribe 描述
     * @param price          价格
     */
    private void setDemandInvited(String price, String demandDescribe) {
        // Sends a GET with the entered price, the description and demandId along with the same
        // identity parameters, and expects a JSON body that holds errorCode and errorMsg.
        OkHttpUtils.get().url("https://app.demo-service.example/palm/setDemandInvited.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("price", price)
                .addParams("demandDescribe", demandDescribe)
                .addParams("demandId", demandId)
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
                            // getString throws JSONException if either key is missing, which sends
                            // control to the catch below.
                            String errorCode = json.getString("errorCode");
                            String errorMsg = json.getString("errorMsg");
                            // The error code is compared as the string "0"; only that value counts
                            // as success.
                            if ("0".equals(errorCode)) {
                                AlertTools.showDialogSuccess(NewXiuQiuActivity.this, "对方已收到抢单信息\n等待确认", new NewAlertListenter<String>() {
                                    @Override
                                    public void NewonSuccess(String... data) {
                                        // In mode 1 the invitation list is reloaded first, and
                                        // then message 0 is posted so that mHandler closes the
                                        // screen after 1000 ms.
                                        if(type==1){
                                            mYData.clear();
                                            mAdapter.notifyDataSetChanged();
                                            getMemberInvited();
                                        }
                                        mHandler.sendEmptyMessageDelayed(0, 1000);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            } else {
                                // Any other error code shows the server's message and closes the
                                // screen at once.
                                Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a POST with the new price and invitedId along with the identity parameters, and the
     * parsed reply string is shown directly as a toast.
     */
    private void setInvitedPrice(String price, String invitedId, final int pos) {
        OkHttpUtils.post().url("https://app.demo-service.example/palm/setInvitedPrice.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("price", price)
                .addParams("invitedId", invitedId)
                .build()
                .execute(new setInvitedPriceCallbakc() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewXiuQiuActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Toast.makeText(NewXiuQiuActivity.this,response,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Created while the activity is being constructed on the main thread, so it handles messages
     * there; message 0 finishes the activity and every other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
            }
        }

    };

    /**
     * Collects the package name of every installed package into a list and checks whether it
     * contains packageName; a null package list gives an empty list and so false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

      /**
     * 调用百度地图导航到指定位置
     */
    private void baidudaohang() {

        // The raw location text is appended to the navigation URI as the query.
        if (isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {
            Intent i1 = new Intent();
            // 将功能Scheme以URI的方式传入data
            i1.setData(Uri.parse("baidumap://map/navi?query="+location));
            // 调转到百度地图
            startActivity(i1);
        } else {
            Toast.makeText(getApplicationContext(), "您尚未安装百度地图", Toast.LENGTH_LONG)
                    .show();
            // When the app is not installed, a toast is shown and a market details page for that
            // package is opened instead.
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

     /**
     * 高德地图导航
     */
    private void gaodedaohang() {

        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                // Intent.getIntent parses the URI string into an Intent and throws
                // URISyntaxException on malformed input; the coordinates go in as lat=xqlatitude
                // and lon=xqlocation.
                Intent intent = Intent
                        .getIntent("androidamap://navi?sourceApplication="
                                + "当前位置"
                                + "&poiname="+"我的目的地"+"&lat="+xqlatitude+"&lon="+xqlocation+"&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                // If parsing fails, the stack trace is printed and nothing is launched.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "您尚未安装高德地图", Toast.LENGTH_LONG)
                    .show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Built on the first showpop call and then reused for every later call.
     */
    private PopupWindow pop;
     /**
     * 显示pop
     *
     */
    private void showpop() {
        // The content view and its three listeners are set up only once; each listener refers to
        // the pop field, which already holds the window by the time any tap can happen.
        if (pop == null) {
            View contentView = LayoutInflater.from(NewXiuQiuActivity.this).inflate(
                    R.layout.pop_window_choosemap, null);
            pop = MyUtils.createPop(NewXiuQiuActivity.this, contentView);
            TextView tv_baidu = (TextView) contentView.findViewById(R.id.tv_baidu);
            tv_baidu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The navigation intent is launched before the popup is dismissed.
                    baidudaohang();
                    pop.dismiss();
                }
            });

            TextView tv_gaode = (TextView) contentView.findViewById(R.id.tv_gaode);
            tv_gaode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gaodedaohang();
                    pop.dismiss();
                }
            });

            TextView tv_qx = (TextView) contentView.findViewById(R.id.tv_qx);
            tv_qx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
        }
        // Each call shows the same window anchored at the bottom center of the activity's root
        // layout.
        pop.showAtLocation(findViewById(R.id.activity_new_xiu_qiu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
