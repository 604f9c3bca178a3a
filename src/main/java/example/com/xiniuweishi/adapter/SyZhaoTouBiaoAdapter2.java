/*
 * Binds XiangMuBean items to rows inflated from sy_ztb_item2_layout. Each bind sets a title, up to
 * two label chips that are hidden when their text is null or empty, and a marker view shown only
 * when getJinge is the string "true". It also sets two info lines, an address and a time. Two
 * callbacks receive the position: a tap on the whole row goes to OnitemClick, and a tap on the
 * layLianXi block goes to OnlianxiClick, so both must be registered before the matching tap.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class SyZhaoTouBiaoAdapter2 extends RecyclerView.Adapter<SyZhaoTouBiaoAdapter2.MyViewHolder> {
    private Context context;
    private List<XiangMuBean> datas;
    private SyZhaoTouBiaoAdapter2.OnitemClick onitemClick;
    /**
     * Set through setOnLianXiLintener and called only from the layLianXi click handler.
     */
    private SyZhaoTouBiaoAdapter2.OnlianxiClick onlianxiClick;

    public SyZhaoTouBiaoAdapter2(Context context, List<XiangMuBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public SyZhaoTouBiaoAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sy_ztb_item2_layout, parent, false);
        SyZhaoTouBiaoAdapter2.MyViewHolder holder = new SyZhaoTouBiaoAdapter2.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SyZhaoTouBiaoAdapter2.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(datas.get(position).getName());
        String label_1 = datas.get(position).getLabel_1();
        // Null and empty both count as no label, so the chip is set to GONE and takes no space in
        // the layout.
        if (label_1 == null || "".equals(label_1)){
            holder.txtlabel1.setVisibility(View.GONE);
        }else {
            holder.txtlabel1.setVisibility(View.VISIBLE);
            holder.txtlabel1.setText(label_1);
            // Two specific label texts each get their own rounded background and a shared dark
            // text color, and any other non-empty label gets a third background with white text.
            // Each branch sets both the background and the color, so a visible chip does not keep
            // the style of an earlier row.
            if ("工程建设".equals(label_1)){
                holder.txtlabel1.setBackgroundResource(R.drawable.bg_2ce8e6_radiu2);
                holder.txtlabel1.setTextColor(Color.parseColor("#13161E"));
            }else if ("政府采购".equals(label_1)){
                holder.txtlabel1.setBackgroundResource(R.drawable.bg_ffe346_radiu2);
                holder.txtlabel1.setTextColor(Color.parseColor("#13161E"));
            }else {
                holder.txtlabel1.setBackgroundResource(R.drawable.bg_1d83ff_radiu2);
                holder.txtlabel1.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        String label_2 = datas.get(position).getLabel_2();
        if (label_2 == null || "".equals(label_2)){
            holder.txtlabel2.setVisibility(View.GONE);
        }else {
            // Unlike the first chip, the second keeps one fixed style, and only its text changes.
            holder.txtlabel2.setVisibility(View.VISIBLE);
            holder.txtlabel2.setText(label_2);
        }

        String jinge = datas.get(position).getJinge();
        // Only the exact lowercase string "true" shows the marker, while null, "false" or "TRUE"
        // hide it.
        if ("true".equals(jinge)){
            holder.txtFuJian.setVisibility(View.VISIBLE);
        }else {
            holder.txtFuJian.setVisibility(View.GONE);
        }

        holder.txtInfo1.setText(datas.get(position).getZxcs());
        holder.txtInfo2.setText(datas.get(position).getStrGyTitle());
        // getStrGyContent must hold a color string that Color.parseColor accepts, because it is
        // parsed on every bind with no empty check. The shown text comes from getStrGyTitle.
        holder.txtInfo2.setTextColor(Color.parseColor(datas.get(position).getStrGyContent()));

        holder.txtLocaltion.setText(datas.get(position).getAddress());
        holder.txtTime.setText(datas.get(position).getTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
        // A tap inside layLianXi goes to this listener instead of the row's listener, because the
        // clickable child consumes the touch.
        holder.layLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlianxiClick.onLianXiClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the eleven views of one row, found once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtlabel1;
        TextView txtlabel2;
        TextView txtFuJian;
        TextView txtInfo1;
        TextView txtInfo2;
        LinearLayout layLianXi;
        ImageView imgShuaXin;
        TextView txtLianXi;
        TextView txtLocaltion;
        TextView txtTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_sy_ztb_title);
            txtlabel1 = (TextView) itemView.findViewById(R.id.txt_sy_ztb_lebal1);
            txtlabel2 = (TextView) itemView.findViewById(R.id.txt_sy_ztb_lebal2);
            txtFuJian = (TextView) itemView.findViewById(R.id.txt_sy_ztb_fujian);
            txtInfo1 = (TextView) itemView.findViewById(R.id.txt_sy_ztb_info1);
            txtInfo2 = (TextView) itemView.findViewById(R.id.txt_sy_ztb_info2);
            layLianXi = (LinearLayout) itemView.findViewById(R.id.lay_sy_ztb_lx);
            imgShuaXin = (ImageView) itemView.findViewById(R.id.img_sy_ztb_updata);
            txtLianXi = (TextView) itemView.findViewById(R.id.txt_sy_ztb_lianxi);
            txtLocaltion = (TextView) itemView.findViewById(R.id.txt_sy_ztb_location);
            txtTime = (TextView) itemView.findViewById(R.id.txt_sy_ztb_time);
        }
    }

    public void setOnitemClickLintener(SyZhaoTouBiaoAdapter2.OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public void setOnLianXiLintener(SyZhaoTouBiaoAdapter2.OnlianxiClick onlianxiClick) {
        this.onlianxiClick = onlianxiClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
    public interface OnlianxiClick {
        void onLianXiClick(int position);
    }

}
