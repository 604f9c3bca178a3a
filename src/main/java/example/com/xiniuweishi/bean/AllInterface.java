/*
 * Groups two click-callback interfaces: one reports a view with a String, the other a view, a
 * position and an ApplyTable.
 */
package example.com.xiniuweishi.bean;

import android.view.View;

public class AllInterface
{
    public interface OnItemClickListener
    {
        void onItemClick ( View view, String error );
    }

    public interface OnItemClickListenerEdit
    {
        void onItemClick ( View view, int postion, ApplyTable applyTable );
    }
}
