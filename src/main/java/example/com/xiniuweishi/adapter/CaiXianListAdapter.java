/*
 * Binds a list of LebalBean rows to a RecyclerView and adds one footer row after the data whenever
 * the list is non-empty. getItemCount reports size + 1 for a non-empty list, and getItemViewType
 * marks the position equal to the list size as the footer. onCreateViewHolder inflates a different
 * layout for each type, and onBindViewHolder tells the two apart by holder class. Each data row
 * shows a Glide-loaded image, a title and a TagTextView line whose highlight range comes from the
 * row's strCount1. A tap reports the row's position to the listener set with
 * setOnItemClickLintener.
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
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class CaiXianListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so edits the caller makes to this list reach the adapter once
     * it is notified.
     */
    private List<LebalBean> mLists;

    /**
     * These type codes are produced by getItemViewType and matched in onCreateViewHolder, so they
     * must stay distinct.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    public CaiXianListAdapter(Context mContext, List<LebalBean> mLists) {
        this.mLists = mLists;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two known type codes get a holder, so getItemViewType must never return any
        // other value.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recy_caixian_list_item, parent, false);
            return new ViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.recycle_footer_layout,parent,false);
            return new ViewHolder2(footerView);
        }
        return null;
    }

    /**
     * 根据postion判断是否是FootView
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are data rows, and position size exists only because getItemCount
        // adds one. For example, 3 rows give items at positions 0–2 and the footer at 3.
        if (position == mLists.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //添加判断不同类型的Item View是FootView还是ContentView,用于绑定不同的数据
        if (holder instanceof CaiXianListAdapter.ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            String imgUrl = mLists.get(position).getImgUrl();
            // The image URL goes to Glide unchanged, with no empty-string check as in the other
            // adapters.
            Glide.with(mContext).load(imgUrl).into(holder1.imgPic);
            holder1.mTxtTitle.setText(mLists.get(position).getName());
            String label1 = mLists.get(position).getLabel1();
            int lightStart = 0;
            int lightEnd = 0;
            String strCount1 = mLists.get(position).getStrCount1();
            if (strCount1 != null) {
                if (!"".equals(strCount1)) {
                    // strCount1 must hold two integers split at the first comma. "2,5" gives
                    // lightStart = 2 and lightEnd = 5, passed on as 6 and 9. Null or empty leaves
                    // both at 0, so 4 and 4 are passed.
                    String[] split = strCount1.split(",", 2);
                    lightStart = Integer.valueOf(split[0]);
                    lightEnd = Integer.valueOf(split[1]);
                }
            }

            // A new one-element tag list is built on every bind. It is passed with the label text,
            // two colour strings and the highlight range shifted by 4.
            List<String> tags = new ArrayList<>();
            tags.add("# 适用");
            holder1.mTxtInfo.setContentAndTag(label1, tags, "#1F2430",
                    "#168FFF", "baoXian", lightStart + 4, lightEnd + 4);

            // Set again on every bind so a recycled holder reports its current position. The
            // onItemClick field is read when the tap happens, not when the row is bound.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onItemClick(position);
                }
            });
        }else if (holder instanceof CaiXianListAdapter.ViewHolder2){
            // The footer only shows fixed text and has no click handling.
            CaiXianListAdapter.ViewHolder2 holder2 = (CaiXianListAdapter.ViewHolder2) holder;
            holder2.txtView.setText("©示范企业");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so a footer never appears alone. With 5 rows the count is 6,
        // and the sixth is the footer.
        if (mLists.size() > 0) {
            return mLists.size() + 1;
        }else {
            return mLists.size();
        }

    }


    /**
     * Holds the views of a data row, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView mTxtTitle;
        TagTextView mTxtInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.img_caixian_pic);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_caixian_title);
            mTxtInfo = (TagTextView) itemView.findViewById(R.id.txt_caixian_info);

        }
    }

    /**
     * Holds the footer's single text view.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView txtView;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            txtView = (TextView) itemView.findViewById(R.id.txt_recy_footer);
        }
    }

    private OnItemClick onItemClick;

    /**
     * Replaces any earlier listener. Taps on rows already bound use the new one, because the field
     * is read at tap time.
     */
    public void setOnItemClickLintener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
