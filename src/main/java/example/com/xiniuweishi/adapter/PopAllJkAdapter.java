/*
 * Drives a popup list of names in which one row can be highlighted. Two pieces of state set the
 * look. The first is isChecks, a per-row Boolean list that is all false after construction and set
 * to a single true on tap. The second is selectedPosition, which is set from outside by
 * setSelectedPosition. Binding applies isChecks first and then selectedPosition, so the second
 * step decides the final background, text color and tick icon.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;

import java.util.ArrayList;
import java.util.List;

public class PopAllJkAdapter extends RecyclerView.Adapter<PopAllJkAdapter.MyViewHolder> {

    private Context context;
    private List<String> data;
    /**
     * Holds one flag per entry of data at the same index, built from the list's size in the
     * constructor.
     */
    private List<Boolean> isChecks;
    /**
     * -1 matches no row, so all rows start with the unselected look.
     */
    private int selectedPosition = -1;

    public PopAllJkAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        // Field initializers run before the constructor body, so isChecks is null here and the
        // first branch is taken.
        if (isChecks == null){
            isChecks = new ArrayList<>();
        }else{
            isChecks.clear();
        }

        for(int i = 0; i < data.size(); i++){
            isChecks.add(i, false);
        }
    }

    /**
     * Only stores the value, so callers refresh the adapter to see the change.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_alljk_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtTitle.setText(data.get(position));
        if (isChecks.get(position)) {
            holder.txtTitle.setTextColor(Color.parseColor("#4C34E6"));
            holder.img.setVisibility(View.VISIBLE);
        }else{
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.btn_text_nor));
            holder.img.setVisibility(View.GONE);
        }

        // Runs after the isChecks block and sets the same three properties. With selectedPosition
        // 2, row 2 gets the dark background, purple text and visible icon, and every other row
        // gets white text with no icon.
        if (position == selectedPosition) {
            holder.layItem.setBackgroundColor(Color.parseColor("#13161E"));
            holder.txtTitle.setTextColor(Color.parseColor("#8674FF"));
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.layItem.setBackgroundColor(Color.parseColor("#2B2D34"));
            holder.txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.img.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before isChecks changes, so inside the callback isChecks
                // still reflects the previous tap. The listener must be set beforehand.
                mOnItemClickListener.onClick(view, position);
                for(int i = 0; i < isChecks.size(); i++){
                    isChecks.set(i, false);
                }
                isChecks.set(position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layItem;
        TextView txtTitle;
        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layItem = (LinearLayout) itemView.findViewById(R.id.lay_pop_jkname);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_pop_jkname);
            img = (ImageView) itemView.findViewById(R.id.img_pop_jk);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;//一定要初始化好
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
