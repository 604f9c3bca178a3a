/*
 * EditText that manages its own right compound drawable as a clear button and watches its own
 * text. Focus and text changes both recompute whether the icon shows; a release on the icon
 * empties the box; an optional paste callback takes clipboard text instead of inserting it; and in
 * phone mode afterTextChanged rewrites the content into 3-4-4 digit groups.
 */
package example.com.xiniuweishi.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right: the icon shows while the box has focus and text, and a
 * tap on it empties the box. setPhone(true) groups a phone number as "138 1234 5678".
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable mClearDrawable;
    private boolean isPhone = false;
    private boolean formatting = false;
    private OnPasteCallback mOnPasteCallback;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // drawableRight from the layout, else the system's clear icon
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here; unset
        // bounds would draw nothing.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // swapped.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon shows; the strip checked spans the icon
        // plus its drawable padding, between the text area and the right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // a tap inside the icon's strip at the right edge clears the text
            boolean onIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (onIcon) {
                setText("");
            }
        }
        // The event always goes on to normal EditText handling, including a tap on the icon.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    /**
     * With a callback set, a paste hands the clipboard text to it instead of inserting it.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && mOnPasteCallback != null) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                mOnPasteCallback.onPaste(clip.getItemAt(0).coerceToText(getContext()).toString());
            }
            // The paste is consumed even with an empty clipboard, so nothing is inserted then.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matches the focus rule, so the icon appears with the first typed character and goes when
        // the box is emptied.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag stops the watcher from reformatting its own replace call below, which fires
        // these callbacks again.
        if (!isPhone || formatting) {
            return;
        }
        // digits only, then a space after the 3rd and the 7th digit
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            // 13812345678 becomes 138 1234 5678; digits past the eleventh follow without more
            // spaces, so 123456789012 gives 123 4567 89012.
            sb.append(digits.charAt(i));
        }
        // Only a change is written back, which also ends the second pass; the cursor is then put
        // at the end.
        if (!sb.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), sb.toString());
            formatting = false;
            setSelection(s.length());
        }
    }

    public interface OnPasteCallback {
        void onPaste(String text);
    }
}
