/*
 * Static helpers for JSON values, popups and the app's version.
 */
package calrafen.tm.com.calrafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 常用工具：JSON 取值、弹窗、版本号
 */
public class MyUtils {

    /** 取出 key 的值作为文字；没有这个键或为 null 时返回 "" */
    public static String JsonString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key);
    }

    public static String getString(JSONObject jsonObject, String key) {
        // A null object, an absent key or an explicit JSON null all give ""; otherwise optString
        // gives the value's text, so 5 becomes "5".
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        // optInt gives 0 when the key is absent or its value cannot be read as a number; unlike
        // getString there is no null check on jsonObject.
        return jsonObject.optInt(key);
    }

    public static boolean isNull(String s) {
        // Whitespace-only text counts as empty too.
        return s == null || s.trim().length() == 0;
    }

    /** 宽度铺满、点外部消失的弹窗 */
    public static PopupWindow createPop(Activity activity, View contentView) {
        // The last argument makes it focusable, so it takes key events such as back.
        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches dismiss it; older platform versions only do so when a background is set,
        // hence the transparent one above.
        pop.setOutsideTouchable(true);
        return pop;
    }

    /** 调用隐藏的 PopupWindow.setTouchModal，让弹窗不抢夺焦点 */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            // A missing hidden method is only printed; the popup is left unchanged.
            e.printStackTrace();
        }
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
