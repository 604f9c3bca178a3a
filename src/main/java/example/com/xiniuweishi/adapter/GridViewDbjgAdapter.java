/*
 * Feeds a grid with one tile per LebalBean in the list given to the constructor, showing the
 * bean's image, name, company and remark. getView inflates the tile layout only when no recycled
 * view is offered, caches the child views in a ViewHolder stored as the view's tag, and rebinds
 * all four values on every call, so a recycled tile never keeps the previous item's data.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class GridViewDbjgAdapter extends BaseAdapter {
    Context context;
    List<LebalBean> lists;

    public GridViewDbjgAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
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
        // The id is simply the position, so after the list changes the same id can point at a
        // different bean.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflating against viewGroup with attachToRoot false applies the parent's layout params
        // without adding the view; the grid attaches the returned view itself.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.gd_dbjg_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.layItem = convertView.findViewById(R.id.lay_dbjg_item);
            holder.imgIcon = convertView.findViewById(R.id.img_dbjg_item_icon);
            holder.txtName = convertView.findViewById(R.id.txt_dbjg_item_name);
            holder.txtName2 = convertView.findViewById(R.id.txt_dbjg_item_name2);
            holder.txtFeiLv = convertView.findViewById(R.id.txt_dbjg_item_fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loads the image into the cached ImageView; the text fields below are set directly
        // from the same bean.
        Glide.with(context).load(lists.get(i).getImgUrl()).into(holder.imgIcon);
        holder.txtName.setText(lists.get(i).getName());
        holder.txtName2.setText(lists.get(i).getCompany());
        holder.txtFeiLv.setText(lists.get(i).getReMark());
        return convertView;
    }

    class ViewHolder {
        LinearLayout layItem;
        ImageView imgIcon;
        TextView txtName;
        TextView txtName2;
        TextView txtFeiLv;
    }
}
