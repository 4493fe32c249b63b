/*
 * Stand-in for Hyphenate's EMCallBack: the outcome of a chat call, on the main thread here.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
