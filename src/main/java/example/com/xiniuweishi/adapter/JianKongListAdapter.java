/*
 * Binds LebalBean entries to monitoring-list rows, filling nine info texts, an optional label
 * image and a score badge. The score comes from getDownUrl2 as a decimal string. It picks a
 * background and text colour from eleven bands of about 120 points. It separately picks a caption
 * from six bands with other cut points. The flag given to the constructor, which has no setter,
 * sets how the monitor button behaves for the adapter's whole life. Row taps and button taps are
 * passed to two listener interfaces with the position captured at bind time.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

/**
 * 监控列表适配器
 */

public class JianKongListAdapter extends RecyclerView.Adapter<JianKongListAdapter.MyViewHolder> {
    /**
     * These fields are package-private; sFlag is fixed at construction and is compared only with
     * "jianKongBtn" and "syJianKong".
     */
    Context context;
    List<LebalBean> data;
    OnItemClick onitemClick;
    OnBtnJkClick onbtnJkClick;
    String sFlag;
    public JianKongListAdapter(Context context, List<LebalBean> data, String flag){
        this.context = context;
        this.data = data;
        this.sFlag = flag;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.recy_jklb_list_layout,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(convertView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The getPhoneNumber value is used as the label image URL; when it is empty the label
        // image is hidden.
        String downUrl = data.get(position).getPhoneNumber();
        if(!"".equals(downUrl)){
            holder.imgLebal.setVisibility(View.VISIBLE);
            Glide.with(context).load(downUrl).into(holder.imgLebal);
        }else {
            holder.imgLebal.setVisibility(View.GONE);
        }
        // Field mapping goes by the code, not by getter names. For example, txtInfo8 shows the
        // getDownUrl text, and the score badge text comes from getDownUrl2.
        holder.txtTitle.setText(data.get(position).getName());
        holder.txtInfo1.setText(data.get(position).getLabel1());
        holder.txtInfo2.setText(data.get(position).getLabel2());
        holder.txtInfo3.setText(data.get(position).getStrCount1());
        holder.txtInfo4.setText(data.get(position).getStrCount2());
        holder.txtInfo5.setText(data.get(position).getType());
        holder.txtInfo6.setText(data.get(position).getReMark());
        holder.txtInfo7.setText(data.get(position).getLabel3());
        holder.txtInfo8.setText(data.get(position).getDownUrl());
        holder.txtInfo9.setText(data.get(position).getDetailName());
        // A score of "0" shows no number. It still goes through the parsing below, which gives it
        // the zero-band background and an empty caption.
        if("0".equals(data.get(position).getDownUrl2())){
            holder.txtFenShu.setText("");
        }else {
            holder.txtFenShu.setText(data.get(position).getDownUrl2());
        }
        //监控按钮
        if("jianKongBtn".equals(sFlag)){
            // In jianKongBtn mode, isSelect picks between the 监控中 (monitoring) and 监控 (monitor)
            // states.
            holder.layJkBtn.setVisibility(View.VISIBLE);
            if(data.get(position).isSelect()){
                Glide.with(context).load(R.mipmap.jk_icon_green).into(holder.imgJkBtn);
                holder.txtJkBtn.setText("监控中");
            }else {
                Glide.with(context).load(R.mipmap.add_green).into(holder.imgJkBtn);
                holder.txtJkBtn.setText("监控");
            }
            // The adapter never changes isSelect itself. The button's look only changes once the
            // listener's side updates the bean and the row is bound again.
            holder.layJkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onbtnJkClick.onBTnJkClick(position);
                }
            });
        }else if("syJianKong".equals(sFlag)){
            // In syJianKong mode every row shows the monitoring state whatever its isSelect is,
            // and taps still go to the same listener.
            holder.layJkBtn.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.jk_icon_green).into(holder.imgJkBtn);
            holder.txtJkBtn.setText("监控中");
            holder.layJkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onbtnJkClick.onBTnJkClick(position);
                }
            });
        } else{
            // In any other mode the button is hidden and no click listener is attached to it here.
            holder.layJkBtn.setVisibility(View.GONE);
        }
        //分数
        if(!"".equals(data.get(position).getDownUrl2())){
            // A non-empty score must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException while the row is bound.
            int iFenShu = Integer.parseInt(data.get(position).getDownUrl2());
            // Bands are 0, 1–119, 120–239, and so on up to 960–1079, then anything above 1079.
            // Neighbouring bands often share a text colour: 1–239 share one, 240–479 another, and
            // 720–959 another. For example, 500 falls in 480–599 and gets the fen5 background.
            if(iFenShu == 0){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen0);
                holder.txtFenShu.setTextColor(Color.parseColor("#FF4747"));
            }else if(iFenShu > 0 && iFenShu <= 119){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen1);
                holder.txtFenShu.setTextColor(Color.parseColor("#FF4747"));
            }else if(iFenShu > 119 && iFenShu <= 239){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen2);
                holder.txtFenShu.setTextColor(Color.parseColor("#FF4747"));
            }else if(iFenShu > 239 && iFenShu <= 359){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen3);
                holder.txtFenShu.setTextColor(Color.parseColor("#F0B215"));
            }else if(iFenShu > 359 && iFenShu <= 479){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen4);
                holder.txtFenShu.setTextColor(Color.parseColor("#F0B215"));
            }else if(iFenShu > 479 && iFenShu <= 599){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen5);
                holder.txtFenShu.setTextColor(Color.parseColor("#30DA69"));
            }else if(iFenShu > 599 && iFenShu <= 719){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen6);
                holder.txtFenShu.setTextColor(Color.parseColor("#1DDEA1"));
            }else if(iFenShu > 719 && iFenShu <= 839){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen7);
                holder.txtFenShu.setTextColor(Color.parseColor("#49B6FF"));
            }else if(iFenShu > 839 && iFenShu <= 959){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen8);
                holder.txtFenShu.setTextColor(Color.parseColor("#49B6FF"));
            }else if(iFenShu > 959 && iFenShu <= 1079){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen9);
                holder.txtFenShu.setTextColor(Color.parseColor("#2AB6D6"));
            }else if(iFenShu > 1079){
                holder.relaFenShu.setBackgroundResource(R.mipmap.jklb_item_fen10);
                holder.txtFenShu.setTextColor(Color.parseColor("#2AB6D6"));
            }
            //分数下面文字
            if (iFenShu == 0){
                // The caption uses its own cut points: 1–250 危险 (danger), 251–400 审慎 (prudent),
                // 401–550 达标 (meets standard), 551–750 稳健 (steady), 751–950 优质 (high quality), and
                // above 950 卓越 (excellent). So 500 gets the fen5 background and the caption 达标,
                // and 0 gets an empty caption.
                holder.txtFsInfo.setText("");
            }else if(iFenShu > 0 && iFenShu <= 250){
                holder.txtFsInfo.setText("危险");
            }else if(iFenShu > 250 && iFenShu <= 400){
                holder.txtFsInfo.setText("审慎");
            }else if(iFenShu > 400 && iFenShu <= 550){
                holder.txtFsInfo.setText("达标");
            }else if(iFenShu > 550 && iFenShu <= 750){
                holder.txtFsInfo.setText("稳健");
            }else if(iFenShu > 750 && iFenShu <= 950){
                holder.txtFsInfo.setText("优质");
            }else if(iFenShu > 950){
                holder.txtFsInfo.setText("卓越");
            }
        }else {
            // With no score, resource 0 removes the badge background and the caption is cleared;
            // the number text was already set to "" above.
            holder.relaFenShu.setBackgroundResource(0);
            holder.txtFsInfo.setText("");
        }
        // The whole row reports its bind-time position to OnItemClick, which must have been set
        // first because it is called directly.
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
    //item点击事件
    public void setOnItemClickLintener(JianKongListAdapter.OnItemClick listener){
        this.onitemClick = listener;
    }
    public interface OnItemClick{
        void onItemClick(int position);
    }
    //监控按钮事件
    public void setOnBtnJkClickLintener(JianKongListAdapter.OnBtnJkClick listener){
        this.onbtnJkClick = listener;
    }
    public interface OnBtnJkClick{
        void onBTnJkClick(int position);
    }
    /**
     * Keeps the row's view lookups, done once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgLebal; //标签
        TextView txtTitle;
        TextView txtInfo1,txtInfo2,txtInfo3,txtInfo4,txtInfo5,txtInfo6,txtInfo7,txtInfo8,txtInfo9;
        RelativeLayout relaFenShu;
        TextView txtFenShu,txtFsInfo;
        LinearLayout layJkBtn;
        ImageView imgJkBtn;
        TextView txtJkBtn;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgLebal = itemView.findViewById(R.id.img_jklb_item_lebal);
            txtTitle = itemView.findViewById(R.id.txt_jklb_item_title);
            txtInfo1 = itemView.findViewById(R.id.txt_jklb_item_info1);
            txtInfo2 = itemView.findViewById(R.id.txt_jklb_item_info2);
            txtInfo3 = itemView.findViewById(R.id.txt_jklb_item_info3);
            txtInfo4 = itemView.findViewById(R.id.txt_jklb_item_info4);
            txtInfo5 = itemView.findViewById(R.id.txt_jklb_item_info5);
            txtInfo6 = itemView.findViewById(R.id.txt_jklb_item_info6);
            txtInfo7 = itemView.findViewById(R.id.txt_jklb_item_info7);
            txtInfo8 = itemView.findViewById(R.id.txt_jklb_item_info8);
            txtInfo9 = itemView.findViewById(R.id.txt_jklb_item_info9);
            relaFenShu = itemView.findViewById(R.id.rela_jklb_item_fen);
            txtFenShu = itemView.findViewById(R.id.txt_jklb_item_fen);
            txtFsInfo = itemView.findViewById(R.id.txt_jklb_item_fen_info);
            layJkBtn = itemView.findViewById(R.id.lay_jklb_item_btn);
            imgJkBtn = itemView.findViewById(R.id.img_jklb_item_btn);
            txtJkBtn = itemView.findViewById(R.id.txt_jklb_item_btn);
        }
    }
}
