// Stand-in for me.nereo.multi_image_selector (MultiImageSelector, not served by the registry), written from its callers.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开 MultiImageSelectorActivity 选本机图片; 结果是 EXTRA_RESULT 下的 ArrayList<String> 文件路径.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private int count = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** 选择页没有拍照格 (调用方都传 false) */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** 多选, 最多 count 张 */
    public MultiImageSelector multi() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
