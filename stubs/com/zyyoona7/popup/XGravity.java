// Stand-in for EasyPopup (com.zyyoona7.popup, not served): where a popup sits across its anchor. Written from its callers.
package com.zyyoona7.popup;

public final class XGravity {
    /**
     * There is no ALIGN_LEFT here, though EasyPopup's XGravity has one.
     */
    public static final int CENTER = 0, LEFT = 1, RIGHT = 2, ALIGN_RIGHT = 4;
}
