/*
 * Keeps every key in one private preferences file named calrafen, shared by all SpUtils instances;
 * putString and clear go through an editor, and getString and contains read it directly.
 */
package calrafen.tm.com.calrafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录会话等键值的持久保存；未保存的键读出 ""
 */
public class SpUtils {
    private final SharedPreferences preferences;

    public SpUtils(Context context) {
        preferences = context.getSharedPreferences("calrafen", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getString right after already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
