/*
 * Shows FengXianBean rows in a RecyclerView, each with a rounded image, a name, a content line and
 * a divider. onBindViewHolder uses a local placeholder image when the row's image URL is the empty
 * string and otherwise loads the URL with Glide. It hides the divider on the final row only. A tap
 * on a row passes its position to the OnitemClick set through setOnitemClickLintener.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class ChanPingFuWuAdapter extends RecyclerView.Adapter<ChanPingFuWuAdapter.MyViewHolder> {
    Context context;
    List<FengXianBean> data;

    public ChanPingFuWuAdapter(Context context, List<FengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_cpfw_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only the exact empty string selects the placeholder. Because the comparison starts from
        // the literal, a null URL reaches Glide instead of failing here.
        if ("".equals(data.get(position).getImgUrl())) {
            holder.imgPic.setImageResource(R.mipmap.gray_logo);
        }else {
            Glide.with(context).load(data.get(position).getImgUrl()).into(holder.imgPic);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtInfo.setText(data.get(position).getContent());
        // Visibility is set in both branches because holders are recycled. A holder last used for
        // the final row may come back at another position with its divider still hidden.
        if (position == data.size()-1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // Captures the bound position. The onitemClick field is read only when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no header or footer.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgPic;
        TextView txtName;
        TextView txtInfo;
        View vLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPic = (RoundedImageView) itemView.findViewById(R.id.img_cpfw);
            txtName = (TextView) itemView.findViewById(R.id.txt_cpfw_name);
            txtInfo = (TextView) itemView.findViewById(R.id.txt_cpfw_info);
            vLine = itemView.findViewById(R.id.vline_cpfw);
        }
    }

    private ChanPingFuWuAdapter.OnitemClick onitemClick;

    public void setOnitemClickLintener(ChanPingFuWuAdapter.OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
