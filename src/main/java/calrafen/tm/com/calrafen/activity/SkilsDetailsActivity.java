/*
 * Shows the detail page of one technical service item, chosen by the technicalId intent extra.
 * onCreate reads the extras, binds the views, attaches adapters to the shared lists, and then
 * starts three GET requests: the detail, the message list and the comment list. The detail
 * response is passed to mHandler as message 0. That handler fills the banner, the provider card,
 * the certification badges, the price, the type list and the favorite state, and it stores the
 * fields that booking and chat use later. The two list callbacks append to mLYData or mFWData and
 * refresh their adapters directly. Clicks from the page and from two popup menu items are routed
 * through onClick; posting a message makes the handler reload the message list from page one.
 */
package calrafen.tm.com.calrafen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.adapter.SkillDetailAdapter;
import calrafen.tm.com.calrafen.adapter.SkillsDetailTypeAdapter;
import calrafen.tm.com.calrafen.adapter.getTechnicalCommentAdapter;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalCommentCallback;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalInfoDetailCallback;
import calrafen.tm.com.calrafen.httpCallback.getTechnicalMessageModelCallback;
import calrafen.tm.com.calrafen.httpCallback.setFavoritesCallback;
import calrafen.tm.com.calrafen.httpCallback.setTechnicalMessageCallback;
import calrafen.tm.com.calrafen.model.SkillsDetailTypeModel;
import calrafen.tm.com.calrafen.model.SkillsDetailsImageHolderView;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.model.getTechnicalCommentModel;
import calrafen.tm.com.calrafen.model.getTechnicalInfoDetailModel;
import calrafen.tm.com.calrafen.model.getTechnicalMessageModel;
import calrafen.tm.com.calrafen.model.setFavoritesModel;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;
import calrafen.tm.com.calrafen.views.ListViewinScrollView;

/**
 * Serves as the click listener for its own views and for the popup menu items, so every clickable
 * id is handled in the one onClick switch.
 */
