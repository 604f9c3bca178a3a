/*
 * Drives a horizontal list of text tabs, one per string, with at most one tab highlighted.
 * isClicks keeps one Boolean per tab, built in the constructor with the first tab set to true, and
 * onBindViewHolder reads it to choose a larger coloured text or a smaller grey one. A click
 * reports the view and its layout position to the registered OnItemClickListener, clears every
 * flag, sets the clicked tab's flag and redraws the whole list. A listener must be set before any
 * tab is tapped, because onClick calls it directly.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;

import java.util.ArrayList;
import java.util.List;

/*标签适配器*/
public class HRecyTabAdapter extends RecyclerView.Adapter<HRecyTabAdapter.ViewHolder> {

    Context context;
    List<String> lists;
    /*点击监听*/
    private OnItemClickListener mOnItemClickListener;

    /* 设置itemclick监听*/
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /*标签选中状态集合*/
    public List<Boolean> isClicks;

    public HRecyTabAdapter(FragmentActivity context, List<String> lists) {
        this.context = context;
        this.lists = lists;
        isClicks = new ArrayList<>();
        // isClicks is sized once from lists, so it matches the tabs only while lists keeps that
        // length. For three tabs it starts as true, false, false.
        for (int i = 0; i < this.lists.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.hrecy_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.mTxt.setText(lists.get(i));
        // Only the tab at position 2, the third one, shows the framPoint marker; every other tab
        // hides it, which also resets recycled holders.
        if (i == 2) {
            viewHolder.framPoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.framPoint.setVisibility(View.GONE);
        }
        if (isClicks.get(i)) {
            // setTextSize takes sp here, so the selected tab grows from 14sp to 16sp.
            viewHolder.mTxt.setTextSize(16);
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.loading));

        } else {
            viewHolder.mTxt.setTextSize(14);
            viewHolder.mTxt.setTextColor(context.getResources().getColor(R.color.txt_gray));

        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the flags change, so while it runs isClicks still holds
                // the previous selection.
                mOnItemClickListener.onClick(view, viewHolder.getLayoutPosition());
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                // i is the position bound when this click handler was attached, captured as final.
                // Each rebind replaces the handler with a fresh one.
                isClicks.set(i, true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from lists alone; isClicks is indexed with the same positions.
        return lists.size();
    }

    //define interface

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;
        /*小标识*/
        FrameLayout framPoint;
        TextView mTxtNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxt = itemView.findViewById(R.id.rect_txt_bq);
            framPoint = itemView.findViewById(R.id.fram_bq);
            mTxtNum = itemView.findViewById(R.id.txt_recy_bp_num);
        }
    }
}
