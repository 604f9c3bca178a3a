// Stand-in for com.hys.utils (not served): dp / px conversion. Written from its callers.
package com.hys.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
