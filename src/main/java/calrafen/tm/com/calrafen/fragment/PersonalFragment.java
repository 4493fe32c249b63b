/*
 * Shows the user's personal center: each time the fragment starts it fetches the member's profile
 * from the server, copies the fields into the application-wide info object, saves a user record
 * through DatabaseUtils, and posts message 0 to a handler that redraws the avatar, nickname and
 * four certification badges. All clickable rows go through one onClick switch keyed by view id.
 * Certification entries open their flow only while the matching flag is not "Y". Most account rows
 * open their screen only when app.isLogin() is true and open LoginActivity otherwise. onDestroy
 * drops pending messages and nulls the handler, and the network callback checks for that before
 * posting.
 */
package calrafen.tm.com.calrafen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.DemandManagementActivity;
import calrafen.tm.com.calrafen.activity.LoginActivity;
import calrafen.tm.com.calrafen.activity.MyCollectionActivity;
import calrafen.tm.com.calrafen.activity.MyOrdersActivity;
import calrafen.tm.com.calrafen.activity.MyQianBaoActivity;
import calrafen.tm.com.calrafen.activity.PersonalAuthenticationActivity;
import calrafen.tm.com.calrafen.activity.PublisherActivity;
import calrafen.tm.com.calrafen.activity.RealNameAuthenticationActivity;
import calrafen.tm.com.calrafen.activity.SetTechCertifiActivity;
import calrafen.tm.com.calrafen.activity.SheZhiActivity;
import calrafen.tm.com.calrafen.activity.SkillsManagementActivity;
import calrafen.tm.com.calrafen.activity.WebActivity;
import calrafen.tm.com.calrafen.activity.ZMAuthenticationActivity;
import calrafen.tm.com.calrafen.activity.getAgentListActivity;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

/**
 * 描述:
 * 个人中心Fragment
 */

