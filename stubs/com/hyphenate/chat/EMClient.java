/*
 * Stand-in for Hyphenate's EMClient (the chat service can't be had here): login succeeds for a
 * non-empty user name and password and makes that user the sender of new messages; logout signs
 * out and drops the conversations. Callbacks come on the main thread. Messages live in memory only.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(final String userName, String password, final EMCallBack callback) {
        final boolean valid = userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    currentUser = userName;
                    callback.onSuccess();
                } else {
                    callback.onError(101, "user name or password is empty");
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                chatManager.conversations.clear();
                callback.onSuccess();
            }
        });
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
