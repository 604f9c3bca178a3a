/*
 * Binds the names from a list of LebalBean objects into a RecyclerView, one inflated text cell per
 * entry, and reports taps through the OnItemClick callback. The host builds the adapter with a
 * context and the list, then must call setOnItemClickLintener before any cell is tapped, because
 * the click handler calls the listener directly.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class PopRecycleAdapter extends RecyclerView.Adapter<PopRecycleAdapter.MyViewHolder> {
    Context context;
    List<LebalBean> data;
    /**
     * Set only by setOnItemClickLintener and never checked for null, so it must be set before the
     * first tap.
     */
    OnItemClick onitemClick;

    public PopRecycleAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recy_txt_layout,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // The local copy is what the anonymous listener captures, so each cell reports the
        // position it had when it was bound.
        int pos = position;
        myViewHolder.txtInfo.setText(data.get(position).getName());
        myViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitens the tapped cell's text first, then tells the callback which position was
                // tapped.
                myViewHolder.txtInfo.setTextColor(Color.parseColor("#FFFFFF"));
                onitemClick.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickLintener(OnItemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }


    /**
     * Looks up the tap target frame and the name text once per inflated cell, so binding only sets
     * text and the listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        TextView txtInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.fram_pop_recy_item);
            txtInfo = itemView.findViewById(R.id.txt_pop_recy_item);
        }
    }
}
