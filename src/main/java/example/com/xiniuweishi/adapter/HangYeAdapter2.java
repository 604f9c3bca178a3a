/*
 * Lists HangYeErjiBean entries by name, marking one chosen row with an accent text colour and a
 * visible imageView2. selectedPosition starts at -1, so nothing is marked. setSelectedPosition
 * only records the choice, and the mark moves when the list redraws. Rows reuse their child views
 * through a ViewHolder stored in the view's tag.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.HangYeErjiBean;

import java.util.List;

public class HangYeAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HangYeErjiBean> hyLists;

    public HangYeAdapter2(List<HangYeErjiBean> lists, Context context) {
        this.hyLists = lists;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return hyLists.size();
    }

    @Override
    public Object getItem(int i) {
        return hyLists.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int selectedPosition = -1;// 选中的位置

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView imageView2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the row's XML layout params are not applied, and the list
            // supplies default ones.
            convertView = inflater.inflate(R.layout.diqu_list_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.txt_diqu_pro);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_diqu_pro);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.img_diqu_pro2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(hyLists.get(position).getName());
        // Selection sets both the colour and imageView2's visibility, and the else branch resets
        // both. When the choice moves from row 1 to row 3, row 1 loses its image on its next bind.
        if (position == selectedPosition) {
            holder.textView.setTextColor(Color.parseColor("#4C34E6"));
            holder.imageView2.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.btn_text_nor2));
            holder.imageView2.setVisibility(View.GONE);
        }

        return convertView;
    }
}
