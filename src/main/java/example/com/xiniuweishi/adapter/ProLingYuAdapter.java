/*
 * Builds one row per LebalBean for an adapter-backed list. Each row shows the bean's name, is
 * highlighted when its position equals itemPosition, and shows a dot when TzLingYuActivity.idMaps
 * has an entry for that position. mySelection only stores the index, so the caller must trigger
 * the redraw that moves the highlight. Each getView call inflates a new row and ignores
 * convertView.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.TzLingYuActivity;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class ProLingYuAdapter extends BaseAdapter {
    Context context;
    List<LebalBean> lists;
    /**
     * -1 matches no row, so nothing is highlighted until mySelection is called.
     */
    int itemPosition = -1;
    public ProLingYuAdapter(Context context,List<LebalBean> lists) {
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

    public void mySelection(int position){
        // Does not notify the list, so the new highlight appears on the next getView pass.
        itemPosition = position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.prolingyu_item_txt,null);
        LinearLayout layout = view.findViewById(R.id.lay_prolingyu_item);
        TextView txt = view.findViewById(R.id.txt_prolingyu_item);
        View v = view.findViewById(R.id.v_prolingyu_point);
        txt.setText(lists.get(position).getName());
        if (itemPosition == position){
            layout.setBackgroundColor(Color.parseColor("#000000"));
            txt.setTextColor(Color.parseColor("#2CE8E6"));
        }else {
            layout.setBackgroundColor(Color.parseColor("#13161E"));
            txt.setTextColor(Color.parseColor("#999FB1"));
        }
        // idMaps is a static field of that activity, keyed by row position. This code only ever
        // makes the dot visible, and because each row is freshly inflated, a row without an entry
        // keeps the layout's default visibility.
        if (TzLingYuActivity.idMaps != null){
            if (TzLingYuActivity.idMaps.get(position) != null){
                v.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
