/*
 * Binds each FengXianBean in the given list to a row inflated from huiyuan_item_layout, loading
 * its image with Glide and filling name, leixing, tishi and riqi texts. Two string flags, set
 * through setModifyFlag and setTypeFlag, are read only while a row is being bound. Rows that were
 * already bound keep their old look until they are bound again. An entry with an empty leixing is
 * drawn as an "add" row and any other entry as a "modify" row. Taps on the edit text go to the
 * OnItemDelateClick listener with the row position.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

public class HuiYuanListAdapter extends RecyclerView.Adapter<HuiYuanListAdapter.MyViewHolder> {
    private Context context;
    private List<FengXianBean> data;
    private OnItemDelateClick onitemDelateClick;
    /**
     * Only the value "true" shows the edit text; null or any other value hides it.
     */
    private String sFlag;
    /**
     * Only the value "search" matters: it turns off the highlight colours on the first row.
     */
    private String sType;

    /**
     * The list is kept as given, not copied, so binding and getItemCount read the caller's list
     * directly.
     */
    public HuiYuanListAdapter(Context context,List<FengXianBean> data){
        this.context = context;
        this.data = data;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets proper layout params, and false is passed because
        // RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.huiyuan_item_layout,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(convertView);
        return myViewHolder;
    }
    //更新状态：是否编辑
    public void setModifyFlag(String flag) {
        this.sFlag = flag;
    }
    public void setTypeFlag(String type) {
        this.sType = type;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The first row's divider line is hidden.
        if(data.size() > 0 && position == 0){
            holder.vLine.setVisibility(View.GONE);
        }
        // A null URL does not equal "", so it goes to the load branch. An empty URL clears
        // whatever image Glide put into this recycled holder before.
        if(!"".equals(data.get(position).getImgUrl())){
            Glide.with(context).load(data.get(position).getImgUrl()).into(holder.imgIcon);
        }else {
            Glide.with(context).clear(holder.imgIcon);
        }
        holder.txtName.setText(data.get(position).getName());
        holder.txtZhiWei.setText(data.get(position).getLeixing());
        holder.txtPhone.setText(data.get(position).getTishi());
        holder.txtTime.setText(data.get(position).getRiqi());
        //编辑
        if("true".equals(sFlag)){
            // Visibility is set in both branches, so a recycled holder cannot keep an earlier edit
            // state.
            holder.txtEdit.setVisibility(View.VISIBLE);
        }else {
            holder.txtEdit.setVisibility(View.GONE);
        }
        // Empty leixing gives an add row: dark name and tishi text, no date, and the button reads
        // 添加 (add); otherwise the button reads 修改 (modify).
        if("".equals(data.get(position).getLeixing())){
            holder.txtName.setTextColor(Color.parseColor("#40444C"));
            holder.txtPhone.setTextColor(Color.parseColor("#40444C"));
            holder.txtTime.setVisibility(View.GONE);
            holder.txtEdit.setText("添加");
        }else {
            // For example, position 0 with sType null gets the highlight colours, while position 0
            // with sType "search" gets the normal colours.
            if(position == 0 && !"search".equals(sType)){
                holder.txtName.setTextColor(Color.parseColor("#F07C15"));
                holder.txtZhiWei.setTextColor(Color.parseColor("#F07C15"));
            }else {
                holder.txtName.setTextColor(Color.parseColor("#C3E7F9"));
                holder.txtZhiWei.setTextColor(Color.parseColor("#999FB1"));
            }
            holder.txtPhone.setTextColor(Color.parseColor("#656976"));
            holder.txtTime.setTextColor(Color.parseColor("#656976"));
            // The date is made visible again because an earlier add-row binding may have hidden it
            // in this holder.
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.txtEdit.setText("修改");
        }
        //编辑 -- 添加  修改
        holder.txtEdit.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind and reports the position captured at bind time.
            // The listener is called directly, so setOnItemDelateClickLintener must have run
            // before any tap.
            @Override
            public void onClick(View v) {
                onitemDelateClick.onItemDelateClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemDelateClickLintener(HuiYuanListAdapter.OnItemDelateClick listener){
        this.onitemDelateClick = listener;
    }
    /**
     * Called for both the add and the modify tap; callers can tell them apart by the entry's
     * leixing.
     */
    public interface OnItemDelateClick{
        void onItemDelateClick(int position);
    }
    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgIcon;
        android.view.View vLine;
        TextView txtName;
        TextView txtZhiWei;
        TextView txtPhone;
        TextView txtTime;
        TextView txtEdit;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_hygl_item_icon);
            vLine = itemView.findViewById(R.id.vline_hygl_item);
            txtName = itemView.findViewById(R.id.txt_hygl_item_name);
            txtZhiWei = itemView.findViewById(R.id.txt_hygl_item_zhiwei);
            txtPhone = itemView.findViewById(R.id.txt_hygl_item_phone);
            txtTime = itemView.findViewById(R.id.txt_hygl_item_time);
            txtEdit = itemView.findViewById(R.id.img_hygl_item_edit);
        }
    }
}
