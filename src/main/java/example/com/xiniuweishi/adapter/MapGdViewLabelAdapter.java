/*
 * Supplies one map_gdview_label_item cell per LebalBean name to an AdapterView and draws at most
 * one cell, the one at the stored position, in the highlighted style. setSeclection only stores
 * that position, so the caller must then call notifyDataSetChanged for the cells on screen to
 * redraw.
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

public class MapGdViewLabelAdapter extends BaseAdapter {

    Context context;
    List<LebalBean> lists;       //标签内容
    /**
     * -1 matches no position, because positions start at 0, so nothing is highlighted until a
     * selection is set.
     */
    int checkitem=-1;

    public MapGdViewLabelAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    public void setSeclection(int position){
        checkitem=position;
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
        ViewHolder viewHolder=null;
        // A holder is inflated and tagged only for a new cell; a recycled convertView brings its
        // holder back through getTag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.map_gdview_label_item,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.frameLayout=convertView.findViewById(R.id.fram_map_gdlabel_item);
            viewHolder.txt=convertView.findViewById(R.id.txt_map_gdlabel_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.txt.setText(lists.get(position).getName());

        // Both branches set the background and the text color because a recycled cell keeps the
        // styling of its previous position.
        if(checkitem==position){
            viewHolder.frameLayout.setBackgroundResource(R.drawable.bg_03c0be_radiu2);
            viewHolder.txt.setTextColor(Color.parseColor("#03C0BE"));
        }else{
            viewHolder.frameLayout.setBackgroundResource(R.drawable.bg_ececec_radiu2);
            viewHolder.txt.setTextColor(Color.parseColor("#434B63"));
        }

        return convertView;
    }

    class ViewHolder{
        FrameLayout frameLayout;
        TextView txt;
    }
}
