// Stand-in for cn.sharesdk.framework.ShareSDKCallback (ShareSDK, not served).
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
