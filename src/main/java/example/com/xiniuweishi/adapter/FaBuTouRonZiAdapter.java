/*
 * Shows one card per XiangMuBean in a RecyclerView. Each card has a title, a review-status label
 * and up to six label/value rows, and the flag passed to the constructor picks which bean fields
 * fill those rows. onCreateViewHolder inflates recy_fbtrz_item, MyViewHolder looks up the card's
 * views once, and onBindViewHolder fills them from the bean at the bound position. Taps on the
 * whole card and on its delete, edit and update areas reach four callback interfaces as the row
 * position. Each callback is installed through its own setter, which the host must call before the
 * rows can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class FaBuTouRonZiAdapter extends RecyclerView.Adapter<FaBuTouRonZiAdapter.MyViewHolder> {
    private Context context;
    private List<XiangMuBean> data;
    private OnitemClick onitemClick;
    private OnDelateClick delateClick;
    private OnEditClick editClick;
    private OnUpDataClick updataClick;
    /**
     * sType and sPosi start as an empty string and -1, and hold the last values passed to
     * changDataState.
     */
    private String sType = "";
    private int sPosi = -1;
    /**
     * Chooses the row layout in onBindViewHolder. It is assigned only in the constructor, so every
     * row of one adapter takes the same branch.
     */
    private String sFlag = "";

    public FaBuTouRonZiAdapter(Context context, List<XiangMuBean> data, String flag) {
        this.context = context;
        this.data = data;
        this.sFlag = flag;
    }

    @NonNull
    @Override
    public FaBuTouRonZiAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_fbtrz_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Stores the position and type, then calls notifyDataSetChanged, so every bound row is
     * rebound, not only the row at position.
     */
    public void changDataState(int position, String type) {
        this.sType = type;
        this.sPosi = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FaBuTouRonZiAdapter.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(data.get(position).getName());
        // Maps the status code to a label and a colour. "0" gives the in-review label in white
        // (#FFFFFF) and "1" the failed label in red (#E04848). Any other value gets the approved
        // label in #2CE8E6, and that includes null, because the constant-first equals never
        // throws.
        String dataType = data.get(position).getDataType();
        if("0".equals(dataType)){
            holder.txtShState.setText("审核中...");
            holder.txtShState.setTextColor(Color.parseColor("#FFFFFF"));
        }else if("1".equals(dataType)){
            holder.txtShState.setText("审核失败");
            holder.txtShState.setTextColor(Color.parseColor("#E04848"));
        }else{
            holder.txtShState.setText("审核通过");
            holder.txtShState.setTextColor(Color.parseColor("#2CE8E6"));
        }
        //商机、招商显示的字段不一样
        if ("shangJi".equals(sFlag) || "zhaoShang".equals(sFlag)) {
            // Both flags hide row 5 and move the Xq title and content into row 6, leaving four
            // fixed pairs plus one detail pair. The other branch never touches layItem5's
            // visibility, but sFlag is fixed per adapter, so one holder is never bound under both
            // branches.
            holder.layItem5.setVisibility(View.GONE);
            // Each label is the bean's title text followed by a full-width colon, so "X" shows as
            // "X：". A null title prints as "null：" through string concatenation.
            holder.txtItem1.setText(data.get(position).getHangye() + "：");
            holder.txtItem1Info.setText(data.get(position).getHangye_info());
            holder.txtItem2.setText(data.get(position).getJieduan() + "：");
            holder.txtItem2Info.setText(data.get(position).getJieduan_info());
            holder.txtItem3.setText(data.get(position).getZxcs() + "：");
            holder.txtItem3Info.setText(data.get(position).getZxcs_info());
            holder.txtItem4.setText(data.get(position).getJinge() + "：");
            holder.txtItem4Info.setText(data.get(position).getJinge_info());
            holder.txtItem6.setText(data.get(position).getStrXqTitle() + "：");
            holder.txtItem6Info.setText(data.get(position).getStrXqContent());
        } else {
            holder.txtItem1.setText(data.get(position).getHangye() + "：");
            holder.txtItem1Info.setText(data.get(position).getHangye_info());
            holder.txtItem2.setText(data.get(position).getJieduan() + "：");
            holder.txtItem2Info.setText(data.get(position).getJieduan_info());
            holder.txtItem3.setText(data.get(position).getZxcs() + "：");
            holder.txtItem3Info.setText(data.get(position).getZxcs_info());
            holder.txtItem4.setText(data.get(position).getJinge() + "：");
            holder.txtItem4Info.setText(data.get(position).getJinge_info());
            // Without either flag, row 5 carries the Xq pair and row 6 the Gy pair, giving six
            // rows in all.
            holder.txtItem5.setText(data.get(position).getStrXqTitle() + "：");
            holder.txtItem5Info.setText(data.get(position).getStrXqContent());
            holder.txtItem6.setText(data.get(position).getStrGyTitle() + "：");
            holder.txtItem6Info.setText(data.get(position).getStrGyContent());
        }
        // The listener captures the position given at bind time and passes it on unchanged.
        // onitemClick must already be set, because the click calls it directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        // The delete, edit and update areas follow the same pattern, and each needs its own setter
        // called before a tap.
        holder.layDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delateClick.onDelateClick(position);
            }
        });
        holder.layEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClick.onEditClick(position);
            }
        });
        holder.layUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataClick.onUpdataClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the list passed in, so changes to that list appear
        // after a notify call.
        return data.size();
    }

    /**
     * Caches the views of one recy_fbtrz_item row so that binding avoids repeated lookups. Item 5
     * has both a container, which the two flags hide, and its own text views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtShState;
        TextView txtItem1;
        TextView txtItem1Info;
        TextView txtItem2;
        TextView txtItem2Info;
        TextView txtItem3;
        TextView txtItem3Info;
        TextView txtItem4;
        TextView txtItem4Info;
        LinearLayout layItem5;
        TextView txtItem5;
        TextView txtItem5Info;
        TextView txtItem6;
        TextView txtItem6Info;
        TextView txtYuLan;
        LinearLayout layDelate;
        LinearLayout layEdit;
        View vLineEdit;
        LinearLayout layUpdata;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_fbtrz_title);
            txtShState = itemView.findViewById(R.id.txt_fbtrz_sh_state);
            txtItem1 = itemView.findViewById(R.id.txt_fbtrz_item1);
            txtItem1Info = itemView.findViewById(R.id.txt_fbtrz_item1_info);
            txtItem2 = itemView.findViewById(R.id.txt_fbtrz_item2);
            txtItem2Info = itemView.findViewById(R.id.txt_fbtrz_item2_info);
            txtItem3 = itemView.findViewById(R.id.txt_fbtrz_item3);
            txtItem3Info = itemView.findViewById(R.id.txt_fbtrz_item3_info);
            txtItem4 = itemView.findViewById(R.id.txt_fbtrz_item4);
            txtItem4Info = itemView.findViewById(R.id.txt_fbtrz_item4_info);
            layItem5 = itemView.findViewById(R.id.lay_fbtrz_item5);
            txtItem5 = itemView.findViewById(R.id.txt_fbtrz_item5);
            txtItem5Info = itemView.findViewById(R.id.txt_fbtrz_item5_info);
            txtItem6 = itemView.findViewById(R.id.txt_fbtrz_item6);
            txtItem6Info = itemView.findViewById(R.id.txt_fbtrz_item6_info);
            txtYuLan = itemView.findViewById(R.id.txt_fbtrz_yulan);
            layDelate = itemView.findViewById(R.id.lay_fbtrz_delate);
            layEdit = itemView.findViewById(R.id.lay_fbtrz_edit);
            vLineEdit = itemView.findViewById(R.id.vline_fbtrz_edit);
            layUpdata = itemView.findViewById(R.id.lay_fbtrz_updata);
        }
    }

    /**
     * Each setter stores a single callback, and a later call replaces the earlier one.
     */
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick {
        void onItemClick(int posi);
    }

    public void setOnDelateClickLintener(OnDelateClick delateClick) {
        this.delateClick = delateClick;
    }

    public interface OnDelateClick {
        void onDelateClick(int posi);
    }

    public void setOnEditClickLintener(OnEditClick editClick) {
        this.editClick = editClick;
    }

    public interface OnEditClick {
        void onEditClick(int posi);
    }

    public void setOnUpdataClickLintener(OnUpDataClick updataClick) {
        this.updataClick = updataClick;
    }

    public interface OnUpDataClick {
        void onUpdataClick(int posi);
    }
}
