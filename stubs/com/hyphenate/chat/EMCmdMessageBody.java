// Stand-in for com.hyphenate.chat.EMCmdMessageBody (Hyphenate SDK, not served): a command message's body.
package com.hyphenate.chat;

public class EMCmdMessageBody {
    private String action;

    public String action() {
        // Gives null here, as nothing sets action; the Hyphenate SDK returns the command's action.
        return action;
    }
}
