/*
 * Binds a list of XiangMuBean items to rows inflated from sy_ztb_item_layout for a RecyclerView.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the item at the given position: a title, an optional bottom block
 * driven by getZxcs, and eight name/value pairs taken from getPointLists. A tap on a row passes
 * the bound position to the OnitemClick registered through setOnitemClickLintener, so that
 * listener has to be set before the first tap.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class SyZhaoTouBiaoAdapter extends RecyclerView.Adapter<SyZhaoTouBiaoAdapter.MyViewHolder> {
    private Context context;
    /**
     * Holds the caller's list by reference, so the adapter sees later changes to it but shows them
     * only after the usual notify calls on this adapter.
     */
    private List<XiangMuBean> datas;
    /**
     * Stays null until setOnitemClickLintener is called, and every row's click handler calls
     * through it.
     */
    private SyZhaoTouBiaoAdapter.OnitemClick onitemClick;

    public SyZhaoTouBiaoAdapter(Context context, List<XiangMuBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the parent
        // without adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sy_ztb_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtName.setText(datas.get(position).getName());

        // An empty zxcs hides both the divider and the bottom block, and any other value shows
        // them and puts the text in txtBottom. A null value is not equal to the empty string, so
        // it takes the visible branch.
        String zxcs = datas.get(position).getZxcs();
        if (!"".equals(zxcs)) {
            holder.vLine.setVisibility(View.VISIBLE);
            holder.layBottom.setVisibility(View.VISIBLE);
            holder.txtBottom.setText(zxcs);
        } else {
            holder.vLine.setVisibility(View.GONE);
            holder.layBottom.setVisibility(View.GONE);
        }
        // The eight pairs are filled only when the list is non-null and holds exactly eight
        // entries. A null list or any other size, such as seven, skips the whole block and leaves
        // those views as they were.
        List<LebalBean> pointLists = datas.get(position).getPointLists();
        if (pointLists != null){
            if (pointLists.size() == 8){

                // Entry i fills pair i+1: getName goes to the label view and getUrl supplies the
                // value text shown beside it.
                holder.txtName1.setText(pointLists.get(0).getName());
                holder.txtInfo1.setText(pointLists.get(0).getUrl());
                // A non-empty getReMark must be a color string that Color.parseColor accepts, such
                // as a #RRGGBB value, because parseColor throws IllegalArgumentException
                // otherwise. An empty one keeps the view's current text color, and the same rule
                // holds for the seven pairs below.
                if (!"".equals(pointLists.get(0).getReMark())){
                    holder.txtInfo1.setTextColor(Color.parseColor(pointLists.get(0).getReMark()));
                }

                holder.txtName2.setText(pointLists.get(1).getName());
                holder.txtInfo2.setText(pointLists.get(1).getUrl());
                if (!"".equals(pointLists.get(1).getReMark())){
                    holder.txtInfo2.setTextColor(Color.parseColor(pointLists.get(1).getReMark()));
                }

                holder.txtName3.setText(pointLists.get(2).getName());
                holder.txtInfo3.setText(pointLists.get(2).getUrl());
                if (!"".equals(pointLists.get(2).getReMark())){
                    holder.txtInfo3.setTextColor(Color.parseColor(pointLists.get(2).getReMark()));
                }

                holder.txtName4.setText(pointLists.get(3).getName());
                holder.txtInfo4.setText(pointLists.get(3).getUrl());
                if (!"".equals(pointLists.get(3).getReMark())){
                    holder.txtInfo4.setTextColor(Color.parseColor(pointLists.get(3).getReMark()));
                }

                holder.txtName5.setText(pointLists.get(4).getName());
                holder.txtInfo5.setText(pointLists.get(4).getUrl());
                if (!"".equals(pointLists.get(4).getReMark())){
                    holder.txtInfo5.setTextColor(Color.parseColor(pointLists.get(4).getReMark()));
                }

                holder.txtName6.setText(pointLists.get(5).getName());
                holder.txtInfo6.setText(pointLists.get(5).getUrl());
                if (!"".equals(pointLists.get(5).getReMark())){
                    holder.txtInfo6.setTextColor(Color.parseColor(pointLists.get(5).getReMark()));
                }

                holder.txtName7.setText(pointLists.get(6).getName());
                holder.txtInfo7.setText(pointLists.get(6).getUrl());
                if (!"".equals(pointLists.get(6).getReMark())){
                    holder.txtInfo7.setTextColor(Color.parseColor(pointLists.get(6).getReMark()));
                }

                holder.txtName8.setText(pointLists.get(7).getName());
                holder.txtInfo8.setText(pointLists.get(7).getUrl());
                if (!"".equals(pointLists.get(7).getReMark())){
                    holder.txtInfo8.setTextColor(Color.parseColor(pointLists.get(7).getReMark()));
                }

            }
        }


        // The listener captures position as it was at bind time and calls onitemClick directly, so
        // a listener must be registered before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the full size of datas, with no cap.
        return datas.size();
    }

    /**
     * Caches the twenty views of one row, so findViewById runs once for each inflated row instead
     * of on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtName1;
        TextView txtInfo1;
        TextView txtName2;
        TextView txtInfo2;
        TextView txtName3;
        TextView txtInfo3;
        TextView txtName4;
        TextView txtInfo4;
        TextView txtName5;
        TextView txtInfo5;
        TextView txtName6;
        TextView txtInfo6;
        TextView txtName7;
        TextView txtInfo7;
        TextView txtName8;
        TextView txtInfo8;
        View vLine;
        LinearLayout layBottom;
        TextView txtBottom;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The ids pair up in the layout's order: txtNameN and txtInfoN hold the label and the
            // value of the Nth entry in the point list.
            txtName = itemView.findViewById(R.id.txt_syztb_item_name);
            txtName1 = itemView.findViewById(R.id.txt_syztb_item_zbdw);
            txtInfo1 = itemView.findViewById(R.id.txt_syztb_item_zbdw_con);
            txtName2 = itemView.findViewById(R.id.txt_syztb_item_dldw);
            txtInfo2 = itemView.findViewById(R.id.txt_syztb_item_dldw_con);
            txtName3 = itemView.findViewById(R.id.txt_syztb_item_xmdd);
            txtInfo3 = itemView.findViewById(R.id.txt_syztb_item_xmdd_con);
            txtName4 = itemView.findViewById(R.id.txt_syztb_item_xmgs);
            txtInfo4 = itemView.findViewById(R.id.txt_syztb_item_xmgs_con);
            txtName5 = itemView.findViewById(R.id.txt_syztb_item_yssj);
            txtInfo5 = itemView.findViewById(R.id.txt_syztb_item_yssj_con);
            txtName6 = itemView.findViewById(R.id.txt_syztb_item_zxzje);
            txtInfo6 = itemView.findViewById(R.id.txt_syztb_item_zxzje_con);
            txtName7 = itemView.findViewById(R.id.txt_syztb_item7_name);
            txtInfo7 = itemView.findViewById(R.id.txt_syztb_item7_con);
            txtName8 = itemView.findViewById(R.id.txt_syztb_item8_name);
            txtInfo8 = itemView.findViewById(R.id.txt_syztb_item8_con);
            vLine = itemView.findViewById(R.id.view_syztb_item_bottom);
            layBottom = (LinearLayout) itemView.findViewById(R.id.lay_syztb_item_bottom);
            txtBottom = (TextView) itemView.findViewById(R.id.txt_syztb_item_bottom);
        }
    }

    /**
     * Replaces any earlier listener. Rows that are already bound read the field at click time, so
     * they also use the new listener.
     */
    public void setOnitemClickLintener(SyZhaoTouBiaoAdapter.OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }

}
