/*
 * Holds process-wide state for the app. onCreate stores the single instance for the static
 * getInstance and builds the SpUtils that backs the login check. Activities register through
 * addActivity so that exit can finish them all at once. The profile model, the update and payment
 * flags and the current chat user are fields shared by the whole process, and getHXInfo looks up a
 * chat user by name in the local database.
 */
package calrafen.tm.com.calrafen;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import calrafen.tm.com.calrafen.model.UseInfoModel;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;
import calrafen.tm.com.calrafen.utils.SpUtils;

/**
 * 应用：登录会话（getSp）、用户信息（getInfo）和打开的页面
 */
public class CalraFenApplication extends Application {
    /** 接口公共参数 token */
    private static final String KEY = "CALRAFEN";
    /**
     * Set in onCreate. getInstance returns null if it is called before the Application has been
     * created.
     */
    private static CalraFenApplication instance;

    /**
     * Grows by one entry for each addActivity call, and duplicates are kept. Entries are removed
     * only when exit clears the whole list.
     */
    private final List<Activity> activities = new LinkedList<>();
    private final UseInfoModel info = new UseInfoModel();
    private SpUtils sp;
    /** 正在下载新版本 */
    public boolean isUpdateIng;
    /** 微信支付成功 */
    public boolean isWxPay;
    /** 当前聊天用户 */
    public UserInfo user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = new SpUtils(this);
    }

    public static CalraFenApplication getInstance() {
        return instance;
    }

    public static String getKey() {
        return KEY;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 关闭所有页面（不结束进程） */
    public void exit() {
        for (Activity activity : activities) {
            // Skips activities that are already closing, so finish is not requested a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after the loop, so a later exit starts from an empty list. Activities that never
        // called addActivity stay open.
        activities.clear();
    }

    public boolean isLogin() {
        // Logged in only when both the stored memberId and the stored tokening differ from the
        // empty string.
        return !"".equals(sp.getString("memberId")) && !"".equals(sp.getString("tokening"));
    }

    public SpUtils getSp() {
        return sp;
    }

    public UseInfoModel getInfo() {
        return info;
    }

    public UserInfo getHXInfo(String hxUserName) {
        // Uses the chat user name as the primary key for the query on the local database helper.
        return DatabaseUtils.getHelper().queryById(UserInfo.class, hxUserName);
    }
}
