/*
 * Lays out BOX single-character numeric boxes in a row, each taking an equal share of the width. A
 * text watcher on each box moves the focus forward and checks whether the code is complete, and a
 * key listener handles delete on an empty box. Both closures look up their neighbours in the
 * shared boxes array by a captured index. The listener receives the joined code only when every
 * box holds a character.
 */
package example.com.xiniuweishi.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code. Each digit moves the focus to the next box, delete on
 * an empty box goes back one, and once every box is filled the listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {

    /**
     * The number of boxes; both the array size and the loop bounds come from it.
     */
    private static final int BOX = 6; //验证码位数
    /**
     * The array is filled in the constructor in display order, so index i is the i-th child view.
     * The watchers reach index ± 1 through it.
     */
    private EditText[] boxes = new EditText[BOX];
    private Listener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < BOX; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter keeps each box to at most one character, so a length of 1 in
            // afterTextChanged means a digit has just been entered.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, including the clear done by the delete handler, gives length
                    // 0 and so neither moves the focus nor commits.
                    if (s.length() == 1) {
                        // The last box has no box after it, so there the focus stays put and only
                        // the completeness check runs.
                        if (index < BOX - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        // The check runs after every entered digit and does nothing until all
                        // boxes are filled. Retyping any box after that calls the listener again.
                        checkAndCommit();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // This only acts on the key-down of delete in an already empty box that is not
                    // the first one. Delete in a non-empty box returns false, so the box's normal
                    // deletion removes its character.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // The previous box is cleared before it takes focus, so one delete press
                        // both steps back and erases that digit.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // A width of 0 with weight 1 splits the row's width evenly across the boxes.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            boxes[i] = box;
        }
    }

    /**
     * Joins the box texts in order, for example "123456". It returns early at the first empty box,
     * so a partial code never reaches the listener.
     */
    private void checkAndCommit() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        // The listener is optional; with none set, a complete code is simply not reported.
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
