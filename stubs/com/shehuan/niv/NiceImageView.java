// Stand-in for NiceImageView (com.shehuan.niv, not served). Written from its callers: an ImageView that can
// show its picture clipped to a circle.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    /**
     * The XML attributes are ignored here, while the library's view reads its circle, border and
     * corner settings from them.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isCircle(boolean isCircle) {
        setOutlineProvider(!isCircle ? ViewOutlineProvider.BACKGROUND : new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(isCircle);
    }
}
