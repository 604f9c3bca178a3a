/*
 * BaseAdapter for a four-per-row menu grid built from a TypeApplyTable, inflating sy_menu_img_item
 * cells with an icon, a name and a divider line. The mode string "noline" hides every divider;
 * otherwise positions 3, 7, 11 and so on hide theirs. Unlike a load-or-skip scheme, every bind
 * settles the icon: a remote URL, the bundled quanbu icon, or an explicit clear. A recycled cell
 * therefore never shows a stale picture. updateData swaps the table without notifying, so callers
 * must call notifyDataSetChanged.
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

public class SyMenuAdapter extends BaseAdapter {

    private Context context;
    private TypeApplyTable menuIconBean;
    private String str = "";

    /**
     * The table starts null and the mode "", so the grid shows no cells until updateData supplies
     * a table.
     */
    public SyMenuAdapter(Context context) {
        this.context = context;
    }

    public SyMenuAdapter(Context context, TypeApplyTable menuIconBean, String str) {
        this.context = context;
        this.menuIconBean = menuIconBean;
        this.str = str;
    }

    /**
     * Only the reference changes here. Visible cells refresh only after notifyDataSetChanged.
     */
    public void updateData(TypeApplyTable menuIconBean) {
        this.menuIconBean = menuIconBean;
    }

    private int dip2px(float f) {
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        // getItem and getView skip the null check, relying on this zero count to keep them from
        // being called before data arrives.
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
        // A new cell stores its holder as the view tag, and recycled cells fetch it back, so
        // lookups happen once per inflated cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sy_menu_img_item, null);
            holder.viewLine = convertView.findViewById(R.id.symenu_grid_line);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.sy_menu_img);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.sy_menu_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ("noline".equals(str)){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            // Resetting to VISIBLE undoes a hide left by the cell's previous position. For
            // example, position 3 (3 % 4 = 3) hides the line, and when that view is reused for
            // position 5 (remainder 1) the line reappears.
            holder.viewLine.setVisibility(View.VISIBLE);
            if (position%4==3){
                holder.viewLine.setVisibility(View.GONE);
            }
        }
        ApplyTable bean = menuIconBean.getList().get(position);


        String title = bean.getName();

        String url = bean.getImgUrl();
        // The "http" prefix covers both http and https URLs; "quanbu" shows the bundled icon, and
        // any other value clears the image.
        if(url.startsWith("http")){
            Glide.with(context).load(url).into(holder.imageView);
        }else {
            if("quanbu".equals(url)){
                Glide.with(context).load(R.mipmap.quanbu).into(holder.imageView);
            }else {
                // Clearing cancels any pending Glide request for this recycled view so a late load
                // cannot fill it. The following setImageDrawable(null) then leaves the cell with
                // no icon.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
        }

        holder.tvTitle.setText(title);
        return convertView;
    }

    /**
     * Cached cell widgets, reached through the view tag.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView tvTitle;
        View viewLine;
    }
}
