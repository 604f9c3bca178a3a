/*
 * Feeds an adapter-backed list from plain strings and highlights one selected row. setSelection
 * stores the chosen index in flag and asks for a redraw. getView then paints the matching row with
 * the dark background and white text, and every other row with the lighter background and grey
 * text. Rows are recycled through a holder kept in the view's tag, so their child views are looked
 * up once.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;

import java.util.List;

public class PopWzAdapter extends BaseAdapter {
    Context context;
    List<String> lists;
    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    int flag = -1;

    public PopWzAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    public void setSelection(int position) {
        flag = position;
        // Redrawing lets getView repaint both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class myHolder {
        TextView txtView;
        FrameLayout frameLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder;
        // A new row is inflated and its views are cached in the tag; a recycled row reads them
        // back from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_wz_lstview_item,null);
            holder = new myHolder();
            holder.frameLayout = convertView.findViewById(R.id.fram_wz_item);
            holder.txtView = convertView.findViewById(R.id.txt_wz_item);
            convertView.setTag(holder);
        }else {
            holder = (myHolder) convertView.getTag();
        }
        holder.txtView.setText(lists.get(position));
        // Both branches set the background and the text color, because a recycled row may still
        // carry the other state's colors.
        if (flag == position){
            holder.frameLayout.setBackgroundColor(Color.parseColor("#13161E"));
            holder.txtView.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.frameLayout.setBackgroundColor(Color.parseColor("#282A32"));
            holder.txtView.setTextColor(Color.parseColor("#656976"));
        }
        return convertView;
    }
}
