// Stand-in for com.hyphenate.easeui.HxHelper (EaseUI kit add-on, not served): chat screen options.
package com.hyphenate.easeui;

import android.content.Context;

public class HxHelper {
    private static final HxHelper INSTANCE = new HxHelper();
    private Opts opts = new Opts();

    public static HxHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Opts opts) {
        this.opts = opts;
    }

    public Opts getOpts() {
        return opts;
    }

    public static class Opts {
        /** Whether the chat screen shows its title bar. */
        public boolean showChatTitle = true;
    }
}
