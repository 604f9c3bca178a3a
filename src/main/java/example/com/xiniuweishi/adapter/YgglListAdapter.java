/*
 * Binds FengXianBean items into rows showing an icon, a name and a phone number. The first row's
 * name gets a distinct colour, and the divider is hidden under the last row.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class YgglListAdapter extends RecyclerView.Adapter<YgglListAdapter.MyViewHolder> {
    private List<FengXianBean> data;
    private Context context;

    public YgglListAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yggl_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The image is loaded only when the URL is non-empty; otherwise no load is started.
        if (!"".equals(data.get(position).getImgUrl())) {
            Glide.with(context).load(data.get(position).getImgUrl()).into(holder.imgIcon);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtPhone.setText(data.get(position).getPhone());

        // Only the last row hides its divider, so with three items positions 0 and 1 show it and
        // position 2 does not. Both branches set it because rows are recycled.
        if (position == data.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        if (data.size()>0) {
            // Position 0 gets the first colour and every other row the second. The colour is set
            // on both paths so a recycled first row does not carry its colour to another position.
            if (position==0) {
                holder.txtName.setTextColor(Color.parseColor("#F07C15"));
            }else {
                holder.txtName.setTextColor(Color.parseColor("#C3E7F9"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;
        TextView txtPhone;
        View vLine;

        public MyViewHolder(View view) {
            super(view);

            imgIcon = view.findViewById(R.id.img_yggl_item_icon);
            txtName = view.findViewById(R.id.txt_yggl_item_name);
            txtPhone = view.findViewById(R.id.txt_yggl_item_phone);
            vLine = view.findViewById(R.id.vline_yggl_item);
        }
    }
}
