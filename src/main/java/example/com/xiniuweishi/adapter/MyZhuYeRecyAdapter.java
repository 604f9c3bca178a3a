/*
 * Shows up to three profile entries as cards, choosing one of two row layouts by the flag string
 * given at construction. "anli" uses the case layout, which has an edit button, while "work" and
 * "jiaoyu" share the experience layout, which has a divider line. The view holder reads the same
 * flag to pick its view ids, so creating and binding a row follow the same branch. Row taps go to
 * the listener set through setOnitemClickLintener. The edit button opens AnLiDetailActivity for a
 * result with request code 100, which the hosting Activity receives in onActivityResult.
 */
package example.com.xiniuweishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.AnLiDetailActivity;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class MyZhuYeRecyAdapter extends RecyclerView.Adapter<MyZhuYeRecyAdapter.MyViewHolder> {

    List<FengXianBean> data;
    Context context;
    /**
     * Picks the layout and the view ids. It is compared by equals against "anli", "work" and
     * "jiaoyu".
     */
    String flag = "";

    public MyZhuYeRecyAdapter(Context context, List<FengXianBean> data, String flag) {
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        MyViewHolder holder = null;
        // The flag stays the same for the adapter's whole life, so every row gets the same layout
        // and viewType is not consulted.
        if ("anli".equals(flag)) {
            view = LayoutInflater.from(context).inflate(R.layout.recy_tzal_item, parent, false);
            holder = new MyViewHolder(view);
        } else if ("work".equals(flag) || "jiaoyu".equals(flag)) {
            view = LayoutInflater.from(context).inflate(R.layout.recy_gzjl_item, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // An empty url shows the local gray logo instead of asking Glide to load. The check uses
        // equals on the literal, so only exactly "" takes this branch.
        if ("".equals(data.get(position).getUrl())) {
            holder.imgPic.setImageResource(R.mipmap.gray_logo);
        } else {
            Glide.with(context).load(data.get(position).getUrl()).into(holder.imgPic);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtLab.setText(data.get(position).getTishi());
        holder.txtInfo.setText(data.get(position).getContent());

        // Hides the divider when the row's position equals data.size() - 1. For example, with
        // three items, row 2 loses its line.
        if ("work".equals(flag) || "jiaoyu".equals(flag)) {
            if (position == data.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            }
        }

        // position is captured as final, so the listener reports the position this row had when it
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        // the edit button exists only in the "anli" layout
        if (holder.framBianJi != null) {
            holder.framBianJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Opens the case detail screen in "longClick" mode, with the item's getLeixing
                    // value as the "id" extra. context is cast to Activity because
                    // startActivityForResult needs one, so this adapter must be built with an
                    // Activity context.
                    intent = new Intent(context, AnLiDetailActivity.class);
                    intent.putExtra("flag", "longClick");
                    intent.putExtra("id", data.get(position).getLeixing());
                    ((Activity)context).startActivityForResult(intent, 100);
                }
            });
        }
    }

    /**
     * Caps the list at three rows. A size of 5 gives 3, and a size of 2 gives 2.
     */
    @Override
    public int getItemCount() {
        int size = data.size();
        if (size >= 3) {
            return 3;
        } else {
            return size;
        }
    }


    /**
     * Looks up views for one of the two layouts. Fields the chosen layout lacks stay null, which
     * is why framBianJi is null outside "anli" and view_line is null in "anli" rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgPic;
        TextView txtName;
        TextView txtLab;
        TextView txtInfo;
        FrameLayout framBianJi;
        View view_line;

        public MyViewHolder(@NonNull View view) {
            super(view);
            if ("anli".equals(flag)) {
                imgPic = (RoundedImageView) view.findViewById(R.id.img_wdzy_tzal_logo);
                txtName = (TextView) view.findViewById(R.id.txt_wdzy_tzal_name);
                txtLab = (TextView) view.findViewById(R.id.txt_wdzy_tzal_label);
                txtInfo = (TextView) view.findViewById(R.id.txt_wdzy_tzal_info);
                framBianJi = (FrameLayout) view.findViewById(R.id.fram_wdzy_tzal_bianji);
            } else if ("work".equals(flag) || "jiaoyu".equals(flag)) {
                imgPic = (RoundedImageView) view.findViewById(R.id.img_wdzy_gzjl_logo);
                txtName = (TextView) view.findViewById(R.id.txt_wdzy_gzjl_name);
                txtLab = (TextView) view.findViewById(R.id.txt_wdzy_gzjl_time);
                txtInfo = (TextView) view.findViewById(R.id.txt_wdzy_gzjl_info);
                view_line = view.findViewById(R.id.vline_work_item);
            }
        }
    }

    private OnitemClick onitemClick;

    /**
     * Must be set before any row is tapped, since the row listener calls onitemClick directly.
     */
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
