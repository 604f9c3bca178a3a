/*
 * Single-choice BaseAdapter of service tiles built from FuWuBean. checkitem holds the selected
 * position, with -1 for none. getView draws that position with a teal background, dark text and
 * the bean's second image URL. Every other tile gets the dark background, white text and the first
 * image. A separate per-bean showFlag toggles a check mark regardless of selection.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.bean.FuWuBean;

import java.util.List;

public class GdViewDzAdapter extends BaseAdapter {

    private List<FuWuBean> mLists;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * -1 matches no position, so no tile starts highlighted.
     */
    int checkitem= -1;

    public GdViewDzAdapter(Context context, List<FuWuBean> lists) {
        this.mLists = lists;
        this.mInflater = LayoutInflater.from(context);
        // Glide loads are tied to the application instance from AppIns. The passed context is used
        // only to build the inflater.
        this.mContext = AppIns.getInstance();
    }

    /**
     * Only stores the index; the tiles repaint at the next getView pass. Any out-of-range value
     * simply highlights nothing.
     */
    public void setSeclection(int position){
        checkitem = position;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout attributes from item_dzfw_layout are
            // not applied by the parent view.
            convertView = mInflater.inflate(
                    R.layout.item_dzfw_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextView.setText(mLists.get(position).getName());
        String imgUrl = mLists.get(position).getImgUrl();
        String imgUrl2 = mLists.get(position).getImgUrl2();
        // Each branch sets background, text colour and image, so a recycled view never keeps the
        // other state's look.
        if (checkitem == position){
            holder.relaLayout.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
            holder.mTextView.setTextColor(Color.parseColor("#13161E"));
            Glide.with(mContext).load(imgUrl2).into(holder.mImageView);
        }else{
            holder.relaLayout.setBackgroundResource(R.drawable.bg_1e232e_redius4);
            holder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
            Glide.with(mContext).load(imgUrl).into(holder.mImageView);
        }

        if (mLists.get(position).isShowFlag()){
            holder.imgCheck.setVisibility(View.VISIBLE);
        }else{
            holder.imgCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    protected class ViewHolder {
        RelativeLayout relaLayout;
        ImageView mImageView;
        TextView mTextView;
        ImageView imgCheck;

        public ViewHolder(View itemView) {
            relaLayout = itemView.findViewById(R.id.rela_dzfw_item_bg);
            mImageView = (ImageView) itemView.findViewById(R.id.img_dzfw_logo);
            mTextView = (TextView) itemView.findViewById(R.id.txt_dzfw_name);
            imgCheck= itemView.findViewById(R.id.img_dzfw_check);
        }
    }

}
