/*
 * Shows company search results with a single-selection highlight. isChecks holds one flag per row,
 * in parallel with gongsiList. Clicking a row clears every flag, sets its own, rebinds all rows so
 * the highlight moves, and then reports the position to the listener given to
 * setOnItemClickListener. That listener must be registered before rows can be clicked.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.SearchGongsiBean;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyAdapter extends RecyclerView.Adapter<SearchCompanyAdapter.myViewHolder> {

    Context context;
    List<SearchGongsiBean> gongsiList;

    List<Boolean> isChecks;

    public SearchCompanyAdapter(Context context, List<SearchGongsiBean> gongsiList) {
        this.context = context;
        this.gongsiList = gongsiList;

        // The loop builds one false flag per company, so nothing is highlighted at first. isChecks
        // is sized only here, to match gongsiList as it was at construction.
        if(isChecks == null){
            isChecks = new ArrayList<>();
        }else {
            isChecks.clear();
        }
        for(int i = 0; i < gongsiList.size();i++){
            isChecks.add(i,false);
        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.search_company_item, parent, false);
        myViewHolder holder = new myViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int i) {
        holder.txtTitle.setText(gongsiList.get(i).getName());
        holder.txtShuiHao.setText(gongsiList.get(i).getRiqi());
        // The background is set from the flag on every bind because holders are recycled. For
        // example, after a click on row 2, isChecks reads [false, false, true, …] and only row 2
        // gets the selected colour.
        if(isChecks.get(i)){
            holder.layItem.setBackgroundColor(Color.parseColor("#2B2D34"));
        }else {
            holder.layItem.setBackgroundColor(Color.parseColor("#13161E"));
        }
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting every flag before setting index i keeps at most one flag true.
                for(int j = 0;j < isChecks.size();j++){
                    isChecks.set(j,false);
                }
                isChecks.set(i,true);
                // A full refresh is needed because the row that was highlighted before may be
                // anywhere in the list and must repaint.
                notifyDataSetChanged();
                mItemClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gongsiList.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtShuiHao;
        LinearLayout layItem;

        public myViewHolder(View itemView) {
            super(itemView);
            layItem = itemView.findViewById(R.id.lay_search_com_item);
            txtTitle = itemView.findViewById(R.id.txt_search_com);
            txtShuiHao = itemView.findViewById(R.id.txt_search_com_sh);
        }
    }


    //item监听事件
    private ItemClickListener mItemClickListener;
    /**
     * The host implements this to learn which position was tapped. It is called after the
     * highlight is updated.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        mItemClickListener = listener;
    }

}
