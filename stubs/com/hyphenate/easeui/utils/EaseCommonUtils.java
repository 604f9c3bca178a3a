// Stand-in for com.hyphenate.easeui.utils.EaseCommonUtils (EaseUI kit, not served): a message's one-line digest.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static Spannable getMessageDigest(EMMessage message, Context context) {
        String text = message.videoLength >= 0 ? "[视频]" : message.text;
        return new SpannableString(text == null ? "" : text);
    }
}
