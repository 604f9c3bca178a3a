// Stand-in for EasyPopup (com.zyyoona7.popup, not served). Written from its callers: a builder over a real
// android.widget.PopupWindow that shows the given layout where asked, dims the view behind it, finds views in it.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow window = new PopupWindow();
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean dimEnable;
    private float dimValue = 0.7f;
    private int dimColor = Color.BLACK;
    private View dimView, dimmed;
    private PopupWindow.OnDismissListener dismissListener;

    public EasyPopup() {
    }

    /** The context is given again to setContentView. */
    public EasyPopup(Context context) {
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    /** Inflates the layout; its root's layout_width / layout_height are the popup's size unless setWidth says. */
    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        width = contentView.getLayoutParams().width;
        height = contentView.getLayoutParams().height;
        return this;
    }

    /**
     * There is no setHeight here, though EasyPopup has one, so the height comes only from the
     * layout root's layout_height.
     */
    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        window.setFocusable(focusable);
        return this;
    }

    /** Focus, and a touch outside closes the popup. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        window.setFocusable(enable);
        window.setOutsideTouchable(enable);
        window.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    /** The view dimmed while the popup shows; the anchor's window when not given. */
    public EasyPopup setDimView(View view) {
        dimView = view;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public EasyPopup apply() {
        window.setContentView(contentView);
        window.setWidth(width);
        window.setHeight(height);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmed != null) {
                    dimmed.getOverlay().clear();
                    dimmed = null;
                }
                if (dismissListener != null) dismissListener.onDismiss();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    private void beforeShow(View anchor) {
        if (window.getContentView() == null) apply();
        if (dimEnable && dimmed == null) {
            dimmed = dimView != null ? dimView : anchor.getRootView();
            ColorDrawable dim = new ColorDrawable(dimColor);
            dim.setAlpha((int) (dimValue * 255));
            dim.setBounds(0, 0, dimmed.getWidth(), dimmed.getHeight());
            dimmed.getOverlay().add(dim);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        beforeShow(parent);
        window.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        beforeShow(anchor);
        window.showAsDropDown(anchor, x, y);
    }

    /** Shows beside the anchor: yGravity one of YGravity, xGravity one of XGravity, then offset by x, y. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        beforeShow(anchor);
        View content = window.getContentView();
        content.measure(spec(width), spec(height));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        switch (xGravity) {
            case XGravity.CENTER: x += (aw - w) / 2; break;
            case XGravity.LEFT: x -= w; break;
            case XGravity.RIGHT: x += aw; break;
            case XGravity.ALIGN_RIGHT: x += aw - w; break;
            default: break;
        }
        switch (yGravity) {
            case YGravity.CENTER: y -= (ah + h) / 2; break;
            case YGravity.ABOVE: y -= ah + h; break;
            case YGravity.ALIGN_TOP: y -= ah; break;
            case YGravity.ALIGN_BOTTOM: y -= h; break;
            default: break;
        }
        window.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int spec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public void dismiss() {
        window.dismiss();
    }
}
