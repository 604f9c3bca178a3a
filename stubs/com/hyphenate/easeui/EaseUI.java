// Stand-in for com.hyphenate.easeui.EaseUI (EaseUI kit, not served): keeps the context; the stand-in chat
// screen shows no avatars, so avatar settings are not kept.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.superrtc.ContextUtils;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the options and always returns true, whereas EaseUI's init passes the options to
     * EMClient.
     */
    public boolean init(Context context, EMOptions options) {
        ContextUtils.initialize(context);
        return true;
    }

    public void setAvatarOptions(EaseAvatarOptions options) {
    }
}
