/*
 * Shows a list of AreaBean names as one-line text rows and highlights the row whose index was last
 * given to setSelectedPosition. Rows are recycled through a ViewHolder kept in the view's tag.
 * When strFrom equals "Map" the light palette is used; otherwise the dark one is used.
 * setSelectedPosition only stores the index, so rows change only when getView runs again.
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
import example.com.xiniuweishi.listbean.AreaBean;

import java.util.List;

public class AreaAdapter3 extends BaseAdapter {
    private List<AreaBean> listArea;
    private Context context;
    private LayoutInflater inflater;
    private String strFrom = "";
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public AreaAdapter3(List<AreaBean> listArea, Context context, String strFrom) {
        this.listArea = listArea;
        this.context = context;
        this.strFrom = strFrom;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return listArea.size();
    }

    @Override
    public Object getItem(int position) {
        return listArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so it shifts when earlier items are inserted or removed.
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is passed in; the holder saved as the tag
        // avoids repeating findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.prolingyu_item_txt, null);
            viewHolder = new ViewHolder();
            viewHolder.layItem = (LinearLayout) convertView.findViewById(R.id.lay_prolingyu_item);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.txt_prolingyu_item);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.txtItem.setText(listArea.get(position).getName());

        // The selected and unselected rows share the same background in each palette: #EEEEEE for
        // "Map" and #2B2D34 otherwise. Only the text color marks the selection, for example
        // #00BFBD against #333333 when strFrom is "Map".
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
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
                viewHolder.txtItem.setTextColor(Color.parseColor("#333333"));
            }else {
                viewHolder.layItem.setBackgroundColor(Color.parseColor("#2B2D34"));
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
