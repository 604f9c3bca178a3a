/*
 * Lists LebalBean entries as selectable rows showing a name and either the chosen value from
 * getReMark or a fixed prompt when that is empty. A tap passes both the clicked row view and its
 * position to the OnItemClickListener set through setOnItemClickListener. That listener must be
 * registered before any row is tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class XmjkAddDuixiangAdapter extends RecyclerView.Adapter<XmjkAddDuixiangAdapter.MyViewHolder> {

private Context context;
private List<LebalBean> datas;
private OnItemClickListener mOnItemClickListener;

public XmjkAddDuixiangAdapter(Context context, List<LebalBean> datas) {
    this.context = context;
    this.datas = datas;
}


@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate
            (R.layout.xmjk_add_glitem, parent, false));
    return myViewHolder;
}

@Override
public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    holder.txtTitle.setText(datas.get(position).getName());

    // An empty remark shows the fixed prompt in the dim #565B67 colour. Any other value, null
    // included, goes to the else branch and is shown in white. Text colour is set in both
    // branches, so a recycled row never keeps the other state's colour.
    if ("".equals(datas.get(position).getReMark())){
        holder.txtInfo.setText("选择要监控的关联企业");
        holder.txtInfo.setTextColor(Color.parseColor("#565B67"));
    }else {
        holder.txtInfo.setText(datas.get(position).getReMark());
        holder.txtInfo.setTextColor(Color.parseColor("#FFFFFF"));
    }


    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands over the row view itself as well as the position captured at bind time.
            mOnItemClickListener.onClick(v, position);
        }
    });
}

@Override
public int getItemCount() {
    return datas.size();
}


class MyViewHolder extends RecyclerView.ViewHolder {

    TextView txtTitle, txtInfo;
    View vLine;

    public MyViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_xmjk_add_gl_title);
        txtInfo = itemView.findViewById(R.id.txt_xmjk_add_gl_info);
        vLine = itemView.findViewById(R.id.vline_xnjk_add_gl);

    }
}


/**
 * Stores the single tap callback, and a later call replaces it.
 */
public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
}

public interface OnItemClickListener {
    void onClick(View view, int position);
}

}
