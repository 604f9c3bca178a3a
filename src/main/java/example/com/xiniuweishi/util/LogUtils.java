/*
 * Thin wrappers over android.util.Log that turn a null message into the text "null" via
 * String.valueOf, plus bigData, which splits long text into consecutive debug lines of at most
 * MAX_LEN characters under the fixed tag.
 */
package example.com.xiniuweishi.util;

import android.util.Log;

/**
 * 日志工具类: writes to android.util.Log; the one-argument forms use the tag "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    /** logcat 单条日志的最大长度 */
    private static final int MAX_LEN = 3000;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 打印长文本: logcat cuts long lines, so the text is written in pieces.
     */
    public static void bigData(String msg) {
        String text = String.valueOf(msg);
        // Each pass logs one slice: 7000 chars give slices 0-2999, 3000-5999 and 6000-6999; an
        // empty string logs nothing.
        for (int i = 0; i < text.length(); i += MAX_LEN) {
            Log.d(TAG, text.substring(i, Math.min(text.length(), i + MAX_LEN)));
        }
    }
}
