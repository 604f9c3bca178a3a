// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK sharing service, not reachable here). Whether the
// WeChat/QQ client apps count as installed is a setting: system property sharesdk.client=true or
// setClientInstalled(true); by default they are absent.
package cn.sharesdk.framework;

public class ShareSDK {
    static boolean clientInstalled = Boolean.getBoolean("sharesdk.client");

    public static void setClientInstalled(boolean installed) {
        clientInstalled = installed;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
