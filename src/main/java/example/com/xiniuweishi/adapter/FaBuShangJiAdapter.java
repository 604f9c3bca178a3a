/*
 * Shows a list of XiangMuBean entries as recy_fabushangji_item rows, choosing for each item
 * between a plain layout (item1) and a labelled layout (item2) keyed by dataType. The flag given
 * to the constructor hides the divider and bottom bar when it is "guanZhu" and shows them
 * otherwise. Row, delete and ZhiDing taps are forwarded with the tapped view and position to three
 * listener interfaces. Each of these must be registered through its setter before the matching
 * view can be tapped.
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

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.NoScrollGridView;
import example.com.xiniuweishi.view.TagTextView;

import java.util.List;

public class FaBuShangJiAdapter extends RecyclerView.Adapter<FaBuShangJiAdapter.MyViewHolder> {
    private List<XiangMuBean> data;
    private Context context;
    /**
     * Compared by equals on the literal, so a null flag from the constructor behaves like any
     * other non-"guanZhu" value and shows the bottom bar.
     */
    private String mFlag = "";
    /**
     * None of the three listeners is null-checked when it is called.
     */
    private OnClickItemListener mItemClickListener;
    private OnDelateItemListener mDelateItemClickListener;
    private OnZhiDingItemListener mZhiDingItemClickListener;

    public FaBuShangJiAdapter(Context context, List<XiangMuBean> data,String flag) {
        this.context = context;
        this.data = data;
        this.mFlag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_fabushangji_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // mFlag is fixed for the adapter's life, so every row makes the same choice; both branches
        // still set visibility explicitly.
        if("guanZhu".equals(mFlag)){
            holder.vLine.setVisibility(View.GONE);
            holder.layBottom.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
            holder.layBottom.setVisibility(View.VISIBLE);
        }

        //设置logo图片，没有地址时显示默认图
        if ("".equals(data.get(position).getLogoUrl())) {
            // Only the exact empty string selects the default image; any other value, null
            // included, goes to the Glide branch.
            holder.imgFbsjLogo.setImageResource(R.mipmap.gray_logo);
        } else {
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgFbsjLogo);
        }
        //数据类型：dataType：普通布局：item1；特殊布局：item2（投单事件）
        if ("10157".equals(data.get(position).getDataType())) {
            // Only dataType "10157" uses item2, and any other value, null included, uses item1.
            // Each branch hides the other layout so a recycled row never shows both.
            holder.layDbsjItem1.setVisibility(View.GONE);
            holder.layDbsjItem2.setVisibility(View.VISIBLE);
            holder.txtTiele2.setText(data.get(position).getName());
            // Each of the three labels is hidden when its text is exactly empty, so item2 shows
            // from zero to three labels. For example, labels "A", "", "C" show the first and
            // third.
            if ("".equals(data.get(position).getLabel_1())) {
                holder.txtTdLabel1.setVisibility(View.GONE);
            } else {
                holder.txtTdLabel1.setVisibility(View.VISIBLE);
                holder.txtTdLabel1.setText(data.get(position).getLabel_1());
            }
            if ("".equals(data.get(position).getLabel_2())) {
                holder.txtTdLabel2.setVisibility(View.GONE);
            } else {
                holder.txtTdLabel2.setVisibility(View.VISIBLE);
                holder.txtTdLabel2.setText(data.get(position).getLabel_2());
            }
            if ("".equals(data.get(position).getLabel_3())) {
                holder.txtTdLabel3.setVisibility(View.GONE);
            } else {
                holder.txtTdLabel3.setVisibility(View.VISIBLE);
                holder.txtTdLabel3.setText(data.get(position).getLabel_3());
            }
            // In item2 getHangye fills txtMoney, whereas item1 shows the same value in txtInfo1.
            holder.txtMoney.setText(data.get(position).getHangye());
            holder.txtTime2.setText(data.get(position).getTime());

        } else {
            holder.layDbsjItem1.setVisibility(View.VISIBLE);
            holder.layDbsjItem2.setVisibility(View.GONE);
            holder.txtTitle1.setText(data.get(position).getName());
            holder.txtInfo1.setText(data.get(position).getHangye());
            holder.txtTime1.setText(data.get(position).getTime());
        }
        //添加OnClick监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // position is fixed at bind time for all three handlers, so the data must be rebound
            // after it changes for taps to match.
            @Override
            public void onClick(View v) {
                mItemClickListener.onClickItem(v, position);
            }
        });
        holder.layDelateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelateItemClickListener.onDelateItemClick(v, position);
            }
        });
        holder.layUpdateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiDingItemClickListener.onZhiDingItemClick(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count reads the held list directly, so callers must notify the adapter after
        // changing it.
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TagTextView txtName;

        LinearLayout layFbsjOldItem;
        TextView txtInfo1, txtTime1, txtTitle1, txtTime2;
        NoScrollGridView gridview;
        JZVideoPlayerStandard videoView;
        TextView txtLabInfo;
        TextView txtTime;
        LinearLayout layDelate, layUpdate, layFbsjNewItem, layDbsjItem1, layDbsjItem2;
        //        logo
        ImageView imgFbsjLogo;
        //        投单事件布局
        TextView txtTiele2, txtTdLabel1, txtTdLabel2, txtTdLabel3, txtMoney;
        LinearLayout layDelateNew, layUpdateNew;

        View vLine;
        LinearLayout layBottom;

        /**
         * Each findViewById result is cast to the type the bind code uses, so these layout ids
         * must point at views of those types.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            layFbsjOldItem = (LinearLayout) itemView.findViewById(R.id.lay_old_fbsjItem);
            txtName = (TagTextView) itemView.findViewById(R.id.tag_txt_fbsj_title);
            gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview_fbsj);
            videoView = (JZVideoPlayerStandard) itemView.findViewById(R.id.vdview_fbsj);
            txtLabInfo = (TextView) itemView.findViewById(R.id.txt_fbsj_labinfo);
            txtTime = (TextView) itemView.findViewById(R.id.txt_fbsj_time);
            layDelate = (LinearLayout) itemView.findViewById(R.id.lay_fbsj_shanchu);
            layUpdate = (LinearLayout) itemView.findViewById(R.id.lay_fbsj_updata);

            layFbsjNewItem = (LinearLayout) itemView.findViewById(R.id.lay_new_fbsjItem);
            imgFbsjLogo = (ImageView) itemView.findViewById(R.id.img_fbsj_logo);
            layDbsjItem1 = (LinearLayout) itemView.findViewById(R.id.lay_new_fbsj_item1);
            txtTitle1 = (TextView) itemView.findViewById(R.id.txt_fbsj_title1);
            txtInfo1 = (TextView) itemView.findViewById(R.id.txt_fbsj_info1);
            txtTime1 = (TextView) itemView.findViewById(R.id.txt_fbsj_time1);
            layDbsjItem2 = (LinearLayout) itemView.findViewById(R.id.lay_new_fbsj_item2);
            txtTiele2 = (TextView) itemView.findViewById(R.id.txt_fbsj_title2);
            txtTdLabel1 = (TextView) itemView.findViewById(R.id.txt_fbsj_label1);
            txtTdLabel2 = (TextView) itemView.findViewById(R.id.txt_fbsj_label2);
            txtTdLabel3 = (TextView) itemView.findViewById(R.id.txt_fbsj_label3);
            txtMoney = (TextView) itemView.findViewById(R.id.txt_fbsj_money);
            txtTime2 = (TextView) itemView.findViewById(R.id.txt_fbsj_time2);
//        下边的“删除”和“置顶”
            layDelateNew = (LinearLayout) itemView.findViewById(R.id.lay_new_fbsj_delate);
            layUpdateNew = (LinearLayout) itemView.findViewById(R.id.lay_new_fbsj_updata);

            // Kept as a plain View because only its visibility is changed.
            vLine = itemView.findViewById(R.id.view_fbsj_line);
            layBottom = (LinearLayout) itemView.findViewById(R.id.lay_fbsj_bottom);
        }
    }

    /**
     * Receives the tapped view and the position captured at bind.
     */
    public interface OnClickItemListener {
        void onClickItem(View v, int pos);
    }

    public void setOnClickItemListener(OnClickItemListener itemListener) {
        this.mItemClickListener = itemListener;
    }

    public interface OnDelateItemListener {
        void onDelateItemClick(View v, int pos);
    }

    public interface OnZhiDingItemListener {
        void onZhiDingItemClick(View v, int pos);
    }

    public void setOnDealteItemClickListener(OnDelateItemListener itemListener) {
        this.mDelateItemClickListener = itemListener;
    }

    public void setOnZhiDingItemClickListener(OnZhiDingItemListener itemListener) {
        this.mZhiDingItemClickListener = itemListener;
    }
}
