/*
 * Read-only list that copies six string fields of each LebalBean into the labelled text views of a
 * recycle_sqjl_layout row. It has no click handling and no method that replaces data, so it shows
 * the list given at construction. Changes to that list appear only once the adapter is notified.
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

public class ShouQuanJiLuAdapter extends RecyclerView.Adapter<ShouQuanJiLuAdapter.MyViewHolder> {
    private Context context;
    private List<LebalBean> data;

    public ShouQuanJiLuAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycle_sqjl_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Field mapping: getType fills txtJsCompany, getCompany fills txtSqCompany, getStrCount1
        // supplies the time text and getReMark the state text.
        holder.txtName.setText(data.get(position).getName());
        holder.txtJsCompany.setText(data.get(position).getType());
        holder.txtSqCompany.setText(data.get(position).getCompany());
        holder.txtPhone.setText(data.get(position).getPhoneNumber());
        holder.txtTime.setText(data.get(position).getStrCount1());
        holder.txtSatte.setText(data.get(position).getReMark());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtJsCompany;
        TextView txtSqCompany;
        TextView txtPhone;
        TextView txtTime;
        FrameLayout framState;
        TextView txtSatte;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_sqjl_bgmc);
            txtJsCompany = itemView.findViewById(R.id.txt_sqjl_jsqy);
            txtSqCompany = itemView.findViewById(R.id.txt_sqjl_sqqy);
            txtPhone = itemView.findViewById(R.id.txt_sqjl_phone);
            txtTime = itemView.findViewById(R.id.txt_sqjl_time);
            framState = itemView.findViewById(R.id.fram_sqjl_state);
            txtSatte = itemView.findViewById(R.id.txt_sqjl_state);
        }
    }
}
