/*
 * Changes an activity window's status bar: a solid colour with dark icons, a transparent bar with
 * content drawn beneath it, or just the icon colour.
 */
package example.com.xiniuweishi.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏样式工具类: 状态栏颜色、透明状态栏、状态栏字体颜色.
 */
public class UtilsStyle {

    /**
     * 状态栏设为 colorRes 的颜色, 字体和图标为黑色
     */
    public static void statusBarLightMode(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // A colour from setStatusBarColor shows only when the window draws system bar backgrounds
        // and is not translucent, hence the clear and add before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a colour resource id, resolved here, not a colour value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        makeStatusBarTextColorDark(activity, true);
    }

    /**
     * 透明状态栏, 页面内容延伸到状态栏下面
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏字体颜色: dark 为 true 时黑色, 否则白色
     */
    public static void makeStatusBarTextColorDark(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only the light-status-bar bit changes; other visibility flags, such as the
            // layout-fullscreen ones set by makeStatusBarTransparent, are kept.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
