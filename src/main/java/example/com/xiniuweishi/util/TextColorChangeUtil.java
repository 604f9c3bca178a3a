/*
 * Returns the text as a SpannableString with every occurrence of the keyword given a foreground
 * colour; null text becomes empty, and a null or empty keyword colours nothing.
 */
package example.com.xiniuweishi.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果文字变色: 把文字中出现的关键字标成指定颜色.
 */
public class TextColorChangeUtil {

    public static SpannableString findSearch(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return span;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the match, so overlaps are skipped: keyword "aa" in "aaa"
            // colours only positions 0-1.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return span;
    }
}
