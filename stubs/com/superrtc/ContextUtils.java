// Stand-in for com.superrtc.ContextUtils (Hyphenate SDK, not served): holds the application context.
package com.superrtc;

import android.content.Context;

public class ContextUtils {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given at chat init; before that the running Application, found through ActivityThread. */
    public static Context getApplicationContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }
}
