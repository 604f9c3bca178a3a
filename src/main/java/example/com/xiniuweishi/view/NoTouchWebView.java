/*
 * Shows web content but refuses every touch on itself.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that only shows its page and takes no touches, so a tap goes to the list row around it.
 */
public class NoTouchWebView extends WebView {

    public NoTouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes nothing, so the touch goes back up to the parent row, which
        // then handles the tap.
        return false;
    }
}
