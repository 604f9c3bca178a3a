/*
 * Builds a loading dialog in code: a dark translucent vertical panel with a spinner above the
 * message, shown on a titleless, transparent window. closeDialog dismisses it only when there is
 * something showing.
 */
package example.com.xiniuweishi.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 Dialog 工具类: createLoadingDialog shows a spinner with a message at once,
 * closeDialog closes it when the request has answered.
 */
public class DialogUtils {

    /**
     * 创建并显示加载中的 Dialog (返回键可取消, 点击外部不取消)
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 20dp is converted to pixels once and used as panel padding; the message gets half of it
        // as top spacing.
        int pad = Util.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        // Black with alpha 0xCC, about 80% opaque, so the screen behind stays faintly visible.
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView txtMsg = new TextView(context);
        txtMsg.setText(msg);
        txtMsg.setTextColor(Color.WHITE);
        txtMsg.setPadding(0, pad / 2, 0, 0);
        layout.addView(txtMsg);

        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // Clears the default window background so only the dark panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Shown before returning, so the context must be an Activity that is still running.
        // Callers keep the returned reference to close it later.
        dialog.show();
        return dialog;
    }

    /**
     * 关闭 Dialog
     */
    public static void closeDialog(Dialog dialog) {
        // A null or already dismissed dialog is skipped, so calling this more than once does
        // nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