public class SkilsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView back; //返回键
    private TextView title; //标题

    private ConvenientBanner convenientBanner; //顶部轮播控件
    /**
     * Read once in onCreate before initView, then checked again each time showPop runs. Values
     * other than 0 and 1 leave the bottom bar and the report item as the layout defines them.
     */
    private int type = 0; // 传过来的类型type，为1时隐藏底部栏和举报
    /**
     * Starts at 1, is raised by the message "load more" click and is set back to 1 by handler
     * message 1. A value of 1 makes the response replace the message list instead of appending to
     * it.
     */
    private int pageNo = 1; //页数
    private int pageSize = 20; //条数

    /**
     * Raised by each "load more comments" click and never reset, so the comment list is cleared
     * only on the first load.
     */
    private int pageNofw = 1; //服务评价页数
    private int pageSizefw = 20; //服务评价条数

    private String name = ""; //传过来的服务名字

    /**
     * Stays empty unless the detail reports "1" to "4". It is forwarded unchanged to the booking
     * screen.
     */
    private String serverWay = ""; //服务方式

    /**
     * head, nickName and imgOne stay empty until the detail response arrives. Booking or chat
     * started before that forwards empty values.
     */
    private String head = ""; //服务人头像
    private String nickName = ""; //服务人昵称
    private String imgOne = ""; //服务顶部第一张图

    /**
     * Set first from the intent extra and handed to the comment adapter in setData. The later
     * reassignment from the detail response does not reach the adapter, because the adapter
     * received the String value that the field held at that time.
     */
    private String typeName = ""; //类型名称
    private String unit = ""; //单位
    private String price = ""; //价格

    /**
     * Sent with every request. It is an empty string when the extra is missing.
     */
    private String technicalId = "";


    /**
     * Chat id of the provider, taken from the detail response. The chat click compares it with the
     * logged-in user's stored value to stop a user chatting with themselves.
     */
    private String hxUserName = "";

    /**
     * 1 when the item is favorited and 0 otherwise. It is set from the detail's isFavorite flag,
     * sent as the "type" parameter by setFavorites, and flipped when that request succeeds.
     */
    private int sctype = 0; //收藏类型

    private ImageView iv_head; //头像
    private TextView tv_name; //服务人昵称
    private TextView tv_num; //接单数量
    private SimpleRatingBar ratingbarId; //评分
    private ImageView iv_sjrz; //手机认证
    private TextView tv_sjrz;
    private ImageView iv_smrz; //实名认证
    private TextView tv_smrz;
    private TextView tv_typename; //类型名称
    private TextView tv_price; //价格
    private TextView tv_serverWay; //服务方式
    private ListViewinScrollView lsv_type; //类型列表
    private TextView tv_fwjs; //服务介绍

    private ImageView iv_zmrz; //芝麻认证
    private TextView tv_zmrz;


    private ImageView iv_jnrz; //技能认证
    private TextView tv_jnrz;

    private ImageView iv_wbrz;
    private TextView tv_wbrz;

    private ImageView iv_sc; //收藏
    private LinearLayout ll_sc; //收藏容器

    private ListViewinScrollView lsv_liuyan; //留言
    private LinearLayout ll_ly; //留言容器

    private LinearLayout ll_liuyan; //底部留言
    private LinearLayout ll_bottom; //底部

    private TextView tv_send; //发送留言

    private EditText et_content; //输入留言内容

    private ImageView iv_back; //关闭留言

    private ContentLoadingProgressBar clp_pro; //加载更多进度条
    private TextView textView; //加载更多

    private TextView tv_ljyy; //立即预约

    private ImageView iv_right; //菜单按钮

    private View top;

    private TextView tv_chat;//聊天


    private SkillsDetailTypeAdapter typeAdapter;
    private SkillDetailAdapter mLYAdapter;
    private getTechnicalCommentAdapter mFWAdapter;

    /**
     * Rebuilt on each detail message and holds zero to three image URLs in banner order.
     */
    private ArrayList<String> mBannerImages = new ArrayList<String>();
    /**
     * The three lists below are the same instances that the adapters wrap. The callbacks change
     * them in place and then call notifyDataSetChanged; they never swap in new lists.
     */
    private ArrayList<SkillsDetailTypeModel> mTypeData = new ArrayList<SkillsDetailTypeModel>();
    private ArrayList<getTechnicalMessageModel> mLYData = new ArrayList<getTechnicalMessageModel>();
    private ArrayList<getTechnicalCommentModel> mFWData = new ArrayList<getTechnicalCommentModel>();

    /**
     * popupWindow and popView are created the first time the menu opens and are reused afterwards.
     */
    private PopupWindow popupWindow;
    private View popView;

    /**
     * Gives access to the shared preferences (tokening, memberId, hxUserName) and to the login
     * state.
     */
    private CalraFenApplication app;

    private ListViewinScrollView lsv_fwpj; //服务评价列表
    private ContentLoadingProgressBar clp_fwpj; //进度条
    private TextView tv_fwpj; //加载更多评价
    /**
     * Shows the number of comments loaded so far, not a server total. For example, two full pages
     * of 20 give "(40)".
     */
    private TextView tv_fwpj_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skils_details);
        app = (CalraFenApplication) getApplication();
        // Each extra is read only when present, so a missing extra keeps the field's default,
        // either "" or 0.
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("technicalId")) {
            technicalId = getIntent().getStringExtra("technicalId");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        if (getIntent().hasExtra("typeName")) {
            typeName = getIntent().getStringExtra("typeName");
        }
        // The order matters. Extras must be read before initView, which uses name and type.
        // initView must run before setData, which attaches adapters to the list views it finds.
        // Both must run before the requests, whose callbacks touch the views and the adapters.
        initView();
        setData();
        // The three requests run independently, and their responses may arrive in any order.
        getTechnicalInfoDetail();
        getTechnicalMessage();
        getTechnicalComment();


    }

    private void getTechnicalComment() {
        // Fetches one page of comments for pageNofw with pageSizefw rows. Authentication uses the
        // application key in lowercase plus the stored tokening and memberId.
        OkHttpUtils.get().url("https://app.example/palm/getTechnicalComment.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", "" + pageNofw)
                .addParams("pageSize", "" + pageSizefw)
                .build()
                .execute(new getTechnicalCommentCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request and a null parsed response both show the same
                        // network-error toast.
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getTechnicalCommentModel> response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        } else {
                            // Page 1 replaces the list and later pages append. For example, after
                            // one "load more" click pageNofw is 2, and its rows go after the first
                            // 20.
                            if (pageNofw == 1) {
                                mFWData.clear();
                            }
                            mFWData.addAll(response);
                            mFWAdapter.notifyDataSetChanged();
                            // Hides the progress bar that the tv_fwpj click made visible.
                            clp_fwpj.setVisibility(View.GONE);
                            tv_fwpj_num.setText("("+mFWData.size()+")");
                        }
                    }
                });
    }

    private void getTechnicalMessage() {
        // Same request shape as the comment fetch, but for messages paged by pageNo and pageSize.
        // There is no count label to update.
        OkHttpUtils.get().url("https://app.example/palm/getTechnicalMessage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new getTechnicalMessageModelCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ArrayList<getTechnicalMessageModel> response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        } else {
                            // Page 1 is reached on first load and again after a successful post,
                            // because handler message 1 resets pageNo. The list then shows only
                            // the first page again.
                            if (pageNo == 1) {
                                mLYData.clear();
                            }
                            mLYData.addAll(response);
                            mLYAdapter.notifyDataSetChanged();
                            clp_pro.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setData() {
        // The adapters keep references to the shared lists, so the network callbacks only need to
        // mutate a list and notify its adapter.
        typeAdapter = new SkillsDetailTypeAdapter(this,mTypeData);
        lsv_type.setAdapter(typeAdapter);

        mLYAdapter = new SkillDetailAdapter(this, mLYData);
        lsv_liuyan.setAdapter(mLYAdapter);

        mFWAdapter = new getTechnicalCommentAdapter(this,mFWData,typeName);
        lsv_fwpj.setAdapter(mFWAdapter);
    }

    private void getTechnicalInfoDetail() {
        // Fetches the item detail without paging. UI work is left to mHandler instead of the
        // callback.
        OkHttpUtils.get().url("https://app.example/palm/getTechnicalInfoDetail.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("technicalId", technicalId)
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getTechnicalInfoDetailCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getTechnicalInfoDetailModel response, int id) {
                        // 页面已销毁时不再处理
                        if (mHandler == null) {
                            return;
                        }
                        // A null response returns here, so handler case 0 can assume a non-null
                        // model.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // what = 0 selects the detail branch of handleMessage, and obj carries the
                        // parsed model.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        ratingbarId = (SimpleRatingBar) findViewById(R.id.ratingbarId);
        iv_sjrz = (ImageView) findViewById(R.id.iv_sjrz);
        tv_sjrz = (TextView) findViewById(R.id.tv_sjrz);
        tv_typename = (TextView) findViewById(R.id.tv_typename);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_serverWay = (TextView) findViewById(R.id.tv_serverWay);

        lsv_type = (ListViewinScrollView) findViewById(R.id.lsv_type);

        tv_fwjs = (TextView) findViewById(R.id.tv_fwjs);

        iv_zmrz = (ImageView) findViewById(R.id.iv_zmrz);
        tv_zmrz = (TextView) findViewById(R.id.tv_zmrz);

        iv_jnrz = (ImageView) findViewById(R.id.iv_jnrz);
        tv_jnrz = (TextView) findViewById(R.id.tv_jnrz);

        iv_wbrz = (ImageView) findViewById(R.id.iv_wbrz);
        tv_wbrz = (TextView) findViewById(R.id.tv_wbrz);

        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        ll_sc = (LinearLayout) findViewById(R.id.ll_sc);

        lsv_liuyan = (ListViewinScrollView) findViewById(R.id.lsv_liuyan);
        ll_ly = (LinearLayout) findViewById(R.id.ll_ly);

        ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        tv_send = (TextView) findViewById(R.id.tv_send);

        et_content = (EditText) findViewById(R.id.et_content);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        clp_pro = (ContentLoadingProgressBar) findViewById(R.id.clp_pro);
        textView = (TextView) findViewById(R.id.textView);

        tv_ljyy = (TextView) findViewById(R.id.tv_ljyy);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        top = findViewById(R.id.top);

        tv_chat = (TextView) findViewById(R.id.tv_chat);

        lsv_fwpj = (ListViewinScrollView) findViewById(R.id.lsv_fwpj);
        clp_fwpj = (ContentLoadingProgressBar) findViewById(R.id.clp_fwpj);
        tv_fwpj = (TextView) findViewById(R.id.tv_fwpj);
        tv_fwpj_num = (TextView) findViewById(R.id.tv_fwpj_num);

        iv_smrz = (ImageView) findViewById(R.id.iv_smrz);
        tv_smrz = (TextView) findViewById(R.id.tv_smrz) ;

        // The menu icon on the right opens the popup through showPop.
        iv_right.setImageResource(R.mipmap.xxk_point);
        iv_right.setVisibility(View.VISIBLE);

        // Shows the name from the intent until the detail response replaces the title with the
        // provider nickname.
        title.setText(name);
        // Type 0 shows the bottom action bar and type 1 hides it. showPop applies the same rule to
        // the report item.
        if (type == 0) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_bottom.setVisibility(View.GONE);
        }

        // Every listener set here points to this activity, so each id below needs a matching case
        // in onClick.
        back.setOnClickListener(this);
        ll_sc.setOnClickListener(this);
        ll_liuyan.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        textView.setOnClickListener(this);
        tv_ljyy.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        tv_fwpj.setOnClickListener(this);
    }

    /**
     * 开始轮播
     */
    @Override
    public void onResume() {
        // Starts the banner's automatic paging every 5000 ms, which is 5 seconds. onStop stops it
        // again.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    /**
     * 停止轮播
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the message input panel and brings back the bottom bar. It is the reverse of
            // the ll_liuyan case.
            case R.id.iv_back:
                ll_bottom.setVisibility(View.VISIBLE);
                ll_ly.setVisibility(View.GONE);
                break;
            case R.id.iv_right:
                showPop();
                break;
            case R.id.ll_sc:
                setFavorites();
                break;
            // The page number is raised before the call because the request reads pageNofw while
            // it is built. For example, 1 becomes 2, and page 2 is appended.
            case R.id.tv_fwpj:
                clp_fwpj.setVisibility(View.VISIBLE);
                pageNofw++;
                getTechnicalComment();
                break;
            // Same pattern for messages. It shows clp_pro, moves to the next pageNo and appends
            // the result.
            case R.id.textView:
                clp_pro.setVisibility(View.VISIBLE);
                pageNo++;
                getTechnicalMessage();
                break;
            case R.id.ll_liuyan:
                ll_ly.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.tv_chat:
                // Chat requires login; otherwise the login screen opens. If the detail has not
                // arrived yet, hxUserName is still "" when it is compared.
                if (app.isLogin()) {
                    if (hxUserName.equals(app.getSp().getString("hxUserName"))) {
                        Toast.makeText(this, "不能与自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        // Builds a UserInfo from the chat id (passed as both of the first two
                        // arguments), the nickname and the avatar. It saves it through
                        // DatabaseUtils, then opens ChatActivity with the chat id as "userId".
                        UserInfo info = new UserInfo(hxUserName, hxUserName, nickName, head);
                        DatabaseUtils.getHelper().save(info);
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        intent.putExtra("userId", hxUserName);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_ljyy:
                // Forwards the values captured from the detail response to the booking screen.
                // typeName holds the intent value until the detail replaces it.
                Intent intent = new Intent(this, LiJiYuYueActivity.class);
                intent.putExtra("serverWay", serverWay);
                intent.putExtra("head", head);
                intent.putExtra("nickName", nickName);
                intent.putExtra("imgOne", imgOne);
                intent.putExtra("typeName", typeName);
                intent.putExtra("price", price);
                intent.putExtra("unit", unit);
                intent.putExtra("technicalId", technicalId);
                startActivity(intent);

                break;
            case R.id.tv_send:
                String text = et_content.getText().toString();
                // Only a zero-length text is rejected. A text of spaces only, such as "  ", is
                // still posted.
                if (text.isEmpty()) {
                    Toast.makeText(this, "请输入发送内容", Toast.LENGTH_SHORT).show();
                } else {
                    setTechnicalMessage(text);
                }
                break;
            case R.id.back:
                finish();
                break;
            // tv_jb and tv_xiaoxi are items in the popup, which registers this activity as their
            // listener. Both require login and otherwise open the login screen.
            case R.id.tv_jb:
                if (app.isLogin()) {
                    Intent intent1 = new Intent(getApplicationContext(), JuBaoActivity.class);
                    intent1.putExtra("technicalId",technicalId);
                    // The report screen receives type as the string "0", not as an int.
                    intent1.putExtra("type","0");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_xiaoxi:
                if (app.isLogin()) {
                    Intent intent2 = new Intent(this, getNewsInfoActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }


    private void showPop() {
        // The popup view is inflated and its two listeners are set only once. Later calls reuse
        // the same view.
        if (popView == null) {
            popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_jb, null);
            popView.findViewById(R.id.tv_jb).setOnClickListener(this);
            popView.findViewById(R.id.tv_xiaoxi).setOnClickListener(this);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The report item's visibility is applied again each time the popup is shown, following
        // the same type rule as the bottom bar.
        if (type == 0) {
            popView.findViewById(R.id.tv_jb).setVisibility(View.VISIBLE);
        } else if (type == 1) {
            popView.findViewById(R.id.tv_jb).setVisibility(View.GONE);
        }
        // A measure spec of 0 means UNSPECIFIED, so the view reports its natural size before it
        // has been shown.
        popView.measure(0, 0);
        int popupWidth = popView.getMeasuredWidth();    //  获取测量后的宽度
        int popupHeight = popView.getMeasuredHeight();  //获取测量后的高度
        int[] location = new int[2];

        // A background together with outside-touchable and focusable lets a touch outside the
        // popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Fills location with the menu icon's top-left screen coordinates, x first and then y.
        iv_right.getLocationOnScreen(location);

        //注意这里：如果传进去的控件，是用weight的属性属性把他居中了，则所有的坐标都会收到影响，Gravity.NO_GRAVITY这个参数，可以让他不受影响~~~
        popupWindow.setAnimationStyle(R.style.popwin_anim_jubao_style);
        // Places the popup's right edge at the icon's left edge, and its top half a popup-height
        // below the icon's top. For example, with the icon at (1000, 60) and a 300x200 popup, the
        // popup appears at (700, 160).
        popupWindow.showAtLocation(iv_right, Gravity.NO_GRAVITY, location[0] - popupWidth, location[1] + popupHeight/2);

    }

    private void setTechnicalMessage(String content) {
        // Posts the message text for this item. A non-null response counts as success, whatever it
        // contains.
        OkHttpUtils.post()
                .url("https://app.example/palm/setTechnicalMessage.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("technicalId", technicalId)
                .addParams("content", content)
                .build()
                .execute(new setTechnicalMessageCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(),"留言成功",Toast.LENGTH_SHORT).show();
                            // mHandler is null after onDestroy, so a reply that arrives late shows
                            // its toast but does not reload the list.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
    }

    /**
     * Created as a field, so it is bound to the Looper of the thread that builds the activity. Its
     * handleMessage runs there for both the detail message (0) and the message-posted message (1).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is always the non-null detail model, because the callback returns
                    // early on null.
                    getTechnicalInfoDetailModel data = (getTechnicalInfoDetailModel) msg.obj;
                    hxUserName = data.hxUserName;
                    title.setText(data.nickName);
                    mBannerImages.clear();
                    // Images are added only as a chain. A missing imgOne skips all three, and a
                    // missing imgTwo skips imgThree. For example, imgOne "a", imgTwo "" and
                    // imgThree "c" give ["a"]. imgOne is stored only when present.
                    if (data.imgOne != null && !data.imgOne.isEmpty()) {
                        mBannerImages.add(data.imgOne);
                        imgOne = data.imgOne;
                        if (data.imgTwo != null && !data.imgTwo.isEmpty()) {
                            mBannerImages.add(data.imgTwo);
                            if (data.imgThree != null && !data.imgThree.isEmpty()) {
                                mBannerImages.add(data.imgThree);
                            }
                        }
                    }

                    // Pages are set again from the rebuilt list each time. The indicator uses the
                    // first icon for normal pages and the second for the focused page.
                    convenientBanner.setPages(new CBViewHolderCreator<SkillsDetailsImageHolderView>() {
                        @Override
                        public SkillsDetailsImageHolderView createHolder() {
                            return new SkillsDetailsImageHolderView();
                        }
                    }, mBannerImages).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                    //设置点击监听事件
                    convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    });


                    // Loads the avatar into iv_head cropped to a circle, and shows the placeholder
                    // until it loads.
                    Glide.with(SkilsDetailsActivity.this)
                            .load(data.head)
                            .bitmapTransform(new CropCircleTransformation(SkilsDetailsActivity.this))
                            .placeholder(R.mipmap.xxk_default)
                            .into(iv_head);
                    // These fields keep the detail values for the booking and chat clicks.
                    head = data.head;
                    typeName = data.typeName;
                    unit = data.unit;
                    price = data.price;
                    nickName = data.nickName;
                    tv_name.setText(data.nickName);
                    tv_num.setText(data.saleNum);
                    // Rating stays 0 when star is null or empty. Otherwise it is parsed, so "4.5"
                    // gives 4.5f.
                    float rating = 0f;
                    if (data.star != null && !data.star.isEmpty()) {
                        rating = Float.parseFloat(data.star);
                    }
                    ratingbarId.setRating(rating);

                    //手机认证
                    if ("Y".equals(data.isMbCertification)) {
                        iv_sjrz.setImageResource(R.mipmap.xxk_sjrz_rz);
                        tv_sjrz.setTextColor(Color.parseColor("#00BFFF"));
                    } else {
                        iv_sjrz.setImageResource(R.mipmap.xxk_sjrz);
                        tv_sjrz.setTextColor(Color.parseColor("#818181"));
                    }

                    //实名认证
                    if ("Y".equals(data.isRealName)) {
                        iv_smrz.setImageResource(R.mipmap.xxk_smrz_rz2);
                        tv_smrz.setTextColor(Color.parseColor("#00BFFF"));
                    } else {
                        iv_smrz.setImageResource(R.mipmap.xxk_rzxx);
                        tv_smrz.setTextColor(Color.parseColor("#818181"));
                    }

                    if ("Y".equals(data.isWbCertification)) {
                        iv_wbrz.setImageResource(R.mipmap.xxk_wbrz_rz);
                        tv_wbrz.setTextColor(Color.parseColor("#00BFFF"));
                    } else {
                        iv_wbrz.setImageResource(R.mipmap.xxk_wbrz);
                        tv_wbrz.setTextColor(Color.parseColor("#818181"));
                    }

                    //技能认证
                    if ("Y".equals(data.isJnCertification)) {
                        iv_jnrz.setImageResource(R.mipmap.xxk_jnrz_rz2);
                        tv_jnrz.setTextColor(Color.parseColor("#00BFFF"));
                    } else {
                        iv_jnrz.setImageResource(R.mipmap.xxk_jnrz2);
                        tv_jnrz.setTextColor(Color.parseColor("#818181"));
                    }

                    //芝麻认证
                    if ("Y".equals(data.isZmCertification)) {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz_rz);
                        tv_zmrz.setTextColor(Color.parseColor("#00BFFF"));
                    } else {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz);
                        tv_zmrz.setTextColor(Color.parseColor("#818181"));
                    }

                    tv_typename.setText(data.typeName);
                    // Shows price and unit joined by a slash. For example, "80" and "hour" give
                    // "80/hour".
                    tv_price.setText(data.price + "/" + data.unit);
                    // "1" or "2" is labelled offline and "3" or "4" online. Any other value leaves
                    // both the label and the serverWay field unchanged.
                    if ("1".equals(data.serverWay) || "2".equals(data.serverWay)) {
                        serverWay = data.serverWay;
                        tv_serverWay.setText("线下服务");
                    } else if ("3".equals(data.serverWay) || "4".equals(data.serverWay)) {
                        serverWay = data.serverWay;
                        tv_serverWay.setText("线上服务");
                    }

                    // Replaces the type list in place so typeAdapter keeps working with the same
                    // list instance.
                    mTypeData.clear();
                    mTypeData.addAll(data.typeAll);
                    typeAdapter.notifyDataSetChanged();

                    tv_fwjs.setText(data.introduce);

                    // Sets the favorite icon and sctype together, so the next favorite click sends
                    // the matching state.
                    if ("Y".equals(data.isFavorite)) { //收藏
                        iv_sc.setImageResource(R.mipmap.xxk_shoucang_sc);
                        sctype = 1;
                    } else {
                        iv_sc.setImageResource(R.mipmap.xxk_shoucang);
                        sctype = 0;
                    }

                    break;
                case 1:
                    // Sent after a successful post. It resets paging so the reload replaces the
                    // list with page 1, then closes the input panel.
                    pageNo = 1;
                    getTechnicalMessage();
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_ly.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any detail message still queued, then nulls the handler. Late detail and post
        // callbacks check for null and skip their handler work.
        mHandler.removeMessages(0);
        mHandler = null;
    }


    private void setFavorites() {
        // Sends the current sctype as "type". Only a non-null response is checked, and on success
        // the state flips from its value before the request. For example, 0 shows the favorited
        // toast, becomes 1 and shows the filled icon.
        OkHttpUtils.post()
                .url("https://app.example/palm/setFavorites.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .addParams("technicalId", technicalId)
                .addParams("type", "" + sctype)
                .build()
                .execute(new setFavoritesCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(setFavoritesModel response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        } else if (sctype == 0) {
                            Toast.makeText(getApplicationContext(),"收藏成功",Toast.LENGTH_SHORT).show();
                            sctype = 1;
                            iv_sc.setImageResource(R.mipmap.xxk_shoucang_sc);
                        } else if (sctype == 1) {
                            Toast.makeText(getApplicationContext(),"取消收藏成功",Toast.LENGTH_SHORT).show();
                            sctype = 0;
                            iv_sc.setImageResource(R.mipmap.xxk_shoucang);
                        }
                    }
                });
    }
}
