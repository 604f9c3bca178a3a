// Stand-in for com.huawei.hms.jos.AppUpdateClient (Huawei app store, not reachable here). The store
// stand-in has no newer version, so there is never an update dialog to show.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

public class AppUpdateClient {
    /**
     * Does nothing here, unlike the Huawei SDK, which shows the store's update dialog.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
