// Stand-in for com.hyphenate.easeui.domain.EaseAvatarOptions (EaseUI kit, not served): avatar shape settings,
// not kept (the stand-in chat screen shows no avatars).
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    public void setAvatarShape(int shape) {
    }

    public void setAvatarRadius(int radius) {
    }
}
