/*
 * Fills each lpry_item_layout row from a XiangMuBean: the name, jinge and hangye texts, up to
 * three label chips, a Glide-loaded icon, the company name and getLabelName1. onCreateViewHolder
 * inflates the row, MyViewHolder finds its views once, and onBindViewHolder rewrites every view so
 * a reused holder shows only the current item. A row tap calls the listener directly, so
 * setOnitemClickLintener has to be called before any row can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class LiePinRenYuanAdapter extends RecyclerView.Adapter<LiePinRenYuanAdapter.MyViewHolder> {
    private Context context;
    private List<XiangMuBean> data;
    /**
     * Set only through setOnitemClickLintener and read when a tap happens.
     */
    private OnitemClick onitemClick;

    public LiePinRenYuanAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lpry_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtZhiWei.setText(data.get(position).getName());
        holder.txtMoney.setText(data.get(position).getJinge());
        holder.txtLpInfo.setText(data.get(position).getHangye());

        // Each of the three labels is shown only when its text is non-empty and is set to GONE
        // otherwise. An item with only label 1 therefore shows one chip and collapses the other
        // two.
        if (!"".equals(data.get(position).getLabel_1())) {
            holder.txtLpLabel1.setVisibility(View.VISIBLE);
            holder.txtLpLabel1.setText(data.get(position).getLabel_1());
        } else {
            holder.txtLpLabel1.setVisibility(View.GONE);
        }

        if (!"".equals(data.get(position).getLabel_2())) {
            holder.txtLpLabel2.setVisibility(View.VISIBLE);
            holder.txtLpLabel2.setText(data.get(position).getLabel_2());
        } else {
            holder.txtLpLabel2.setVisibility(View.GONE);
        }


        if (!"".equals(data.get(position).getLabel_3())) {
            holder.txtLpLabel3.setVisibility(View.VISIBLE);
            holder.txtLpLabel3.setText(data.get(position).getLabel_3());
        } else {
            holder.txtLpLabel3.setVisibility(View.GONE);
        }

        // With an empty URL the image is cleared through Glide, which cancels any load still
        // pending for this view and removes the previous row's logo. A null URL is not equal to ""
        // and goes to load.
        if (!"".equals(data.get(position).getLogoUrl())) {
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgIcon);
        } else {
            Glide.with(context).clear(holder.imgIcon);
        }

        holder.txtCompany.setText(data.get(position).getCompanyName());

        holder.txtPerson.setText(data.get(position).getLabelName1());


        // The position is the one captured at bind time, and each bind replaces this listener with
        // a new one.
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtZhiWei;
        TextView txtMoney;

        TextView txtLpInfo;
        TextView txtLpLabel1;
        TextView txtLpLabel2;
        TextView txtLpLabel3;

        ImageView imgIcon;
        TextView txtCompany;

        TextView txtPerson;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtZhiWei = (TextView) itemView.findViewById(R.id.txt_lpry_name);
            txtMoney = (TextView) itemView.findViewById(R.id.txt_lpry_money);
            txtLpInfo = (TextView) itemView.findViewById(R.id.txt_lpry_info);
            txtLpLabel1 = (TextView) itemView.findViewById(R.id.txt_lpry_label1);
            txtLpLabel2 = (TextView) itemView.findViewById(R.id.txt_lpry_label2);
            txtLpLabel3 = (TextView) itemView.findViewById(R.id.txt_lpry_label3);

            imgIcon = (ImageView) itemView.findViewById(R.id.img_lpry_icon);
            txtCompany = (TextView) itemView.findViewById(R.id.txt_lpry_company);
            txtPerson = (TextView) itemView.findViewById(R.id.txt_lpry_person);
        }
    }

    public void setOnitemClickLintener(OnitemClick onClick){
        this.onitemClick=onClick;
    }

    public interface OnitemClick{
        void onItemClick(int position);
    }
}
