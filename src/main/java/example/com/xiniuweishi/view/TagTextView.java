/*
 * Builds one spannable text from a list of tag labels followed by the content, and gives each tag
 * its own background and text colour. For the one special type it also recolours a caller-chosen
 * character range of the finished text.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * TextView that shows its tags, each on a coloured background, right before its text.
 */
public class TagTextView extends TextView {

    /**
     * Default tag colours in the "#RRGGBB" form that Color.parseColor reads; they are used for
     * every type except "baoXian".
     */
    private static final String TAG_BG = "#2CE8E6";
    private static final String TAG_TEXT = "#1F222B";

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text is the tags followed by content, with nothing between them. For type "baoXian"
     * the tags are lightColor on tagColor, and the characters start..end of the whole text are
     * drawn in lightColor too (callers count the tag characters in). Other types use the default tag
     * colours and leave tagColor, lightColor, start and end unused.
     */
    public void setContentAndTag(String content, List<String> tags, String tagColor, String lightColor,
                                 String type, int start, int end) {
        // The type test is written with the constant first, so a null type counts as a default
        // type and does not throw.
        boolean baoXian = "baoXian".equals(type);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String tag : tags) {
            int from = sb.length();
            // A null tag adds no text, so both of its spans cover an empty range. Tags are joined
            // with no separator.
            sb.append(tag == null ? "" : tag);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so for
            // "baoXian" both tagColor and lightColor must be valid colour strings.
            int bg = Color.parseColor(baoXian ? tagColor : TAG_BG);
            sb.setSpan(new BackgroundColorSpan(bg), from, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int fg = Color.parseColor(baoXian ? lightColor : TAG_TEXT);
            sb.setSpan(new ForegroundColorSpan(fg), from, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (content != null) {
            sb.append(content);
        }
        if (baoXian) {
            // Clamps end to the text length. Example: tags ["A","BC"] and content "xyz" give
            // "ABCxyz"; with start 3 and end 10, to is min(10, 6) = 6, so "xyz" is drawn in
            // lightColor. If start is 6 or more, no span is added.
            int to = Math.min(end, sb.length());
            if (start < to) {
                sb.setSpan(new ForegroundColorSpan(Color.parseColor(lightColor)), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(sb);
    }
}
