// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK sharing service, not reachable here). Whether the
// WeChat/QQ client apps count as installed is a setting: system property sharesdk.client=true; by default
// they are absent.
package cn.sharesdk.framework;

public class ShareSDK {
    static boolean clientInstalled = Boolean.getBoolean("sharesdk.client");

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
