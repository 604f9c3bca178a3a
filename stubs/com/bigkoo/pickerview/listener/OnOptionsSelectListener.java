// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by the registry), written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
