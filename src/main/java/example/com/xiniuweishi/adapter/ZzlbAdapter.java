/*
 * Binds XiangMuBean entries to zzlb_item_layout rows in a RecyclerView, showing time, logo, name,
 * company, a score arc and a stage label. Tapping anywhere in a row opens FxyjMoreActivity with
 * that entry's label_2 and labelName2. The context and list come from the constructor and are read
 * on each bind and each tap.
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
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.ArcView;

import java.util.List;

public class ZzlbAdapter extends RecyclerView.Adapter<ZzlbAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to drive Glide and to start FxyjMoreActivity without
     * FLAG_ACTIVITY_NEW_TASK, so it should be an Activity context.
     */
    Context context;
    List<XiangMuBean> lists;

    public ZzlbAdapter(Context context, List<XiangMuBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.zzlb_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.txtTime.setText(lists.get(position).getTime());
        // Only an exact empty string uses the gray placeholder; null or any other text goes to
        // Glide.
        if ("".equals(lists.get(position).getLogoUrl())) {
            viewHolder.imageView.setImageResource(R.mipmap.gray_logo);
        } else {
            Glide.with(context)
                    .load(lists.get(position).getLogoUrl())
                    .into(viewHolder.imageView);
        }
        viewHolder.txtName.setText(lists.get(position).getName());
        viewHolder.txtCompany.setText(lists.get(position).getCompanyName());
        // The arc gets 0 and 100 as its first two arguments and the score as its third. The colors
        // are set right after, in the same bind.
        viewHolder.arcView.setValues(0, 100, lists.get(position).getScore());
        // Scores up to and including 50 get the first color pair and higher scores get the second;
        // for example, 50 takes the first and 51 the second. Line and text color are both set on
        // every bind so a recycled row never keeps the other pair.
        if (lists.get(position).getScore() <= 50) {
            viewHolder.arcView.setLineColor("#EC613E");
            viewHolder.arcView.setTextColor("#EC613E");
        } else {
            viewHolder.arcView.setLineColor("#445EE4");
            viewHolder.arcView.setTextColor("#445EE4");
        }
        viewHolder.txtFlag.setText(lists.get(position).getJieduan());
        // The listener sits on itemView, so a tap anywhere in the row fires it. position is
        // captured at bind time, and the entry at that index is read when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, FxyjMoreActivity.class);
                intent.putExtra("type", lists.get(position).getLabel_2());
                intent.putExtra("id", lists.get(position).getLabelName2());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up the row's views once per inflation; arcView is the ArcView that receives setValues
     * and the two color setters.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        ImageView imageView;
        TextView txtName;
        TextView txtCompany;
        ArcView arcView;
        TextView txtFlag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txt_zzlb_time);
            imageView = itemView.findViewById(R.id.img_zzlb_img);
            txtName = itemView.findViewById(R.id.txt_zzlb_name);//公司名称
            txtCompany = itemView.findViewById(R.id.txt_zzlb_company);
            arcView = itemView.findViewById(R.id.zzlb_item_arcview);//分数
            txtFlag = itemView.findViewById(R.id.zzlb_item_arcview_flag);//标签
        }
    }
}
