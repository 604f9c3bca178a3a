// Stand-in for com.hyphenate.chat.EMChatManager (Hyphenate SDK, not served): conversations kept in memory.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** The conversation with this user, or null when there is none yet. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            EMConversation c = conversations.remove(id);
            if (c != null && deleteMessages) c.getAllMessages().clear();
            return c != null;
        }
    }

    /** Stores the message in the conversation with its receiver (made if missing). */
    public void sendMessage(EMMessage message) {
        // Nothing is sent here; the Hyphenate SDK also delivers the message to the receiver
        // through its server.
        synchronized (conversations) {
            EMConversation c = conversations.get(message.getTo());
            if (c == null) {
                c = new EMConversation(message.getTo());
                conversations.put(message.getTo(), c);
            }
            c.getAllMessages().add(message);
        }
    }
}
