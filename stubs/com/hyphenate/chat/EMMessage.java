// Stand-in for com.hyphenate.chat.EMMessage (Hyphenate SDK, not served): a text or video chat message
// with string attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();
    private String from, to;
    /** Text of a text message; for a video, the local video path. */
    public String text;
    public int videoLength = -1;
    boolean unread;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        m.from = EMClient.getInstance().getCurrentUser();
        m.to = username;
        m.text = content;
        return m;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int seconds, String username) {
        // thumbPath is ignored and no video body is made, unlike the Hyphenate SDK, which builds
        // one from both paths.
        EMMessage m = createTxtSendMessage(videoPath, username);
        m.videoLength = seconds;
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** A one-to-one chat's id: the other party's user name. */
    public String conversationId() {
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? to : from;
    }

    /** Text and video messages keep their content in the fields above; no command body is made here. */
    public Object getBody() {
        // The Hyphenate SDK returns the message's body object here instead of null.
        return null;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        String v = attributes.get(key);
        if (v == null) throw new HyphenateException("attribute " + key + " not found");
        return v;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }
}
