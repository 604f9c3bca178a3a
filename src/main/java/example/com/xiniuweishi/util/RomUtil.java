/*
 * Tells whether the phone's manufacturer is Xiaomi, case-insensitively; the ROM itself is not
 * inspected.
 */
package example.com.xiniuweishi.util;

import android.os.Build;

/**
 * 手机系统 (ROM) 判断.
 */
public class RomUtil {

    /**
     * 是否小米手机 (MIUI)
     */
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
