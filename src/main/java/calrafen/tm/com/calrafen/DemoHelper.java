/*
 * Lazy singleton that passes logout straight to the chat SDK client. getInstance is synchronized,
 * so concurrent first calls still create only one helper.
 */
package calrafen.tm.com.calrafen;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的帮助类：退出聊天服务器
 */
public class DemoHelper {
    private static DemoHelper instance;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
