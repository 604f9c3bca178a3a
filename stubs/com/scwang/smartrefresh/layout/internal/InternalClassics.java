// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the classic header/footer body,
// a spinner beside a text. Written from its callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {
    protected final ProgressBar progress;
    protected final TextView title;

    /**
     * The library's classic body also holds an arrow shown while pulling; this stub has only the
     * spinner and the text.
     */
    protected InternalClassics(Context context, String text) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setText(text);
        title.setPadding(pad, 0, 0, 0);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        addView(title);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Size of the spinner, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float size) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = lp.height = dp(size);
        progress.setLayoutParams(lp);
        return (T) this;
    }

    public View getView() {
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }
}
