// Stand-in for com.hyphenate.chat.EMClient (Hyphenate chat service, not reachable here): a local
// client whose chat manager keeps the conversations of this run in memory.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.superrtc.ContextUtils;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private boolean debug;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        // Ignores the options here; the Hyphenate SDK sets up its chat client from them.
        ContextUtils.initialize(context);
        if (debug) Log.d("EMClient", "init (local chat, no server)");
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** No sign-in exists here, so messages go out under an empty user id. */
    public String getCurrentUser() {
        return "";
    }
}
