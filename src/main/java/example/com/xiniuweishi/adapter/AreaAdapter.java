/*
 * Fills a list with ProvinceBean names using one text row layout, and highlights the row at
 * selectedPosition. strFrom picks a colour scheme: "Map" uses a light background with dark text
 * and one highlight pair, and any other value uses a dark background with white text and another
 * pair. setSelectedPosition only stores the index, so the highlight moves only when the rows are
 * drawn again through getView.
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
import example.com.xiniuweishi.listbean.ProvinceBean;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProvinceBean> listProvince;
    private Context context;
    /**
     * The value -1 matches no position, because positions start at 0, so no row is highlighted
     * until a position is set.
     */
    private int selectedPosition=-1;
    private String strFrom="";

    public AreaAdapter(List<ProvinceBean> listProvince, Context context, String strFrom) {
        this.listProvince = listProvince;
        this.context = context;
        this.strFrom = strFrom;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        if (listProvince == null) {
            return 0;
        }
        return listProvince.size();
    }

    @Override
    public Object getItem(int position) {
        return listProvince.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is built once per inflated row and kept as the view's tag; recycled rows fetch
        // it back instead of repeating the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.prolingyu_item_txt, null);
            holder = new ViewHolder();
            holder.layItem = (LinearLayout) convertView.findViewById(R.id.lay_prolingyu_item);
            holder.txtItem = (TextView) convertView.findViewById(R.id.txt_prolingyu_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtItem.setText(listProvince.get(position).getName());
        // Both the background and the text colour are set in every branch, so a recycled view
        // loses any earlier highlight. For example, with selectedPosition 2, only row 2 gets the
        // highlight colours and rows 0, 1 and 3 get the normal pair.
        if (position == selectedPosition) {
            if("Map".equals(strFrom)){
                holder.layItem.setBackgroundColor(Color.parseColor("#F5F5F5"));
                holder.txtItem.setTextColor(Color.parseColor("#00BFBD"));
            }else{
                holder.layItem.setBackgroundColor(Color.parseColor("#1F222B"));
                holder.txtItem.setTextColor(Color.parseColor("#2CE8E6"));
            }
        } else {
            if("Map".equals(strFrom)){
                holder.layItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.txtItem.setTextColor(Color.parseColor("#333333"));
            }else{
                holder.layItem.setBackgroundColor(Color.parseColor("#13161E"));
                holder.txtItem.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout layItem;
        TextView txtItem;
    }

}
