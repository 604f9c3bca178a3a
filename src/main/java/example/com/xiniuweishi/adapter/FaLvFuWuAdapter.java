/*
 * Lists XiangMuBean entries as profile cards in a RecyclerView, each with a logo, name, address
 * and two text lines taken from the bean. onCreateViewHolder inflates flfw_recy_item and the
 * holder looks up five views. onBindViewHolder then fills those views and makes each card open
 * LvShiDetailActivity.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.LvShiDetailActivity;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class FaLvFuWuAdapter extends RecyclerView.Adapter<FaLvFuWuAdapter.MyViewHolder> {
    Context context;
    /**
     * The list is kept by reference and rows read it on each bind, so edits to it show after a
     * notify call.
     */
    List<XiangMuBean> data;

    public FaLvFuWuAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FaLvFuWuAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flfw_recy_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaLvFuWuAdapter.MyViewHolder holder, int position) {
        // An empty logo URL shows the bundled ps_logo. Any other value, null included, goes to
        // Glide, which loads it asynchronously into the image view.
        if ("".equals(data.get(position).getLogoUrl())) {
            holder.imgHead.setImageResource(R.mipmap.ps_logo);
        } else {
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgHead);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtAddress.setText(data.get(position).getAddress());
        // The bean's hangye_info and jieduan_info fields supply the info line and the
        // service-items line.
        holder.txtPsInfo.setText(data.get(position).getHangye_info());
        holder.txtServiceItems.setText(data.get(position).getJieduan_info());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so every card opens the same detail screen. The
                // activity is started from the adapter's context.
                Intent intent = new Intent(context, LvShiDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHead;
        TextView txtName;
        TextView txtAddress;
        TextView txtPsInfo;
        TextView txtServiceItems;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgHead=itemView.findViewById(R.id.img_flfw_ps);
            txtName=itemView.findViewById(R.id.txt_flfw_name);
            txtAddress=itemView.findViewById(R.id.txt_flfw_address);
            txtPsInfo=itemView.findViewById(R.id.txt_flfw_psinfo);
            txtServiceItems=itemView.findViewById(R.id.txt_service_items);
        }
    }
}
