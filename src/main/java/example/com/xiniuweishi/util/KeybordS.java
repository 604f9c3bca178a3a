/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager; opening
 * focuses the box first, and closing uses the box's window token.
 */
package example.com.xiniuweishi.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类: 打开/关闭输入框的软键盘.
 */
public class KeybordS {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        // showSoftInput acts on the focused view, so the box is focused before the keyboard is
        // asked for.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
