/*
 * BaseAdapter for a grid of menu entries taken from a TypeApplyTable. Each cell shows an
 * ApplyTable's icon, its name and a divider line. With the mode string "noline" every divider is
 * hidden. Otherwise the divider is hidden at positions 3, 7, 11 and so on, the last of each run of
 * four. updateData only swaps the table, so the caller must call notifyDataSetChanged afterwards.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;

public class StandardMenuAdapter extends BaseAdapter {

    private Context context;
    private TypeApplyTable menuIconBean;
    private String str="";

    /**
     * With this constructor the table is null and the mode is "", so the grid is empty until
     * updateData and dividers are shown.
     */
    public StandardMenuAdapter(Context context) {
        this.context = context;
    }

    public StandardMenuAdapter(Context context, TypeApplyTable menuIconBean, String str) {
        this.context = context;
        this.menuIconBean = menuIconBean;
        this.str = str;
    }

    /**
     * The adapter is not notified here, so a visible grid keeps its old cells until
     * notifyDataSetChanged is called.
     */
    public void updateData(TypeApplyTable menuIconBean) {
        this.menuIconBean = menuIconBean;
    }

    private int dip2px(float f) {
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        // A null table gives an empty grid. getItem and getView read the table without checking,
        // which relies on getCount returning 0 here.
        if(menuIconBean == null){
            return 0;
        }
        return menuIconBean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return menuIconBean.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its holder stored as the view's tag. Recycled cells get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_text_img_vertical, null);
            holder.viewLine = convertView.findViewById(R.id.view_grid_line);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageview);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ("noline".equals(str)){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            // The divider is set back to VISIBLE first, because a recycled cell may have been
            // hidden earlier. For example, position 7 gives 7 % 4 = 3 and is hidden, while
            // position 4 gives 0 and keeps its line.
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position%4==3){
                holder.viewLine.setVisibility(View.GONE);
            }
        }
        ApplyTable bean = menuIconBean.getList().get(position);
        String title = bean.getName();
        String url = bean.getImgUrl();
        // URLs starting "http:" or "https:" are loaded; "quanbu"
        // shows the bundled icon and any other value loads nothing.
        if(url.startsWith("http:") || url.startsWith("https:")){
            Glide.with(context).load(url).into(holder.imageView);
        }else {
            if("quanbu".equals(url)){
                Glide.with(context).load(R.mipmap.quanbu).into(holder.imageView);
            }
        }
        holder.tvTitle.setText(title);

        return convertView;
    }

    /**
     * Cell widgets cached through the view tag.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        View viewLine;
    }
}
