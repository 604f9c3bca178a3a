// Stand-in for cn.sharesdk.framework.Platform (ShareSDK, not served): one share target (WeChat, Moments, QQ).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(ShareSDK.clientInstalled);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports to the listener: an error when the client app is absent, else done. */
    public void share(ShareParams params) {
        if (listener == null) return;
        // Reports at once without opening any client app or reading the params, unlike ShareSDK,
        // which hands the content to the chosen app.
        if (!ShareSDK.clientInstalled) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " client is not installed"));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }
    }
}
