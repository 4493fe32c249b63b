/*
 * Stand-in for Hyphenate's EMChatManager: conversations kept in memory by the other user's name;
 * sendMessage adds the message to the conversation with its receiver.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    final Map<String, EMConversation> conversations = new HashMap<>();

    /** Held in memory already: nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversation with userName, started empty when there is none yet. */
    public EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).getAllMessages().add(message);
    }
}
