/*
 * Binds LebalBean records into rows with a Glide-loaded logo, the name, the company, a type value
 * and a remark. The apply frame and the whole row both report the same position to one listener,
 * so the receiver cannot tell which of the two was tapped. That listener must be set through
 * setOnitemClickLintener before any tap.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class BhjgAdapter extends RecyclerView.Adapter<BhjgAdapter.MyViewHolder> {

    private Context context;
    private List<LebalBean> data;

    public BhjgAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself while it uses the
        // parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_khjg_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String url = data.get(position).getImgUrl();
        Glide.with(context).load(url).into(holder.imgLogo);
        holder.txtTitle.setText(data.get(position).getName());
        holder.txtPosition.setText(data.get(position).getCompany());
        holder.txtFeiLv.setText(data.get(position).getType());//费率
        holder.txtDesc.setText(data.get(position).getReMark());//描述
        // Uses the same callback as the row click below. The clickable frame consumes its own tap,
        // so one tap gives one call.
        holder.framShenQing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it only caches
     * the row's views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;//logo
        TextView txtTitle,txtPosition,txtFeiLv,txtDesc;
        FrameLayout framShenQing;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_khjg_item_logo);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_khjg_item_title);
            txtPosition = (TextView) itemView.findViewById(R.id.txt_khjg_item_posi);
            txtFeiLv = (TextView) itemView.findViewById(R.id.txt_khjg_item_feilv);
            txtDesc = (TextView) itemView.findViewById(R.id.txt_khjg_item_desc);
            framShenQing = (FrameLayout) itemView.findViewById(R.id.fram_khjg_item_ljsq);
        }
    }


    /**
     * Null until setOnitemClickLintener runs; both click handlers in onBindViewHolder call it
     * directly.
     */
    private OnitemClick onitemClick;
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
    public interface OnitemClick {
        void onItemClick(int position);
    }
}
