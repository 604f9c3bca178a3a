// Stand-in for com.hyphenate.chat.EMOptions (Hyphenate SDK, not served): chat settings; the local chat stand-in has no
// use for them, so they are not kept.
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }
}
