/*
 * Shows MyFengXianBean entries as rows with a time, a change-count badge, an image and two text
 * lines, and opens FxyjMoreActivity when a row is tapped. The flag given at construction decides
 * what a tap does. For "project", "company" and "money", the activity gets the item's type and
 * group id as the "type" and "id" extras. For any other flag the tap does nothing.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class ZhuiZongAdapter extends RecyclerView.Adapter<ZhuiZongAdapter.MyViewHolder> {
    Context context;
    List<MyFengXianBean> data;
    /**
     * Set once at construction and compared with string literals on each tap, so a null flag
     * matches no branch.
     */
    String flag;

    public ZhuiZongAdapter(Context context, List<MyFengXianBean> data, String flag) {
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recy_zhuizong_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        holder.txtTime.setText(data.get(i).getStrTime());
        // The badge appears only for a value other than "" and "0"; for example "3" shows the text
        // 3, while "0" hides the whole badge layout.
        if (!"".equals(data.get(i).getStrSsr()) && !"0".equals(data.get(i).getStrSsr())) {
            holder.layBianGen.setVisibility(View.VISIBLE);
            holder.txtBianGenNum.setText(data.get(i).getStrSsr());
        } else {
            holder.layBianGen.setVisibility(View.GONE);
        }

        // An empty URL shows the bundled gray logo; any other value is loaded by Glide into the
        // same view.
        if ("".equals(data.get(i).getUrl())) {
            holder.imgPic.setImageResource(R.mipmap.gray_logo);
        } else {
            Glide.with(context).load(data.get(i).getUrl()).into(holder.imgPic);
        }

        holder.txtName.setText(data.get(i).getStrName1());
        holder.txtInfo.setText(data.get(i).getStrName2());


        // The listener reads data.get(i) only when tapped, using the position captured at bind
        // time, so the list must still hold that index then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("project".equals(flag)) {
                    // The item's type and group id are carried as extras under the keys "type" and
                    // "id".
                    Intent intent = new Intent(context, FxyjMoreActivity.class);
                    intent.putExtra("type", data.get(i).getStrType());
                    intent.putExtra("id", data.get(i).getGroupId());
                    context.startActivity(intent);
                } else if ("company".equals(flag)) {
                    Intent intent = new Intent(context, FxyjMoreActivity.class);
                    intent.putExtra("type", data.get(i).getStrType());
                    intent.putExtra("id", data.get(i).getGroupId());
                    context.startActivity(intent);
                } else if ("money".equals(flag)) {
                    Intent intent = new Intent(context, FxyjMoreActivity.class);
                    intent.putExtra("type", data.get(i).getStrType());
                    intent.putExtra("id", data.get(i).getGroupId());
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // data must not be null, since its size is read directly.
        return data.size();
    }

    /**
     * Caches the row's views so that binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        LinearLayout layBianGen;
        TextView txtBianGenNum;

        ImageView imgPic;
        TextView txtName;
        TextView txtInfo;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txt_zz_jktime);
            layBianGen = itemView.findViewById(R.id.lay_zz_biangen);
            txtBianGenNum = itemView.findViewById(R.id.txt_zz_bgnum);
            imgPic = itemView.findViewById(R.id.img_zz_icon);
            txtName = itemView.findViewById(R.id.txt_zz_name);
            txtInfo = itemView.findViewById(R.id.txt_zz_info);
        }
    }


}
