/*
 * Lists FuWuBean search results in the same row layout as the POI list, with the name on the first
 * line and the info on the second. Taps report the row's position to the listener set through
 * setOnitemClickLintener. That listener must be set before the list can be tapped. The list is
 * stored as given, without copying.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.FuWuBean;

import java.util.List;

public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.MyViewHolder> {

    private Context context;
    private List<FuWuBean> lists;

    public PoiSearchAdapter(Context context, List<FuWuBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_poi_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtItem.setText(lists.get(position).getName());
        holder.txtItemAdd.setText(lists.get(position).getInfo());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured at bind time, so it is the position the row had
                // when it was last bound.
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows every item, with no cap.
        return lists.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtItem;
        TextView txtItemAdd;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtItem = (TextView) itemView.findViewById(R.id.txt_poi_item);
            txtItemAdd = (TextView) itemView.findViewById(R.id.txt_poi_item_add);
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
