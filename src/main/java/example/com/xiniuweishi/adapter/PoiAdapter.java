/*
 * Lists AMap point-of-interest results, showing each item's title and an address built by joining
 * province, city, district and snippet. The first row's title is drawn in red and the others in
 * dark text. Row taps go to the listener set by setOnitemClickLintener. choicePosition stores a
 * position in mPosition and rebinds all rows.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import example.com.xiniuweishi.R;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.MyViewHolder> {

    private Context context;
    private List<PoiItem> lists;

    public PoiAdapter(Context context, List<PoiItem> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Written by choicePosition and defaults to 0.
     */
    private int mPosition = 0;

    public void choicePosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_poi_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtItem.setText(lists.get(position).getTitle());
        String pro = lists.get(position).getProvinceName();
        String city = lists.get(position).getCityName();
        String qu = lists.get(position).getAdName();
        String jd = lists.get(position).getSnippet();
        // The four parts are concatenated with no separator, so "A", "B", "C" and "D" give "ABCD".
        // A null part appears as "null" under Java string concatenation.
        holder.txtItemAdd.setText(pro + city + qu + jd);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound position, so the listener must be set before any tap.
                onitemClick.onItemClick(position);
            }
        });

        // The text color is set in both branches, so recycled rows do not keep the red of row 0.
        if (position == 0) {
            holder.txtItem.setTextColor(Color.parseColor("#E04848"));
        } else {
            holder.txtItem.setTextColor(Color.parseColor("#13161E"));
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtItem;
        TextView txtItemAdd;
        ImageView imgCheck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtItem = (TextView) itemView.findViewById(R.id.txt_poi_item);
            txtItemAdd = (TextView) itemView.findViewById(R.id.txt_poi_item_add);
            imgCheck = (ImageView) itemView.findViewById(R.id.img_poi_item_check);
        }
    }

    private OnitemClick onitemClick;

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
