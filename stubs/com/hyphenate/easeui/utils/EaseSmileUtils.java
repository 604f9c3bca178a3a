// Stand-in for com.hyphenate.easeui.utils.EaseSmileUtils (EaseUI kit, not served). The kit's smiley
// images are not here, so text keeps its smiley codes as written.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
