// Stand-in for com.huawei.hms.jos.JosApps (Huawei app store SDK, not served).
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
