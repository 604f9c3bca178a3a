// Stand-in for EasyPopup (com.zyyoona7.popup, not served): where a popup sits along its anchor. Callers pass 2 for
// BELOW and 4 for ALIGN_BOTTOM. Written from its callers.
package com.zyyoona7.popup;

public final class YGravity {
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
}
