/*
 * Feeds a grid of ApplyTable entries, each shown as an icon loaded by Glide from its image URL
 * together with its name. The list may be absent: the one-argument constructor leaves it null, and
 * getCount then reports 0. updateData swaps in a new list without redrawing. getView reuses views
 * through a HeadViewHolder tag and passes binding to initializeViews, which wires a tap on the
 * tile's root layout to the optional edit listener, passing the position and the item.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.AllInterface;
import example.com.xiniuweishi.bean.ApplyTable;

import java.util.ArrayList;

/**
 * GridView adapter
 */
public class HeadGridAdapter extends BaseAdapter {
    private ArrayList<ApplyTable> tables;
    private Context context;

    public HeadGridAdapter(Context context) {
        this.context = context;
    }

    public HeadGridAdapter(Context context, ArrayList<ApplyTable> channelList) {
        this.context = context;
        this.tables = channelList;
    }

    /**
     * 更新GridView 数据
     *
     * @param channelList
     */
    public void updateData(ArrayList<ApplyTable> channelList) {
        // Only the reference changes; the grid shows the new list after notifyDataSetChanged is
        // called.
        this.tables = channelList;

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no tiles are requested and getItem is not reached
        // through getView.
        if (tables == null) {
            return 0;
        }
        return tables.size();
    }

    @Override
    public Object getItem(int i) {
        return tables.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder holder = null;
        if (convertView == null) {
            holder = new HeadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_head, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_channel_logo);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {

            holder = (HeadViewHolder) convertView.getTag();
        }

        // The cast is needed because getItem returns Object.
        ApplyTable applyTable = (ApplyTable) getItem(position);

        initializeViews(position, applyTable, holder);
        return convertView;
    }

    private void initializeViews(final int position, final ApplyTable applyTable, HeadViewHolder holder) {
        holder.mTextView.setText(applyTable.getName());
        String img = applyTable.getImgUrl();
        Glide.with(context).load(img).into(holder.mImageView);
        // The handler captures this bind's position and item. Each rebind replaces it, so a
        // recycled tile reports the item it currently shows.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap does nothing.
                if (editListener != null) {
                    editListener.onItemClick(view, position, applyTable);
                }
            }
        });
    }

    private class HeadViewHolder {
        /*图标*/
        private ImageView mImageView;
        /*名称*/
        private TextView mTextView;
        /*删除图标*/
        private ImageView iv_delete;
        /*图标背景*/
        private RelativeLayout mLayout;
    }

    private AllInterface.OnItemClickListenerEdit editListener;

    /**
     * The click handler reads this field on each tap, so setting or replacing it takes effect
     * without a rebind.
     */
    public void setEditListener(AllInterface.OnItemClickListenerEdit editListener) {
        this.editListener = editListener;
    }
}
