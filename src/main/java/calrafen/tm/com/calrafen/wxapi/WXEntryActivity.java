/*
 * Handles WeChat SDK callbacks for login and sharing, and after a successful login runs a chain of
 * HTTP calls that ends by opening MainActivity. onResp passes the authorisation code to
 * getAccessToken; its success feeds getUserInfo, whose success feeds bindWeixin, whose success
 * feeds getPersonInfo. The openid and access_token fields carry data from the first request to the
 * second. app.getInfo() collects profile fields along the chain, and app.getSp() carries member
 * and token values from bindWeixin into getPersonInfo. Failures show a toast, and only some of
 * them finish the activity.
 */
package calrafen.tm.com.calrafen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.MainActivity;
import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.httpCallback.getPersonInfoCallback;
import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.utils.ConfigUrl;
import calrafen.tm.com.calrafen.utils.MyUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These two constants are compared with resp.getType() to tell a login response from a share
     * response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;  //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2;  //分享


    private static String TAG = "WXEntryActivity";

    public static BaseResp mResp = null; // 返回错误或者获取的数据结果

    public static boolean hasNewAuth = false; // 是否有新的授权

    private IWXAPI api;
    private CalraFenApplication app;

    /**
     * Set from the access-token response and read by getUserInfo; both stay empty until then.
     */
    private String openid = "";
    private String access_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CalraFenApplication) getApplication();
        // Uses the app id string resource; handleIntent then dispatches the launching intent to
        // onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WX_APPID), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new intent goes to the same handler, and the activity is finished right after that
        // call.
        api.handleIntent(intent, this);
        finish();
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
        Log.e("onReq: ", "" + req.toString());
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.e("onResp: ", "" + resp.errCode);
        // Only OK, user-cancel and auth-denied codes are handled; any other code leaves the
        // activity open with no message. A successful share finishes at once, while a successful
        // login keeps the activity open until the request chain ends.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e("onResp: ", "" + resp.getType());
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN: //登录
                        String code = ((SendAuth.Resp) resp).code;
                        getAccessToken(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE: //分享
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;
            //发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN: //登录
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE: //分享
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取access_token（微信）
     *
     * @param code 授权时，微信回调给的
     */
    private void getAccessToken(String code) {
        // The logged URL leaves out the secret and the code.
        Log.e("getAccessToken: ", ConfigUrl.access_token + "?appid=" + getResources().getString(R.string.WX_APPID)
                + "&grant_type=authorization_code");
        // Exchanges the code with a GET built from the configured base URL, the app id, the
        // WX_AppSecret resource and the code. A network error only shows a toast. A body without
        // openid or access_token makes getString throw; the exception is printed and the chain
        // stops without finishing the activity.
        OkHttpUtils
                .get()
                .url(ConfigUrl.access_token + "?appid=" + getResources().getString(R.string.WX_APPID) + "&secret="
                        + getResources().getString(R.string.WX_AppSecret) + "&code=" + code + "&grant_type=authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WXEntryActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject json = new JSONObject(s);
                            openid = json.getString("openid");
                            access_token = json.getString("access_token");
                            getUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 通过access_token调用接口获取用户信息（微信）
     */
    private void getUserInfo() {
        Log.e("getUserInfo: ", ConfigUrl.wxUserInfo + "?openid=" + openid + "&lang=zh_CN");
        // Sends the stored access_token and openid. A body containing errcode counts as a failure:
        // its errmsg is shown and the activity stays open.
        OkHttpUtils
                .get()
                .url(ConfigUrl.wxUserInfo + "?access_token=" + access_token + "&openid=" + openid + "&lang=zh_CN")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WXEntryActivity.this, "获取微信个人信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.has("errcode")) {
                                String errmsg = json.getString("errmsg");
                                Toast.makeText(WXEntryActivity.this, "获取用户信息失败" + errmsg, Toast.LENGTH_SHORT).show();
                            } else {
                                // Puts the WeChat nickname, avatar URL, openid, city and sex on
                                // the shared info object; bindWeixin sends openId and nickName
                                // from here, and getPersonInfo later overwrites nickName and head.
                                app.getInfo().nickName = MyUtils.JsonString(json, "nickname");
                                app.getInfo().head = MyUtils.JsonString(json, "headimgurl");
                                app.getInfo().openId = MyUtils.JsonString(json, "openid");
                                app.getInfo().wxcity = MyUtils.JsonString(json, "city");
                                app.getInfo().sex = MyUtils.JsonString(json, "sex");
                                bindWeixin();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 绑定微信，登陆平台
     */
    private void bindWeixin() {
        Log.e("bindWeixin: ", "https://app.sample.example/palm/loginWX.html");
        // Logs in to the platform by posting the WeChat openid and nickname together with the
        // application key in lower case.
        OkHttpUtils
                .post()
                .url("https://app.sample.example/palm/loginWX.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("openId", app.getInfo().openId)
                .addParams("wxName", app.getInfo().nickName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WXEntryActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // getString throws if errorCode is missing, so such a body is only
                            // printed and the activity stays open.
                            String errorCode = json.getString("errorCode");
                            if (errorCode != null && "0".equals(errorCode)) {
                                // These four values must be saved before getPersonInfo runs,
                                // because it reads tokening and memberId back from the same store.
                                app.getSp().putString("memberId", MyUtils.JsonString(json, "memberId"));
                                app.getSp().putString("tokening", MyUtils.JsonString(json, "tokening"));
                                app.getSp().putString("hxUserName", MyUtils.JsonString(json, "hxUserName"));
                                app.getSp().putString("hxPassword", MyUtils.JsonString(json, "hxPassword"));
                                getPersonInfo();
                            } else {
                                if ("2".equals(errorCode)) {    //openId和账号没有关联
                                    // Code 2 is kept as errcode on the shared info object and gets
                                    // a fixed message; any other code shows the server's errorMsg.
                                    // Either way the activity finishes.
                                    app.getInfo().errcode = 2;
                                    Toast.makeText(WXEntryActivity.this, "您的账号未绑定手机，请现在用手机登陆绑定微信", Toast.LENGTH_SHORT).show();
                                } else {
                                    String errorMsg = json.getString("errorMsg");
                                    Toast.makeText(WXEntryActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loginHX() {
        EMClient.getInstance().login(app.getSp().getString("hxUserName"), app.getSp().getString("hxPassword"), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                Log.d("main", "登录聊天服务器失败！");
            }
        });
    }

    /**
     * 获取我的信息
     */
    private void getPersonInfo() {
        Log.e("getPersonInfo: ", "getpersoninfo");
        // Sends the tokening and memberId saved by bindWeixin. The callback delivers a
        // getPersonInfoModel; a null model is reported as a data error.
        OkHttpUtils
                .get()
                .url("https://app.sample.example/palm/getPersonInfo.html")
                .addParams("sourceMobile", "android")
                .addParams("token", CalraFenApplication.getKey().toLowerCase())
                .addParams("tokening", app.getSp().getString("tokening"))
                .addParams("memberId", app.getSp().getString("memberId"))
                .build()
                .execute(new getPersonInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors and null models only show a toast; the activity is not
                        // finished.
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(getPersonInfoModel response, int id) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                            // Copies the platform profile onto the shared info object, replacing
                            // the WeChat nickname and avatar stored earlier.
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
                            // The chain ends here: after app.exit(), MainActivity is started from
                            // the application context and this activity finishes.
                            app.exit();
                            Log.e("onResponse: ", "intent");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
