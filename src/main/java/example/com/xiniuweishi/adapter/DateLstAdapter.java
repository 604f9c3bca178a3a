/*
 * Backs a list of date choices in a popup, showing the name of each LebalBean in a row inflated
 * from pop_date_item. Rows are reused through a holder stored in the view tag, so each layout is
 * inflated and searched once. Only the text is reset on later calls.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class DateLstAdapter extends BaseAdapter {
    Context context;
    List<LebalBean> lists;

    public DateLstAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_date_item, null);
            mHolder = new myHolder();
            mHolder.frameLayout = convertView.findViewById(R.id.lay_popdate_item);
            mHolder.txtView = convertView.findViewById(R.id.txt_popdate_item);
            convertView.setTag(mHolder);
        } else {
            mHolder = (myHolder) convertView.getTag();
        }
        // The text is set on every call, reused rows included, so a row always shows the entry at
        // its current position.
        mHolder.txtView.setText(lists.get(position).getName());
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first created.
     */
    class myHolder {
       LinearLayout frameLayout;
        TextView txtView;
    }
}
