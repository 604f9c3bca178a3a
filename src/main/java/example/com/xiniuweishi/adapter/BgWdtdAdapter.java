/*
 * Binds LebalBean records into rows that show type, company, name and two label fields, plus a
 * state indicator made of two frames. Which frame shows depends only on the length of getReMark. A
 * row tap is passed by position to the listener set through setOnitemClickLintener, which must be
 * installed before any tap.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class BgWdtdAdapter extends RecyclerView.Adapter<BgWdtdAdapter.ViewHolder> {
    /**
     * Held by reference and read live by each bind and by getItemCount.
     */
    private List<LebalBean> mLists;
    private Context mContext;
    private OnitemClick onitemClick;

    public BgWdtdAdapter(Context context, List<LebalBean> lists ) {
        mLists = lists;
        mContext = context;
    }
    @Override
    public BgWdtdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_bg_wdtd_layout, parent, false);
        BgWdtdAdapter.ViewHolder viewHolder = new  BgWdtdAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( BgWdtdAdapter.ViewHolder holder, final int position) {
        holder.mTxtTitle.setText(mLists.get(position).getType());//报告类型
        holder.txtCompany.setText(mLists.get(position).getCompany());//报告来源
        holder.mTxtReportName.setText(mLists.get(position).getName());//报告名称
        holder.mTxtTime1.setText(mLists.get(position).getLabel1());//授权时间
        holder.mTxtTime2.setText(mLists.get(position).getLabel2());//授权到期时间
        String btn = mLists.get(position).getReMark();//状态：已授权  授权到期
        // A remark exactly 3 characters long shows framState1 and hides framState2. Any other
        // non-empty remark, such as one of 4 characters, does the reverse. Null or empty leaves
        // both frames as the layout or the holder's previous bind left them.
        if(btn != null && !"".equals(btn)){
            if (btn.length() == 3){//已授权
                holder.framState1.setVisibility(View.VISIBLE);
                holder.framState2.setVisibility(View.GONE);
            }else{
                holder.framState1.setVisibility(View.GONE);
                holder.framState2.setVisibility(View.VISIBLE);
            }
        }
        // Reports the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    /**
     * Caches the row's five text views and two state frames once per inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtTitle,txtCompany,mTxtReportName,mTxtTime1,mTxtTime2;
        FrameLayout framState1,framState2;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_bg_wdtd_title);
            txtCompany = (TextView) itemView.findViewById(R.id.txt_bg_wdtd_company);
            mTxtReportName = (TextView) itemView.findViewById(R.id.txt_bg_wdtd_name);
            mTxtTime1 = (TextView) itemView.findViewById(R.id.txt_bg_wdtd_time1);
            mTxtTime2 = (TextView) itemView.findViewById(R.id.txt_bg_wdtd_time2);
            framState1 = (FrameLayout) itemView.findViewById(R.id.fram_bg_wdtd_zt1);
            framState2 = (FrameLayout) itemView.findViewById(R.id.fram_bg_wdtd_zt2);
        }
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
