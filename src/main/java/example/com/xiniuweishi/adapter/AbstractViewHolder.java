/*
 * Declares one abstract hook for subclasses to bind their widgets from a root view.
 */
package example.com.xiniuweishi.adapter;

import android.view.View;

abstract public class AbstractViewHolder {

        abstract public void initWidget(View root);


    }
