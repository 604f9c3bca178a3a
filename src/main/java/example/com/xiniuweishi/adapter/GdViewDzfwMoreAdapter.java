/*
 * Hands the context and label list to GdLabelMoreAdapter unchanged and adds no fields or
 * overrides, so all display and selection logic lives in the superclass.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;

import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

/**
 * Second-level service labels of ChoiceDingZhiFuWuActivity: GdLabelMoreAdapter in its dark style,
 * checked per item through isCheck / choiceState.
 */
public class GdViewDzfwMoreAdapter extends GdLabelMoreAdapter {

    public GdViewDzfwMoreAdapter(Context context, List<LebalBean> lists) {
        super(context, lists);
    }
}
