/*
 * Fills a popup list view with the names of LebalBean items, one text row per item. Row views are
 * recycled through a holder kept in the view's tag, so only the text is updated on reuse.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class PopLstAdapter extends BaseAdapter {

    Context context;
    List<LebalBean> lists;

    public PopLstAdapter(Context context, List<LebalBean> lists) {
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
        // The position serves as the item id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        // A new view is inflated, with a null parent, only when no recycled view is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_listview_item, null);
            holder = new myHolder();
            holder.txtView = (TextView) convertView.findViewById(R.id.txt_poplst_item);
            convertView.setTag(holder);
        } else
            holder = (myHolder) convertView.getTag();

        holder.txtView.setText(lists.get(position).getName());

        return convertView;
    }

    class myHolder {
        TextView txtView;
    }
}
