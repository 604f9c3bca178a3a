/*
 * Lists provinces, colouring the selected one and marking the hot-cities entry with an icon. The
 * host calls setSelectedPosition, and the new colours appear on rows as getView runs again for
 * them. Rows are reused through a ViewHolder kept in the view tag. Text colour and icon visibility
 * are set in both branches on every call, so recycled rows don't keep a previous row's state.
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
import example.com.xiniuweishi.listbean.ProvinceBean;

import java.util.List;

public class DiquListAdapter extends BaseAdapter {
    private List<ProvinceBean> listProvince;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no row because positions start at 0, so no province is highlighted until one is
     * chosen.
     */
    private int selectedPosition=-1;

    public DiquListAdapter(List<ProvinceBean> listProvince, Context context) {
        this.listProvince = listProvince;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return  listProvince.size();
    }

    @Override
    public Object getItem(int position) {
        return listProvince.get(position);
    }

    /**
     * Only stores the index; the highlight moves when the list next rebinds its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diqu_list_item, null);
            mHolder = new ViewHolder();
            mHolder.textView=(TextView) convertView.findViewById(R.id.txt_diqu_pro);
            mHolder.imageView=(ImageView) convertView.findViewById(R.id.img_diqu_pro);
            mHolder.imageView2=(ImageView) convertView.findViewById(R.id.img_diqu_pro2);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.textView.setText(listProvince.get(position).getName());
        // The selected row gets the fixed colour #4C34E6; every other row falls back to the
        // btn_text_nor2 resource colour.
        if (position == selectedPosition) {
            mHolder.textView.setTextColor(Color.parseColor("#4C34E6"));
        } else {
            mHolder.textView.setTextColor(context.getResources().getColor(R.color.btn_text_nor2));
        }
        // The icon is shown only for the entry whose name is exactly "热门城市".
        if ("热门城市".equals(listProvince.get(position).getName())) {
            mHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            mHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView imageView2;
    }
}
