/*
 * Shows a grid of label chips, one per LebalBean name, with at most one chip drawn as selected.
 * checkitem holds the chosen position. setSeclection only stores it, so the grid shows the change
 * on its next redraw, for example after notifyDataSetChanged. getView recycles views through a
 * ViewHolder kept in the view's tag.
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
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class GridviewLabelAdapter extends BaseAdapter {
    Context context;
    List<LebalBean> lists;
    /**
     * -1 matches no position from 0 upward, so every chip starts unselected.
     */
    int checkitem=-1;
    public GridviewLabelAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    /*标记label选中状态*/
    public void setSeclection(int position) {
        checkitem = position;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {


            convertView = LayoutInflater.from(context).inflate(R.layout.gd_label_item, viewGroup, false);
            holder = new ViewHolder();
            holder.frameLayout = convertView.findViewById(R.id.fram_gdlabel_item);
            holder.txt = convertView.findViewById(R.id.txt_gdlabel_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt.setText(lists.get(i).getName());

        // Both branches set the background and the text colour, so a recycled chip that was
        // selected is repainted when reused. With checkitem 2, only position 2 gets the bg_2ce8e6
        // background and dark text, and every other chip gets the grey pair.
        if (checkitem == i) {
            holder.frameLayout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
            holder.txt.setTextColor(Color.parseColor("#1F222B"));
        }else{
            holder.frameLayout.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
            holder.txt.setTextColor(Color.parseColor("#999FB1"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt;
        FrameLayout frameLayout;
    }
}
