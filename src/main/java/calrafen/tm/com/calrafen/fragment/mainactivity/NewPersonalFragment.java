/*
 * Shows the signed-in member's profile tab: it inflates the layout, routes taps on its entries to
 * other screens, and refreshes the profile from the server every time the fragment starts. A
 * successful reply is copied field by field into the info object held by the application. Other
 * screens and the agent check in onClick then read those same values. The redraw is handed to
 * mHandler, which reads that shared object back to draw the avatar, the name and the member type.
 * onDestroy drops pending messages and nulls mHandler, so replies that arrive after that skip the
 * redraw.
 */
package calrafen.tm.com.calrafen.fragment.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.activity.DemandManagementActivity;
import calrafen.tm.com.calrafen.activity.IdentityManagementActivity;
import calrafen.tm.com.calrafen.activity.MyAdressActivity;
import calrafen.tm.com.calrafen.activity.NewLoginActivity;
import calrafen.tm.com.calrafen.activity.NewMyQianBaoActivity;
import calrafen.tm.com.calrafen.activity.NewMySkillsActivity;
import calrafen.tm.com.calrafen.activity.PersonlInfoActivity;
import calrafen.tm.com.calrafen.activity.WebActivity;
import calrafen.tm.com.calrafen.activity.getNewsInfoActivity;
import calrafen.tm.com.calrafen.activity.wodedaili.FirstgetAgentListActivity;
import calrafen.tm.com.calrafen.fragment.NewHomeFragment;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;

public class NewPersonalFragment extends Fragment implements View.OnClickListener {

    private TextView tv_mskills;
    private TextView tv_mdqb;
    private TextView tv_wdrz;
    private TextView tv_adress2;
    /**
     * The application is cast once in onCreateView. Its getSp() store supplies the request
     * credentials, and its getInfo() object is the shared profile that getPersonInfo fills and the
     * handler reads.
     */
    private CalraFenApplication app;
    private NewHomeFragment home;
    private TextView tv_name;
    private ImageView iv_head;
    private TextView tv_my_demand;
    private TextView tv_my_daili;
    private TextView tv_help;
    private TextView tv_sf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to the root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_personal, null);
        app=(CalraFenApplication)getActivity().getApplication();
        iv_head = (ImageView)view.findViewById(R.id.iv_head);
        tv_mskills = (TextView) view.findViewById(R.id.tv_mskills);
        tv_mdqb = (TextView) view.findViewById(R.id.tv_mdqb);
        tv_wdrz = (TextView) view.findViewById(R.id.tv_wdrz);
        tv_adress2 = (TextView) view.findViewById(R.id.tv_adress_personal);
        ll_personal = (LinearLayout) view.findViewById(R.id.ll_personal);
        tv_name = (TextView)view.findViewById(R.id.tv_name);

        tv_my_demand=(TextView)view.findViewById(R.id.tv_my_demand);
        tv_my_daili=(TextView)view.findViewById(R.id.tv_my_daili);
        tv_help=(TextView)view.findViewById(R.id.textView6);
        tv_sf=(TextView)view.findViewById(R.id.tv_sf);
        // This fragment is the listener for every clickable entry, and onClick tells the views
        // apart by id. tv_name, iv_head and tv_sf get no listener; only mHandler writes them.
        tv_mdqb.setOnClickListener(this);
        tv_wdrz.setOnClickListener(this);
        tv_adress2.setOnClickListener(this);
        ll_personal.setOnClickListener(this);

        tv_my_demand.setOnClickListener(this);
        tv_my_daili.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_mskills.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case opens one screen with an explicit Intent built from the host activity. An id
        // with no matching case falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.iv_right:
                //消息
                intent = new Intent(getActivity() , getNewsInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_personal:
                //个人信息
                intent = new Intent(getActivity(),PersonlInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mskills:
                //我的技能
                intent = new Intent(getActivity(),NewMySkillsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mdqb:
                //我的钱包
                intent = new Intent(getActivity(),NewMyQianBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wdrz:
                //我的认证
                intent = new Intent(getActivity(),IdentityManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_adress_personal:
                //地址
                intent = new Intent(getActivity(),MyAdressActivity.class);
                startActivity(intent);
                break;
                // 我的需求
            case R.id.tv_my_demand:
                intent = new Intent(getActivity(), DemandManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_daili:
                Log.e("onClick: ","zzzzz" );
                // 我的代理
                if (("Y").equals(app.getInfo().isAgent)){
                    intent = new Intent(getActivity(),FirstgetAgentListActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), "您暂时不是代理，请联系客服申请为代理", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView6:
                // 帮助
                intent = new Intent(getActivity(),WebActivity.class);
                // WebActivity receives the page title under the "name" extra and the page address
                // under the "url" extra.
                intent.putExtra("name" , "帮助");
                intent.putExtra("url","https://app.example/palm/article/list.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * This row is bound in onCreateView along with the other views, and a tap on it opens
     * PersonlInfoActivity.
     */
    private LinearLayout ll_personal;

    @Override
    public void onStart() {
        // The fetch runs on every start, not only the first, so the profile reloads whenever this
        // tab becomes visible again after another screen.
        super.onStart();
        getPersonInfo();
    }

    /**
     * Sends a GET with the lower-cased application key plus the tokening and memberId values saved
     * in the application's store. getPersonInfoCallback parses the reply into getPersonInfoModel,
     * and the callbacks below handle it.
     */
    private void getPersonInfo() {
        OkHttpUtils.get()
                .url("https://app.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A reply can arrive after the fragment is detached. getActivity() is then
                        // null and the toast would have no context, so the callback just returns.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        if (getActivity() == null) return;
                        // errorCode "9" forces a fresh login. The code shows the server message,
                        // opens the login screen, clears the saved store, and then finishes the
                        // host activity.
                        if ("9".equals(response.errorCode)) {
                            Toast.makeText(getActivity(),  response.errorMsg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity() , NewLoginActivity.class);
                            startActivity(intent);
                            app.getSp().clear();
                            getActivity().finish();
                        }else if(!"0".equals(response.errorCode)){
                            Toast.makeText(getActivity(),  response.errorMsg, Toast.LENGTH_SHORT).show();
                        }else if ("0".equals(response.errorCode)) {
                            // Each returned field is copied over the shared info object, null
                            // values included, before the redraw is queued. handleMessage
                            // therefore reads this reply's values.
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
                            app.getInfo().countTech = response.countTech;
                            app.getInfo().countAllDemand = response.countAllDemand;
                            app.getInfo().countAllService = response.countAllService;
                            app.getInfo().merchantsCertificationStatus = response.merchantsCertificationStatus;
                            // the handler is cleared in onDestroy
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                    }
                });
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the fragment.
     * Message 0 redraws the header from the shared info object.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Glide loads the avatar address stored in the shared info object and crops
                    // the image to a circle. The placeholder image shows until the load finishes.
                    Glide.with(getActivity())
                            .load(app.getInfo().head)
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .placeholder(R.mipmap.xxk_default_head1)
                            .into(iv_head);
                    tv_name.setText(app.getInfo().nickName);
                   // merchantsCertificationStatus "1" labels the member as a merchant (商家). Any
                   // other value, null included, labels them as personal (个人).
                   if ("1".equals(app.getInfo().merchantsCertificationStatus)){
                       tv_sf.setText("商家");
                   }else {
                       tv_sf.setText("个人");
                   }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued messages drops pending redraws. Nulling the field makes late
        // getPersonInfo replies skip sendEmptyMessage, so no update reaches the views of a
        // destroyed fragment.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(2);
            mHandler = null;
        }
    }
}
