/*
 * Shows a list of CityBean names as one-line text rows and highlights the row whose index was last
 * given to setSelectedPosition. Each row is recycled through a ViewHolder kept in the view's tag,
 * so the child views are looked up once per inflated row. The strFrom value picks the palette:
 * exactly "Map" gives light colors, and any other value, null included, gives dark ones.
 * setSelectedPosition only stores the index, so the highlight moves only when getView runs again,
 * for example after notifyDataSetChanged.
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
import example.com.xiniuweishi.listbean.CityBean;

import java.util.List;

public class AreaAdapter2 extends BaseAdapter {
    private List<CityBean> listCity;
    private Context context;
    private LayoutInflater inflater;
    private String strFrom = "";
    /**
     * -1 matches no position, because getView positions start at 0, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public AreaAdapter2(List<CityBean> listCity, Context context, String strFrom) {
        this.listCity = listCity;
        this.context = context;
        this.strFrom = strFrom;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listCity.size();
    }

    @Override
    public Object getItem(int position) {
        return listCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view, and its holder is stored as
        // the tag for later reuse.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.prolingyu_item_txt, null);
            viewHolder = new ViewHolder();
            viewHolder.layItem = (LinearLayout) convertView.findViewById(R.id.lay_prolingyu_item);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.txt_prolingyu_item);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.txtItem.setText(listCity.get(position).getName());

        // Every branch sets both the background and the text color, so a recycled row never keeps
        // an old highlight. For example, with selectedPosition 2 and strFrom "Map", row 2 gets
        // #EEEEEE with #00BFBD text and every other row gets #F5F5F5 with #333333.
        if(position == selectedPosition){
            if("Map".equals(strFrom)){
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
                viewHolder.txtItem.setTextColor(Color.parseColor("#00BFBD"));
            }else {
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#2B2D34"));
                viewHolder.txtItem.setTextColor(Color.parseColor("#2CE8E6"));
            }

        }else {
            if("Map".equals(strFrom)){
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#F5F5F5"));
                viewHolder.txtItem.setTextColor(Color.parseColor("#333333"));
            }else {
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#1F222B"));
                viewHolder.txtItem.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout layItem;
        TextView txtItem;
    }
}
