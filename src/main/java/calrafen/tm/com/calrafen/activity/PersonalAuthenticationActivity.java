/*
 * Shows the user's certification status: three status rows (zm, sm, wb) and a list of skill
 * certifications. onCreate binds the views, paints the rows from the cached app.getInfo() flags
 * and attaches an adapter over the still empty mData. Each onStart then sends two GET requests.
 * The profile response overwrites the cached info and posts message 0 to mHandler, which repaints
 * the rows through updateView. The skill response replaces the contents of mData and notifies the
 * adapter. onDestroy clears and nulls mHandler, and the profile callback checks for that before
 * posting.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.getTechCertifiInfoAdapter;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.httpCallback.getTechCertifiInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.model.getTechCertifiInfoModel;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;

/** 个人认证页面
 */
public class PersonalAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application object: getInfo() holds the certification flags read by updateView and written
     * by the profile callback, and getSp() supplies the tokening and memberId strings sent with
     * each request.
     */
    private CalraFenApplication app;
    private TextView back;//返回按钮
    private TextView title;//标题
    private TextView tv_right;//右上的文字
    /**
     * Clicks on ll_zmrz, ll_smrz and ll_wbrz are switched at runtime: updateView sets each one's
     * listener to this or to null.
     */
    private LinearLayout ll_zmrz;//芝麻信用
    private ImageView iv_zmrz;
    private TextView tv_zmrz;
    private TextView tv_zmcontent;
    private ImageView iv_smrz;//实名认证
    private TextView tv_smrz;
    private TextView tv_smcontent;
    private ImageView iv_wbrz;//微博认证
    private TextView tv_wbrz;
    private TextView tv_wbcontent;
    private LinearLayout ll_smrz;
    private LinearLayout ll_wbrz;
    private TextView tv_tjjnrz;
    private ListViewinScrollView lsv_grrz;//显示个人认证的listview
    private getTechCertifiInfoAdapter mAdapter;
    /**
     * pageNo and pageSize are only read in this class, so every request asks for page 1 with 20
     * items, and any entries beyond the first 20 are not fetched here.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The same list instance is handed to the adapter in setData, so the callback changes it in
     * place with clear and addAll; assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    private ArrayList<getTechCertifiInfoModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_authentication);
        app = (CalraFenApplication) getApplication();
        // initView must run before setData, because updateView dereferences the view fields that
        // initView fills.
        initView();
        setData();
    }

    private void setData() {
        // Paints the three rows from whatever flags are cached when the page opens; the fresh
        // values arrive later through getPersonInfo and the handler.
        updateView();
        // The adapter starts with the empty mData; rows appear only once getTechCertifiInfo's
        // response fills the list.
        mAdapter =  new getTechCertifiInfoAdapter(this,mData);
        lsv_grrz.setAdapter(mAdapter);
    }
    /**更新页面*/
    private void updateView(){
        //设置芝麻认证信息
        if("Y".equals(app.getInfo().isZmCertification)){//判断是否芝麻认证
            // Only the exact string "Y" counts as certified; null, "N", "y" or any other value
            // falls through to the grey uncertified branch.
            iv_zmrz.setImageResource(R.mipmap.xxk_yirenz);
            tv_zmrz.setText("官方认证");
            int color = Color.parseColor("#15BE9D");
            tv_zmrz.setTextColor(color);
            tv_zmcontent.setTextColor(color);
            // A null listener makes a certified row inert. The else branch attaches this again, so
            // a repaint after a refresh can switch the row either way.
            ll_zmrz.setOnClickListener(null);//移除点击事件
        }else{//未认证
            iv_zmrz.setImageResource(R.mipmap.xxk_wrz);
            tv_zmrz.setText("未认证");
            int color = Color.parseColor("#888888");
            tv_zmrz.setTextColor(color);
            tv_zmcontent.setTextColor(color);
            // While uncertified, a tap reaches onClick, whose R.id.ll_zmrz case opens
            // ZMAuthenticationActivity.
            ll_zmrz.setOnClickListener(this);
        }
        //设置实名认证信息
        if("Y".equals(app.getInfo().isSmCertification)){//实名认证
            iv_smrz.setImageResource(R.mipmap.xxk_yirenz);
            tv_smrz.setText("官方认证");
            int color = Color.parseColor("#15BE9D");
            tv_smrz.setTextColor(color);
            tv_smcontent.setTextColor(color);
            ll_smrz.setOnClickListener(null);//移除点击事件

        }else{//未认证
            iv_smrz.setImageResource(R.mipmap.xxk_wrz);
            tv_smrz.setText("未认证");
            int color = Color.parseColor("#888888");
            tv_smrz.setTextColor(color);
            tv_smcontent.setTextColor(color);
            // While uncertified, a tap reaches onClick, whose R.id.ll_smrz case opens
            // RealNameAuthenticationActivity.
            ll_smrz.setOnClickListener(this);
        }
        //设置微博认证信息
        if("Y".equals(app.getInfo().isWbCertification)){//微博认证
            iv_wbrz.setImageResource(R.mipmap.xxk_yirenz);
            tv_wbrz.setText("官方认证");
            int color = Color.parseColor("#15BE9D");
            tv_wbrz.setTextColor(color);
            tv_wbcontent.setTextColor(color);
            ll_wbrz.setOnClickListener(null);//移除点击事件
        }else{//未认证
            iv_wbrz.setImageResource(R.mipmap.xxk_wrz);
            tv_wbrz.setText("未认证");
            int color = Color.parseColor("#888888");
            tv_wbrz.setTextColor(color);
            tv_wbcontent.setTextColor(color);
            // While uncertified, a tap reaches onClick, whose R.id.ll_wbrz case opens WebActivity
            // with a URL that carries the identity parameters.
            ll_wbrz.setOnClickListener(this);
        }


    }

    /**
     * Looks up every view by id and wires the header and the add-skill text; the three status rows
     * get no listener here, because updateView decides that from their flags.
     */
    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_zmrz = (LinearLayout) findViewById(R.id.ll_zmrz);//芝麻信用
        iv_zmrz = (ImageView) findViewById(R.id.iv_zmrz);
        tv_zmrz = (TextView) findViewById(R.id.tv_zmrz);
        tv_zmcontent = (TextView) findViewById(R.id.tv_zmcontent);
        iv_smrz = (ImageView) findViewById(R.id.iv_smrz);//实名认证
        tv_smrz = (TextView) findViewById(R.id.tv_smrz);
        tv_smcontent = (TextView) findViewById(R.id.tv_smcontent);
        iv_wbrz = (ImageView) findViewById(R.id.iv_wbrz);//微博认证
        tv_wbrz = (TextView) findViewById(R.id.tv_wbrz);
        tv_wbcontent = (TextView) findViewById(R.id.tv_wbcontent);
        ll_smrz = (LinearLayout) findViewById(R.id.ll_smrz);
        ll_wbrz = (LinearLayout) findViewById(R.id.ll_wbrz);
        tv_tjjnrz = (TextView) findViewById(R.id.tv_tjjnrz);//添加技能认证
        lsv_grrz = (ListViewinScrollView) findViewById(R.id.lsv_grrz);//已认证的个人信息列表listview
        title.setText("个人认证");
        tv_right.setText("使用说明");
        tv_right.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_tjjnrz.setOnClickListener(this);//添加技能认证
    }
    /**
     * onStart runs on first display and again each time the user returns, for example after
     * finishing a certification screen started from onClick, so both requests repeat and a status
     * changed elsewhere shows up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        /**获取个人信息详情*/
        getPersonInfo();
        /**获取技能认证列表*/
        getTechCertifiInfo();
    }

    /**获取技能认证列表*/
    private void getTechCertifiInfo(){
        // Both requests send the same identity parameters: the application key lowercased as
        // token, plus tokening and memberId read from app's stored values.
        OkHttpUtils
                .get()
                .url("https://app.service.example/palm/getTechCertifiInfo.html")
                .addParams("sourceMobile","android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .addParams("pageNo",pageNo+"")
                .addParams("pageSize",pageSize+"")
                .build()
                .execute(new getTechCertifiInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast; mData and the list keep their
                        // previous contents.
                        Toast.makeText(PersonalAuthenticationActivity.this.getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getTechCertifiInfoModel> response, int id) {
                        // A null result is reported like a network failure and leaves the current
                        // list untouched.
                        if(response==null){
                            Toast.makeText(PersonalAuthenticationActivity.this.getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        }else{
                            //每次重新加载第一页，先清掉旧数据避免重复
                            mData.clear();
                            mData.addAll(response);//更新数据
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**获取个人信息详情*/
    private void getPersonInfo(){
        // Unlike the list request, this one sends no paging parameters and returns a single
        // profile model.
        OkHttpUtils
                .get()
                .url("https://app.service.example/palm/getPersonInfo.html")
                .addParams("sourceMobile","android")
                .addParams("token",CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening",app.getSp().getString("tokening"))
                .addParams("memberId",app.getSp().getString("memberId"))
                .build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersonalAuthenticationActivity.this.getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        if(response==null){
                            // A null model leaves the cached info and the rows as they were.
                            Toast.makeText(PersonalAuthenticationActivity.this.getApplicationContext(),"数据异常",Toast.LENGTH_SHORT).show();
                        }else{
                            //更新appInfo
                            app.getInfo().head = response.head;
                            // Fields are written into the object held by app rather than a local
                            // copy, so later reads of app.getInfo() see them, including fields
                            // this screen never displays, such as amount or city.
                            app.getInfo().amount = response.amount;
                            app.getInfo().nickName = response.nickName;
                            app.getInfo().starLevel = response.starLevel;
                            app.getInfo().isZmCertification = response.isZmCertification;
                            app.getInfo().isJNCertification = response.isJNCertification;
                            app.getInfo().isWbCertification = response.isWbCertification;
                            app.getInfo().isMbCertification = response.isMbCertification;
                            app.getInfo().isSmCertification = response.isSmCertification;
                            app.getInfo().isAgent = response.isAgent;
                            app.getInfo().city = response.city;
                            app.getInfo().birthday = response.birthday;
                            app.getInfo().mobile = response.mobile;
                            //页面已销毁时handler为null
                            if(mHandler!=null){
                                // The repaint goes through the handler instead of a direct
                                // updateView call; 0 is the only message code handleMessage acts
                                // on.
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                    }
                });

    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread building the activity,
     * so handleMessage and thus updateView run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message code other than 0 is ignored.
            switch (msg.what){
                case 0:
                    updateView();
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the ll_zmrz, ll_smrz and ll_wbrz cases are reachable only while
        // updateView has set this as their listener.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_right:
                // WebActivity receives its page title under the key "name" and the address to load
                // under the key "url".
                Intent intent0 = new Intent(getApplicationContext(),WebActivity.class);
                intent0.putExtra("name","个人认证使用说明");
                intent0.putExtra("url","https://app.service.example/palm/article/11/detail.html");
                startActivity(intent0);
                break;
            case R.id.ll_zmrz://跳转至芝麻认证页面
                Intent intent = new Intent(getApplicationContext(),ZMAuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_smrz://跳转至实名认证页面
                Intent intent1 = new Intent(getApplicationContext(),RealNameAuthenticationActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_wbrz://跳转至微博认证页面
                Intent intent2 = new Intent(getApplicationContext(),WebActivity.class);
                intent2.putExtra("name","微博认证");
                // memberId, sourceMobile, token and tokening are concatenated into the query
                // string, so the web page receives the same identity values that the HTTP requests
                // send.
                intent2.putExtra("url","https://app.service.example/palm/weiboOAuth2.html?" +
                        "memberId="+app.getSp().getString("memberId")+"&" +
                        "sourceMobile=android&" +
                        "token="+ CalraFenApplication.getKey().toLowerCase()+"&" +
                        "tokening="+app.getSp().getString("tokening"));
                startActivity(intent2);
                break;
            case R.id.tv_tjjnrz://跳转至技能认证页面
                Intent intent3 = new Intent(this,SetTechCertifiActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**销毁*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message prevents a repaint after destruction, and nulling the field
        // makes a late profile response skip the post through its mHandler != null check.
        mHandler.removeMessages(0);
        mHandler = null;
    }
}
