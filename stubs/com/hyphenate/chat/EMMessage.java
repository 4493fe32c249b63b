/*
 * Stand-in for Hyphenate's EMMessage: a text message from the logged-in user to another user.
 */
package com.hyphenate.chat;

/**
 * Only text messages exist in this stub; Hyphenate's EMMessage also has image, voice and other
 * types.
 */
public class EMMessage {
    private final String from;
    private final String to;
    private final EMTextMessageBody body;

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String text, String toUserName) {
        return new EMMessage(EMClient.getInstance().currentUser, toUserName, new EMTextMessageBody(text));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