public class PersonalFragment extends Fragment implements View.OnClickListener {
    /**
     * Clickable rows; each one is registered with this fragment as its click listener in
     * onCreateView.
     */
    private RelativeLayout rl_shezhi, rl_xqgl, rl_wdqb, rl_jngl, rl_grrz, rl_wddl, rl_order,rl_sysc,rl_sc;
    private LinearLayout ll_head, ll_smrz, ll_zmrz, ll_wbrz, ll_jnrz;
    /**
     * Badge images that the handler swaps between certified and uncertified icons according to the
     * Y/N flags in the shared info object.
     */
    private ImageView iv_head, iv_smrz, iv_zmrz, iv_wbrz, iv_jnrz;
    private TextView tv_name;
    /**
     * Set at the top of onCreateView; supplies getInfo() (the shared profile), getSp() (stored
     * preferences such as memberId and tokening) and isLogin().
     */
    private CalraFenApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity's application to be CalraFenApplication; it must run
        // before getPersonInfo or onClick, since both read app.
        app = (CalraFenApplication) getActivity().getApplication();
        // Inflating with a null parent means the root element's layout_ attributes are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_personl, null);
        rl_shezhi = (RelativeLayout) view.findViewById(R.id.rl_shezhi);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_smrz = (ImageView) view.findViewById(R.id.iv_smrz);
        iv_zmrz = (ImageView) view.findViewById(R.id.iv_zmrz);
        iv_jnrz = (ImageView) view.findViewById(R.id.iv_jnrz);
        iv_wbrz = (ImageView) view.findViewById(R.id.iv_wbrz);
        rl_xqgl = (RelativeLayout) view.findViewById(R.id.rl_xqgl);
        rl_wdqb = (RelativeLayout) view.findViewById(R.id.rl_wdqb);
        rl_jngl = (RelativeLayout) view.findViewById(R.id.rl_jngl);
        rl_grrz = (RelativeLayout) view.findViewById(R.id.rl_grrz);
        rl_wddl = (RelativeLayout) view.findViewById(R.id.rl_wddl);
        rl_sysc = (RelativeLayout) view.findViewById(R.id.rl_sysc);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        rl_sc = (RelativeLayout) view.findViewById(R.id.rl_sc);
        ll_smrz = (LinearLayout) view.findViewById(R.id.ll_smrz);
        ll_zmrz = (LinearLayout) view.findViewById(R.id.ll_zmrz);
        ll_jnrz = (LinearLayout) view.findViewById(R.id.ll_jnrz);
        ll_wbrz = (LinearLayout) view.findViewById(R.id.ll_wbrz);
        // All fourteen views share this one listener, so adding a row needs both a findViewById
        // here and a matching case in onClick.
        rl_shezhi.setOnClickListener(this);
        rl_xqgl.setOnClickListener(this);
        rl_sc.setOnClickListener(this);
        rl_wdqb.setOnClickListener(this);
        rl_jngl.setOnClickListener(this);
        rl_grrz.setOnClickListener(this);
        rl_wddl.setOnClickListener(this);
        rl_sysc.setOnClickListener(this);
        ll_head.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        ll_smrz.setOnClickListener(this);
        ll_zmrz.setOnClickListener(this);
        ll_jnrz.setOnClickListener(this);
        ll_wbrz.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the badges every time the fragment becomes visible again,
        // for example after returning from a certification screen.
        getPersonInfo();
    }

    /**
     * 获得个人信息
     */
    private void getPersonInfo() {
        // The token is the application key lower-cased; tokening and memberId come from stored
        // preferences, and the callback parses the reply into a getPersonInfoModel.
        OkHttpUtils.get().url("https://app.skillshare.example/palm/getPersonInfo.html").addParams("sourceMobile", "android").
                addParams("token", CalraFenApplication.getKey().toLowerCase()).addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId")).build().execute(new getPersonInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The reply can arrive after the fragment has left its activity, in which case
                // getActivity() is null and the toast is skipped.
                if (getActivity() == null) return;
                Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(getPersonInfoModel response, int id) {
                // A null model shows a data-error toast and leaves the previously stored profile
                // values untouched.
                if (response == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Fields are copied one by one into the shared info object so other screens
                    // reading app.getInfo() see the new values; fields not listed here keep
                    // whatever they held before.
                    app.getInfo().head = response.head;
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
                    app.getInfo().noticeCount = response.noticeCount;
                    app.getInfo().withdraw_poundage = response.withdraw_poundage;
                    app.getInfo().withdraw_line = response.withdraw_line;
                    app.getInfo().levelId = response.levelId;
                    // The stored hxUserName preference is passed as both of the first two
                    // arguments, followed by the freshly copied nickname and head.
                    UserInfo user = new UserInfo(app.getSp().getString("hxUserName"), app.getSp().getString("hxUserName"),
                            app.getInfo().nickName, app.getInfo().head);
                    DatabaseUtils.getHelper().save(user);
                    // mHandler is null once onDestroy has run, so a late reply still updates the
                    // shared info and the database but no longer touches views.
                    if (mHandler != null) mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; view
     * updates after the network reply are routed through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The avatar is loaded from the head value, cropped to a circle, with
                    // xxk_default shown while it loads.
                    Glide.with(getActivity()).load(app.getInfo().head).
                            bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.mipmap.xxk_default).into(iv_head);
                    tv_name.setText(app.getInfo().nickName);
                    // For each badge, "Y" sets the certified icon and "N" the plain one; any other
                    // value, including null, leaves the image unchanged. For example,
                    // isZmCertification null keeps whatever iv_zmrz already shows.
                    if ("Y".equals(app.getInfo().isZmCertification)) {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz_rz);
                    } else if ("N".equals(app.getInfo().isZmCertification)) {
                        iv_zmrz.setImageResource(R.mipmap.xxk_zmrz);
                    }
                    if ("Y".equals(app.getInfo().isJNCertification)) {
                        iv_jnrz.setImageResource(R.mipmap.xxk_jnrz_rz);
                    } else if ("N".equals(app.getInfo().isJNCertification)) {
                        iv_jnrz.setImageResource(R.mipmap.xxk_jnrz);
                    }
                    if ("Y".equals(app.getInfo().isWbCertification)) {
                        iv_wbrz.setImageResource(R.mipmap.xxk_wbrz_rz);
                    } else if ("N".equals(app.getInfo().isWbCertification)) {
                        iv_wbrz.setImageResource(R.mipmap.xxk_wbrz);
                    }
                    if ("Y".equals(app.getInfo().isSmCertification)) {
                        iv_smrz.setImageResource(R.mipmap.xxk_smrz_rz);
                    } else if ("N".equals(app.getInfo().isSmCertification)) {
                        iv_smrz.setImageResource(R.mipmap.xxk_smrz);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_zmrz:
                //芝麻认证
                if (!"Y".equals(app.getInfo().isZmCertification)) {
                    Intent intent = new Intent(getActivity(), ZMAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_smrz:
                //实名认证
                if (!"Y".equals(app.getInfo().isSmCertification)) {
                    Intent intent = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wbrz:
                //微博认证
                if (!"Y".equals(app.getInfo().isWbCertification)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("name", "微博认证");
                    // The web page gets memberId, the lower-cased key and tokening in its query
                    // string, the same values getPersonInfo sends as parameters.
                    intent.putExtra("url", "https://app.skillshare.example/palm/weiboOAuth2.html?memberId=" + app.getSp().getString("memberId")
                            + "&sourceMobile=android&token=" + CalraFenApplication.getKey().toLowerCase()
                            + "&tokening=" + app.getSp().getString("tokening"));
                    startActivity(intent);
                }
                break;
            case R.id.ll_head:
                //查看个人信息
                Intent publish = new Intent(getActivity(), PublisherActivity.class);
                startActivity(publish);
                break;
            case R.id.ll_jnrz:
                //技能认证
                if (!"Y".equals(app.getInfo().isJNCertification)) {
                    Intent intent = new Intent(getActivity(), SetTechCertifiActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_order:
                //全部订单
                if (app.isLogin()) {
                    Intent order = new Intent(getActivity(), MyOrdersActivity.class);
                    startActivity(order);
                } else {
                    Intent order = new Intent(getActivity(), LoginActivity.class);
                    startActivity(order);
                }
                break;
            case R.id.rl_wdqb:
                //我的钱包
                if (app.isLogin()) {
                    Intent pb = new Intent(getActivity(), MyQianBaoActivity.class);
                    startActivity(pb);
                } else {
                    Intent pb = new Intent(getActivity(), LoginActivity.class);
                    startActivity(pb);
                }
                break;
            case R.id.rl_sc:
                //我的收藏
                if (app.isLogin()) {
                    Intent sc = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(sc);
                } else {
                    Intent sc = new Intent(getActivity(), LoginActivity.class);
                    startActivity(sc);
                }
                break;
            case R.id.rl_xqgl:
                //需求管理
                if (app.isLogin()) {
                    Intent demand = new Intent(getActivity(), DemandManagementActivity.class);
                    startActivity(demand);
                } else {
                    Intent demand = new Intent(getActivity(), LoginActivity.class);
                    startActivity(demand);
                }
                break;
            case R.id.rl_jngl:
                //技能管理
                if (app.isLogin()) {
                    Intent skill = new Intent(getActivity(), SkillsManagementActivity.class);
                    startActivity(skill);
                } else {
                    Intent skill = new Intent(getActivity(), LoginActivity.class);
                    startActivity(skill);
                }
                break;
            case R.id.rl_grrz:
                //个人认证
                if (app.isLogin()) {
                    Intent grgl = new Intent(getActivity(), PersonalAuthenticationActivity.class);
                    startActivity(grgl);
                } else {
                    Intent grgl = new Intent(getActivity(), LoginActivity.class);
                    startActivity(grgl);
                }
                break;
            case R.id.rl_wddl:
                //我的代理
                if (app.isLogin()) {
                    // Needs both login and isAgent equal to "Y"; isAgent comes from the most
                    // recent getPersonInfo reply. A logged-in non-agent gets a toast saying they
                    // are not an agent yet and should contact customer service to apply.
                    if ("Y".equals(app.getInfo().isAgent)) {
                        Intent agent = new Intent(getActivity(), getAgentListActivity.class);
                        startActivity(agent);
                    } else {
                        Toast.makeText(getActivity(), "您暂时不是代理，请联系客服申请为代理", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent agent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(agent);
                }
                break;
            case R.id.rl_sysc:
                //使用手册
                Intent web = new Intent(getActivity(), WebActivity.class);
                web.putExtra("name", "使用手册");
                web.putExtra("url", "https://app.skillshare.example/palm/article/list.html");
                startActivity(web);
                break;
            case R.id.rl_shezhi:
                //设置
                if (app.isLogin()) {
                    Intent shezhi = new Intent(getActivity(), SheZhiActivity.class);
                    startActivity(shezhi);
                } else {
                    Intent shezhi = new Intent(getActivity(), LoginActivity.class);
                    startActivity(shezhi);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending message 0 and nulling the handler stops a late profile reply from
        // redrawing views of a destroyed fragment, because onResponse posts only when mHandler is
        // non-null.
        mHandler.removeMessages(0);
        mHandler = null;
    }


}
