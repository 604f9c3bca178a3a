/*
 * Reads the device's ANDROID_ID setting, and hides the soft keyboard of the window a given view
 * belongs to.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 手机相关工具类: AndroidID (设备唯一标识)、隐藏软键盘.
 */
public class PhoneUtils {

    /**
     * 获取 AndroidID
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing setting comes back as an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
