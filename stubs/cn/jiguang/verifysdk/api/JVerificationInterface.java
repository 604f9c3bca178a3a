// Stand-in for cn.jiguang.verifysdk.api.JVerificationInterface (JiGuang one-tap login, not reachable here):
// init answers that one-tap login is unavailable (not 8000), so callers take their other sign-in path.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        // Always reports failure code 8004 here, whatever the device.
        callback.onResult(8004, "one-tap login unavailable: no carrier service here");
    }
}
