// Stand-in for com.hyphenate.chat.EMOptions (Hyphenate SDK, not served): chat settings, kept as given.
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true, autoTransferAttachments, autoDownloadThumbnail, autoLogin = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        autoTransferAttachments = value;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }
}
