/*
 * Shows a list of FengXianBean entries in friendlist_item rows. Each bind copies four text fields
 * into the row and hides the divider under the last row.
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
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class YqFriendsListAdapter extends RecyclerView.Adapter<YqFriendsListAdapter.MyHolder> {
    Context context;
    List<FengXianBean> lists;

    public YqFriendsListAdapter(Context context, List<FengXianBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.friendlist_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.txtName.setText(lists.get(position).getName());
        // The views are filled by getter, not by what their names suggest: getContent goes into
        // txtPhoneNum and getTishi into txtIsVip.
        holder.txtPhoneNum.setText(lists.get(position).getContent());
        holder.txtDate.setText(lists.get(position).getRiqi());
        holder.txtIsVip.setText(lists.get(position).getTishi());

        // The divider hides only at the last position; with 5 rows that is position 4. The else
        // branch restores it, because a holder that was once last can be rebound in the middle of
        // the list.
        if(position==lists.size()-1){
            holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        TextView txtPhoneNum;
        TextView txtDate;
        TextView txtIsVip;
        View vLine;
        public MyHolder(View view){
            super(view);
            txtName = (TextView) view.findViewById(R.id.txt_hylist_name);
            txtPhoneNum = (TextView) view.findViewById(R.id.txt_hylist_phonenum);
            txtDate = (TextView) view.findViewById(R.id.txt_hylist_time);
            txtIsVip = (TextView) view.findViewById(R.id.txt_hylist_vip);
            // vLine is used only for its visibility, so it stays a plain View with no cast.
            vLine = view.findViewById(R.id.view_hylist_line);
        }
    }

}
