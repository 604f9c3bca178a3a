/*
 * Shows XiangMuBean records as numbered rows with company, name, the text from getJinge, address
 * and type, plus a dot for pinned records. Taps report the row's position to an OnitemClick
 * listener. That listener must be set before the first tap, because it is called without a null
 * check.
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
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class KhglItemAdapter extends RecyclerView.Adapter<KhglItemAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;
    OnitemClick onitemClick;
    public KhglItemAdapter(Context context,List<XiangMuBean> data){
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.khgl_item_layout,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Numbers start at 1 and are padded to two digits below 10. Position 0 shows "01",
            // position 8 "09" and position 9 "10"; from position 99 on, numbers have three or more
            // digits.
            int rowNumber = position + 1;
            if(rowNumber<10){
                holder.txtPosition.setText("0"+rowNumber);
            }else{
                holder.txtPosition.setText(""+rowNumber);
            }
            holder.txtCompany.setText(data.get(position).getCompanyName());
            holder.txtName.setText(data.get(position).getName());
            holder.txtPhone.setText(data.get(position).getJinge());
            holder.txtArea.setText(data.get(position).getAddress());
            holder.txtType.setText(data.get(position).getDataType());

            // Both visibilities are set, so a recycled row does not keep the dot of an earlier
            // record.
            if(data.get(position).isZhiding_top()){
                holder.vPoint.setVisibility(View.VISIBLE);
            }else{
                holder.vPoint.setVisibility(View.GONE);
            }

            // The position passed to the listener is the one captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onitemClick.onItemClick(position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public  interface  OnitemClick{
        public void onItemClick(int position);
    }

    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick = onitemClick;
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtPosition,txtCompany,txtName,txtPhone,txtArea,txtType;
        View vPoint;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtPosition = itemView.findViewById(R.id.txt_khgl_item_posi);
            txtCompany = itemView.findViewById(R.id.txt_khgl_item_company);
            txtName = itemView.findViewById(R.id.txt_khgl_item_name);
            txtPhone = itemView.findViewById(R.id.txt_khgl_item_phone);
            txtArea = itemView.findViewById(R.id.txt_khgl_item_area);
            txtType = itemView.findViewById(R.id.txt_khgl_item_type);

            vPoint = itemView.findViewById(R.id.vpoint_khgl_item);
        }
    }
}
