/*
 * Feeds a GridView with cells that each show an icon and a name from a GridViewBean. sFlag picks
 * one text color for all cells: "2", "3" and any other value each map to their own color. The two
 * booleans decide whether the first and the second cell show their dot view, and every later cell
 * hides it. All of these settings are fixed when the adapter is constructed.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.GridViewBean;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<GridViewBean> lists;
    private  LayoutInflater mInflater;
    private  String sFlag = "";

    private boolean bState1;
    private boolean bState2;
    public GridViewAdapter(Context context, List<GridViewBean> lists,String sFlag,boolean bState1,boolean bState2) {
        this.context = context;
        this.lists = lists;
        this.sFlag = sFlag;
        this.bState1 = bState1;
        this.bState2 = bState2;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the grid passes none to reuse. A reused view still gets a
        // new holder built with findViewById instead of the tagged one, so each call looks up the
        // three child views.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.wd_gridview_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = new ViewHolder(convertView);
        }
        holder.mTextView.setText(lists.get(position).getName());
        if("2".equals(sFlag)){
            holder.mTextView.setTextColor(Color.parseColor("#A5ACC4"));
        }else if("3".equals(sFlag)){
            holder.mTextView.setTextColor(Color.parseColor("#ECC19F"));
        }
        else{
            holder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.mImageView.setImageResource(lists.get(position).getImgResouce());
        // With bState1 true and bState2 false, cell 0 shows the dot, cell 1 hides it, and cells 2
        // onward always hide it.
        if(position == 0){
            if(bState1 == true){
                holder.layPoint.setVisibility(View.VISIBLE);
            }else {
                holder.layPoint.setVisibility(View.GONE);
            }
        }else if(position == 1){
            if(bState2 == true){
                holder.layPoint.setVisibility(View.VISIBLE);
            }else {
                holder.layPoint.setVisibility(View.GONE);
            }
        }else{
            holder.layPoint.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Wraps the icon, the name text and the dot view of one grid cell.
     */
    protected class ViewHolder{
        ImageView mImageView;
        TextView mTextView;
        LinearLayout layPoint;

        public ViewHolder(View view) {
            mImageView = view.findViewById(R.id.iv_wd_gdview_logo);
            mTextView = view.findViewById(R.id.tv_wd_gdview_name);
            layPoint = view.findViewById(R.id.lay_wd_gdview_point);
        }
    }
}
