// Stand-in for com.hyphenate.easeui.domain.EaseAvatarOptions (EaseUI kit, not served): avatar shape settings.
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    private int avatarShape, avatarRadius;

    public void setAvatarShape(int shape) {
        avatarShape = shape;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }
}
