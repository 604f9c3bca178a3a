/*
 * Shows a text toast, either long at the system's default position or short near the bottom of the
 * screen.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类: shows a text toast to the user.
 */
public class ToastUtils {

    /**
     * 长时间显示 Toast
     */
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 在屏幕底部短时间显示 Toast
     */
    public static void showBottomToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centred horizontally and lifted 150 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }
}
