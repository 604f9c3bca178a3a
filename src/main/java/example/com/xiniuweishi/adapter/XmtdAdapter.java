/*
 * Binds a list of LebalBean rows into a RecyclerView and tracks which rows are checked. Each row
 * has a checkbox, a logo, three text fields and a divider. Checkbox changes update the public
 * fields map and mapIds, both keyed by adapter position, and rebuild checkIds from mapIds, so a
 * caller can read the current selection from these fields at any time. Row taps go to
 * ItemClickItem and checkbox changes go to CheckClickItem. Both listeners must be set before the
 * user interacts, because both are called without a null check.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmtdAdapter extends RecyclerView.Adapter<XmtdAdapter.MyViewHolder> {

    private List<LebalBean> data;
    private Context context;

    /**
     * Positions whose checkbox is on. The value is always true, so only the key matters, and
     * onBindViewHolder reads it to restore the box on a recycled row.
     */
    public Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Maps each checked position to that row's sId; checkIds is rebuilt from its values.
     */
    public Map<Integer,String> mapIds = new HashMap<>();
    /**
     * Comma-joined sIds of the checked rows, with a trailing comma. For example, checked rows with
     * ids a and b give "a,b,", in mapIds' HashMap iteration order rather than click order. It is
     * empty when nothing is checked.
     */
    public String checkIds = "";

    public XmtdAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_xmtd_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // An empty URL clears the view so a recycled holder does not keep the previous row's logo.
        // A null URL is not equal to "" and goes to the load branch.
        if(!"".equals(data.get(i).getImgUrl())) {
            Glide.with(context).load(data.get(i).getImgUrl()).into(myViewHolder.imgLogo);
        } else {
            Glide.with(context).clear(myViewHolder.imgLogo);
        }
        myViewHolder.txtTitle.setText(data.get(i).getName());
        myViewHolder.txtJinge.setText(data.get(i).getReMark());
        myViewHolder.txtCompany.setText(data.get(i).getCompany());
        // The divider is hidden only under the last row. Both branches are set because holders are
        // reused.
        if(i==data.size()-1){
            myViewHolder.vLine.setVisibility(View.GONE);
        }else{
            myViewHolder.vLine.setVisibility(View.VISIBLE);
        }
        // The listener captures the bound position i, so each rebinding replaces it with one for
        // the holder's new row.
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map.put(i,true);
                    mapIds.put(i,data.get(i).getsId());
                }else {
                    map.remove(i);
                    mapIds.remove(i);
                }
                // checkIds is rebuilt from scratch on every change rather than edited in place, so
                // it always matches mapIds.
                checkIds="";
                Collection<String> set = mapIds.values();
                for (Object obj : set) {
                    checkIds += obj.toString()+",";
                }
                checkitemClick.checkItemClick(i);
            }
        });
        // The listener is already attached at this point, so setChecked fires it whenever the
        // recycled box's state differs. It then writes back the same state, rebuilds checkIds and
        // calls checkItemClick for this position.
        if (map!=null && map.containsKey(i)){
            myViewHolder.checkBox.setChecked(true);
        }else{
            myViewHolder.checkBox.setChecked(false);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemitemClick.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends  RecyclerView.ViewHolder{

        CheckBox checkBox;
        RoundedImageView imgLogo;
        TextView txtTitle;
        TextView txtJinge;
        TextView txtCompany;
        View vLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_xmtd);
            imgLogo = itemView.findViewById(R.id.img_xmtd_logo);
            txtTitle = itemView.findViewById(R.id.txt_xmtd_title);
            txtJinge = itemView.findViewById(R.id.txt_xmtd_rzje);
            txtCompany = itemView.findViewById(R.id.txt_xmtd_rzzt);
            vLine = itemView.findViewById(R.id.vline_xmtd);
        }
    }

    public interface CheckClickItem {

        void checkItemClick(int i);
    }
    private CheckClickItem checkitemClick;

    public void setCheckItemClickLintener(CheckClickItem checkitemClick) {

        this.checkitemClick = checkitemClick;
    }



    public interface ItemClickItem {

        void onItemClick(int i);
    }
    private ItemClickItem onItemitemClick;

    public void setOnItemClickLintener(ItemClickItem onItemitemClick) {

        this.onItemitemClick = onItemitemClick;
    }
}
