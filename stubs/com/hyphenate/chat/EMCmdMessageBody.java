// Stand-in for com.hyphenate.chat.EMCmdMessageBody (Hyphenate SDK, not served): a command message's body.
package com.hyphenate.chat;

public class EMCmdMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
