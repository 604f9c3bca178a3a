/*
 * Binds a list of XiangMuBean project entries into rows built from jkxm_item_layout, with one
 * MyViewHolder per row. The type string given to the constructor stays the same for the adapter's
 * whole life. For every row it decides whether the update-count block and the monitor button can
 * appear. Each bind writes the name, an optional percentage badge and up to seven label/value
 * pairs from the item's point list. It then attaches two click listeners that pass only the row
 * position to callbacks the host registers through the two setters.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

/**
 * 描述：监控项目
 */

public class MonitorProjectAdapter extends RecyclerView.Adapter<MonitorProjectAdapter.MyViewHolder> {
    /**
     * The caller's list, held by reference. getItemCount and every bind read it directly, so it
     * must not be null, and any change to it has to be announced to the RecyclerView before the
     * rows show it.
     */
    private List<XiangMuBean> datas;
    /**
     * Display mode, compared against "4" and "5" in onBindViewHolder. Any other value leaves the
     * update block and the monitor button as the inflated layout defines them.
     */
    private String mType;
    private Context context;
    public MonitorProjectAdapter(Context context ,List<XiangMuBean> datas ,String mType){
        this.context = context;
        this.datas = datas;
        this.mType = mType;
    }

    /**
     * Inflates one row with the parent passed but attachToRoot false, so the layout params come
     * from the RecyclerView while the RecyclerView attaches the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jkxm_item_layout, parent ,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Rows are recycled, so every view that one item can change has to be set again here. Anything
     * left unset keeps the value from the item the row showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtName.setText(datas.get(position).getName());
        // Type "4" hides the update block on every row; the monitor button stays as laid out.
        if("4".equals(mType)){
            holder.layUpdate.setVisibility(View.GONE);
        }else if("5".equals(mType)){
            // Under type "5" the block shows only when the read count is non-empty: "3" shows it
            // with the text 3, while "" hides it. Both branches set the visibility, so a recycled
            // row never keeps the other state.
            if("".equals(datas.get(position).getReadNum())) {
                holder.layUpdate.setVisibility(View.GONE);
            }
            else {
                holder.layUpdate.setVisibility(View.VISIBLE);
                holder.txtUpdateNum.setText(datas.get(position).getReadNum());
            }
            // The monitor button is hidden on every row in type "5", so its listener below cannot
            // be reached in that mode.
            holder.layJianKong.setVisibility(View.GONE);
        }

        // A non-empty value shows the badge with a percent sign appended, so "35" becomes "35%".
        // The empty string hides the whole badge.
        String strGyNum = datas.get(position).getStrGyNum();
        if(!"".equals(strGyNum)){
            holder.layQhl.setVisibility(View.VISIBLE);
            holder.txtQhl.setText(strGyNum+"%");
        }else{
            holder.layQhl.setVisibility(View.GONE);
        }

        List<LebalBean> mData = datas.get(position).getPointLists();
        // All fourteen label/value views are blanked first. Otherwise a recycled row whose new
        // item has no usable points would still show the previous item's values.
        for (TextView tv : new TextView[]{holder.txtName1, holder.txtInfo1, holder.txtName2, holder.txtInfo2, holder.txtName3, holder.txtInfo3, holder.txtName4, holder.txtInfo4, holder.txtName5, holder.txtInfo5, holder.txtName6, holder.txtInfo6, holder.txtName7, holder.txtInfo7}) {
            tv.setText("");
        }
        if(mData !=null && mData.size()>0){
            // Filling is all-or-nothing. A list of 1 to 6 points leaves every field blank, and
            // with 9 points only indices 0 to 6 are shown. Each name gets a full-width colon
            // appended, and each value comes from getUrl().
            if(mData.size() >= 7){
                //要素指标名称
                holder.txtName1.setText(mData.get(0).getName()+"：");
                holder.txtInfo1.setText(mData.get(0).getUrl());
                holder.txtName2.setText(mData.get(1).getName()+"：");
                holder.txtInfo2.setText(mData.get(1).getUrl());
                holder.txtName3.setText(mData.get(2).getName()+"：");
                holder.txtInfo3.setText(mData.get(2).getUrl());
                holder.txtName4.setText(mData.get(3).getName()+"：");
                holder.txtInfo4.setText(mData.get(3).getUrl());
                holder.txtName5.setText(mData.get(4).getName()+"：");
                holder.txtInfo5.setText(mData.get(4).getUrl());
                holder.txtName6.setText(mData.get(5).getName()+"：");
                holder.txtInfo6.setText(mData.get(5).getUrl());
                holder.txtName7.setText(mData.get(6).getName()+"：");
                holder.txtInfo7.setText(mData.get(6).getUrl());
            }
        }
        //整个条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. This callback is invoked directly, so
                // setOnitemClickLintener must be called before a row can be tapped.
                onitemClick.onItemClick(position);
            }
        });
        //监控按钮点击事件
        holder.layJianKong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for the monitor button, through setOnJianKongClickLintener. The
                // host receives only the index and looks the item up itself.
                onjiankongClick.onJianKongClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //项目名称
        TextView txtName;
        //更新次数动态显式
        LinearLayout layUpdate;
        TextView txtUpdateNum;

        //监控动态显式
        LinearLayout layJianKong;
        ImageView imgJianKong;
        TextView txtJianKong;

        //联系方式动态显示
        LinearLayout layLianXi;
        TextView txtName1;
        TextView txtInfo1;
        TextView txtName2;
        TextView txtInfo2;
        TextView txtName3;
        TextView txtInfo3;
        //群关联
        LinearLayout layQhl;
        TextView txtQhl;
        TextView txtName4;
        TextView txtInfo4;
        TextView txtName5;
        TextView txtInfo5;
        TextView txtName6;
        TextView txtInfo6;
        TextView txtName7;
        TextView txtInfo7;
        public MyViewHolder(View view) {
            super(view);
            //项目名称
            txtName = (TextView) view.findViewById(R.id.txt_jkxm_item_name);
            //更新次数动态显示
            layUpdate = (LinearLayout) view.findViewById(R.id.lay_jkxm_item_update);
            txtUpdateNum = (TextView) view.findViewById(R.id.txt_jkxm_item_update);
            //监控动态显式
            layJianKong = (LinearLayout) view.findViewById(R.id.lay_jkxm_item_jk);
            imgJianKong = (ImageView) view.findViewById(R.id.img_jkxm_item_jk);
            txtJianKong = (TextView) view.findViewById(R.id.txt_jkxm_item_jktxt);
            //联系方式动态显式
            layLianXi = (LinearLayout) view.findViewById(R.id.lay_jkxm_item_lx);
            // The seven slots are tied to fixed view ids and are filled in order from the point
            // list, whatever each point's name says.
            txtName1 = (TextView) view.findViewById(R.id.txt_jkxm_item_tdyt_title);
            txtInfo1 = (TextView) view.findViewById(R.id.txt_jkxm_item_tdyt);
            txtName2 = (TextView) view.findViewById(R.id.txt_jkxm_item_rjl_title);
            txtInfo2 = (TextView) view.findViewById(R.id.txt_jkxm_item_rjl);
            txtName3 = (TextView) view.findViewById(R.id.txt_jkxm_item_jdmj_title);
            txtInfo3 = (TextView) view.findViewById(R.id.txt_jkxm_item_jdmj);
            //群关联
            layQhl = (LinearLayout) view.findViewById(R.id.lay_jkxm_item_qhl);
            txtQhl = (TextView) view.findViewById(R.id.txt_jkxm_item_qgl);
            txtName4 = (TextView) view.findViewById(R.id.txt_jkxm_item_mdj_title);
            txtInfo4 = (TextView) view.findViewById(R.id.txt_jkxm_item_mdj);
            txtName5 = (TextView) view.findViewById(R.id.txt_jkxm_item_lmj_title);
            txtInfo5 = (TextView) view.findViewById(R.id.txt_jkxm_item_lmj);
            txtName6 = (TextView) view.findViewById(R.id.txt_jkxm_item_dz_title);
            txtInfo6 = (TextView) view.findViewById(R.id.txt_jkxm_item_dz);
            txtName7 = (TextView) view.findViewById(R.id.txt_jkxm_item_kfqy_title);
            txtInfo7 = (TextView) view.findViewById(R.id.txt_jkxm_item_kfqy);
        }
    }
    /**
     * 显示Item的监听
     */
    public interface OnitemClick{
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
    private OnitemClick onitemClick;

    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }

    public interface OnJianKongClick{
        void onJianKongClick(int position);
    }
    /**
     * Stays null until setOnJianKongClickLintener is called. It is only reachable while the
     * monitor button is visible, which is never under type "5".
     */
    private OnJianKongClick onjiankongClick;

    public void setOnJianKongClickLintener(OnJianKongClick onjiankongClick){
        this.onjiankongClick = onjiankongClick;
    }
}
