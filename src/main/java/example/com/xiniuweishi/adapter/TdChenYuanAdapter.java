/*
 * Binds MyFengXianBean items to rows from recy_tdcy_item that show a picture, a title, a tag line
 * and an info line. The flag passed to the constructor affects only getItemCount, which caps the
 * list in one mode. Each row sends a tap and a long press, with its position, to two separate
 * callbacks. A tap on txtLianXi instead shows a long toast of the item's getStrName1 directly.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.List;

public class TdChenYuanAdapter extends RecyclerView.Adapter<TdChenYuanAdapter.MyViewHolder>{
    Context context;
    List<MyFengXianBean> data;
    private TdChenYuanAdapter.OnitemClick onitemClick;
    private TdChenYuanAdapter.OnLongClick onLongClick;
    /**
     * Set once in the constructor: the value "zhuye" limits the visible rows, and any other value
     * shows all of data.
     */
    String flag= "";

    public TdChenYuanAdapter(Context context, List<MyFengXianBean> data,String flage) {
        this.context = context;
        this.data = data;
        this.flag = flage;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_tdcy_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // An empty url shows the bundled ps_logo image. Any other value goes to Glide, which loads
        // it asynchronously into the rounded image view.
        if ("".equals(data.get(position).getUrl())){
            holder.imgPic.setImageResource(R.mipmap.ps_logo);
        } else {
            Glide.with(context).load(data.get(position).getUrl()).into(holder.imgPic);
        }
        holder.txtName.setText(data.get(position).getStrName1());
        holder.txtLab.setText(data.get(position).getStrName2());
        holder.txtInfo.setText(data.get(position).getStrSsr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClick.onItemClick(position);
            }
        });
        // Returning true marks the long press as handled, so the click listener above does not
        // also fire when the finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onLongClick.onLongClick(position);
                return true;
            }
        });
        holder.txtLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast reads from data at tap time, using the position captured at bind time.
                ToastUtils.showLongToast(context,data.get(position).getStrName1());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With flag "zhuye" and eight items, itemcount becomes 3, so only positions 0 to 2 are
        // ever bound, and with two items it stays 2. Any other flag returns the full size.
        int itemcount = data.size();
        // On the home page at most three items are shown
        if ("zhuye".equals(flag)){
            if (itemcount > 3){
                itemcount = 3;
            }
        }
        return itemcount;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgPic;
        TextView txtName;
        TextView txtLab;
        TextView txtInfo;
        TextView txtLianXi;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPic = (RoundedImageView) itemView.findViewById(R.id.img_tdcy_logo);
            txtName = (TextView) itemView.findViewById(R.id.txt_tdcy_title);
            txtLab = (TextView) itemView.findViewById(R.id.txt_tdcy_lab);
            txtInfo = (TextView) itemView.findViewById(R.id.txt_tdcy_info);
            txtLianXi = (TextView) itemView.findViewById(R.id.txt_tdcy_lianxi);
        }
    }


    public void setOnitemClickLintener(TdChenYuanAdapter.OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
    /**
     * Stores the long-press callback that every row's long-click handler calls, so it must be set
     * before a row is long-pressed.
     */
    public void setOnLongClickListener(TdChenYuanAdapter.OnLongClick onLongClick){
        this.onLongClick = onLongClick;
    }
    public interface OnitemClick {
        void onItemClick(int position);
    }
    public interface OnLongClick {
        void onLongClick(int position);
    }
}
