/*
 * Binds a list of LebalBean items into RecyclerView rows, each with an icon, a name and a divider.
 * The sFlag passed to the constructor picks one row style for every row: "woDe" shows the delete
 * frame and hides the arrow, "tuiJian" does the reverse, and any other value leaves both as the
 * layout inflates them. Taps on a row and taps on its delete frame are passed out by position to
 * two listeners set through the setter methods. Both listeners are called with no null check, so
 * each must be set before rows can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

/**
 * 供应链
 */
public class GongYingLianAdapter extends RecyclerView.Adapter<GongYingLianAdapter.MyViewHolder> {


    private Context context;
    private List<LebalBean> data;
    private OnitemClick onitemClick;
    private OnItemDelateClick onitemDelateClick;


    /**
     * Read on every bind. Only "woDe" and "tuiJian" change any visibility.
     */
    private String sFlag = "";

    public GongYingLianAdapter(Context context, List<LebalBean> data,String sFlag) {
        this.context = context;
        this.data = data;
        this.sFlag = sFlag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gylgl_item_layput, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Both views are set on every bind because a recycled holder keeps whatever an earlier row
        // set on it.
        if("woDe".equals(sFlag)){
        holder.framDelate.setVisibility(View.VISIBLE);
        holder.imgJianTou.setVisibility(View.GONE);
        }
        else if("tuiJian".equals(sFlag)){
        holder.framDelate.setVisibility(View.GONE);
        holder.imgJianTou.setVisibility(View.VISIBLE);
        }



     // The last row hides its divider so the list ends without a trailing line. For 3 rows,
     // position 2 hides it and positions 0 and 1 show it.
     if(data!=null && data.size()>0){
         if(position==data.size()-1){
             holder.vLine.setVisibility(View.GONE);
         }else{
             holder.vLine.setVisibility(View.VISIBLE);
         }
     }
     else{
         holder.vLine.setVisibility(View.GONE);
     }

       // An empty URL skips the Glide load and clears the icon.
       if(!"".equals(data.get(position).getUrl())){
           Glide.with(context).load(data.get(position).getUrl()).into(holder.imgIcon);

       }
       else{
           Glide.with(context).clear(holder.imgIcon);
       }
       holder.txtComName.setText(data.get(position).getName());

       // The position passed to the listener is the one captured when this row was bound.
       holder.framDelate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               onitemDelateClick.onItemDelateClick(position);
           }
       });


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

    /**
     * Looks up the five child views once per inflated row, so rebinding reuses them without
     * searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtComName;
        FrameLayout framDelate;
        ImageView imgJianTou;
        View vLine;
        public MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.img_gyl_gys_logo);
            txtComName = view.findViewById(R.id.txt_gyl_gys_name);
            framDelate = view.findViewById(R.id.fram_gyl_gys_delate);
            imgJianTou = view.findViewById(R.id.img_gyl_gys_jt);
            vLine =  view.findViewById(R.id.vline_gyl_gys);
        }
    }


    public interface OnitemClick {
        public void onItemClick(int position);

    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    public interface OnItemDelateClick {
        public void onItemDelateClick(int position);

    }

    public void setOnItemDelateClickLintener(OnItemDelateClick onitemDelateClick) {
        this.onitemDelateClick = onitemDelateClick;
    }




}
