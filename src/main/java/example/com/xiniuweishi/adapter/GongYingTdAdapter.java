/*
 * Binds XiangMuBean items into RecyclerView cards showing a logo, a name, up to three labels, an
 * amount, an address, a wrapped row of stage tags and a corner area. The corner shows exactly one
 * thing. If getJieduan is non-empty, it is loaded as an image. Otherwise the zhiDing text appears
 * when isZhiding_top is true, and the time text appears when it is false. Row taps and taps on the
 * zhiDing text are passed by position to two listeners set through the setter methods. Both are
 * called with no null check, so both must be set before cards can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

public class GongYingTdAdapter extends RecyclerView.Adapter<GongYingTdAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;
    OnitemClick onitemClick;
    OnZhiDingClick onzhidingClick;

    public GongYingTdAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recy_gytd_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Clearing cancels any Glide load an earlier row started for this holder and empties the
        // view, so a recycled card does not keep another item's logo.
        if(!"".equals(data.get(position).getLogoUrl())){

            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imgLogo);
        }
        else{
            Glide.with(context).clear(holder.imgLogo);
        }
        holder.txtName.setText(data.get(position).getName());

             // Each of the three label slots is hidden for an empty string and otherwise shown
             // with its text. Labels "A", "" and "C" show two labels.
             if(!"".equals(data.get(position).getLabelName1())){

                 holder.txtLabel1.setVisibility(View.VISIBLE);
                 holder.txtLabel1.setText(data.get(position).getLabelName1());
             }
             else{
                 holder.txtLabel1.setVisibility(View.GONE);
             }

        if(!"".equals(data.get(position).getLabelName2())){

            holder.txtLabel2.setVisibility(View.VISIBLE);
            holder.txtLabel2.setText(data.get(position).getLabelName2());
        }
        else{
            holder.txtLabel2.setVisibility(View.GONE);
        }

        if(!"".equals(data.get(position).getLabelName3())){

            holder.txtLabel3.setVisibility(View.VISIBLE);
            holder.txtLabel3.setText(data.get(position).getLabelName3());
        }
        else{
            holder.txtLabel3.setVisibility(View.GONE);
        }


        holder.txtMoney.setText(data.get(position).getJinge());
        holder.txtAddress.setText(data.get(position).getAddress());


        // The tag container is emptied first because the holder may come from another card;
        // without this, tags would pile up across binds. One addbq_item2_layout view is inflated
        // per entry of getTzjdLists and given a rounded background drawable and a fixed text
        // color, so three stage names give three tag views.
        holder.wordWrapView.removeAllViews();
        if(data.get(position).getTzjdLists().size()>0){
            for(int i=0;i<data.get(position).getTzjdLists().size();i++){
                View view2 = View.inflate(context, R.layout.addbq_item2_layout, null);
                LinearLayout layout2 =  view2.findViewById(R.id.layitem_bq2);

                layout2.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
                TextView txtView2 = view2.findViewById(R.id.txtitem_bq2);

                txtView2.setTextColor(Color.parseColor("#999FB1"));
                txtView2.setText(data.get(position).getTzjdLists().get(i));
                holder.wordWrapView.addView(view2);
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
        // This listener is attached on every bind, even when the zhiDing text is hidden below.
        holder.txtZhiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onzhidingClick.onMyZhiDingClick(position);
            }
        });

        // Worked cases: jieduan "" with zhiding_top true shows only the zhiDing text. Jieduan ""
        // with zhiding_top false shows only the time. A non-empty jieduan shows only the order
        // image.
        if("".equals(data.get(position).getJieduan())){
            holder.imgOrder.setVisibility(View.GONE);
            if(data.get(position).isZhiding_top()){

                holder.txtZhiDing.setVisibility(View.VISIBLE);
                holder.imgOrder.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.GONE);
            }
            else{
                holder.txtZhiDing.setVisibility(View.GONE);
                holder.txtTime.setVisibility(View.VISIBLE);
                // An empty time leaves the view's current text as it was.
                if(!"".equals(data.get(position).getTime() )){
                    holder.txtTime.setText(data.get(position).getTime());
                }
            }

        }
        else{
            holder.imgOrder.setVisibility(View.VISIBLE);
            holder.txtZhiDing.setVisibility(View.GONE);
            holder.txtTime.setVisibility(View.GONE);
            // The jieduan value is used as an image address for the order image.
            Glide.with(context).load(data.get(position).getJieduan()).into(holder.imgOrder);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName;
        TextView txtLabel1,txtLabel2,txtLabel3;//标签;
        TextView txtMoney;
        TextView txtAddress;

        WordWrapView wordWrapView;

        ImageView imgOrder;//排序;
        TextView txtZhiDing;
        TextView txtTime;


        public MyViewHolder(View view) {
            super(view);
            imgLogo = view.findViewById(R.id.img_logo_gytd);
            txtName = view.findViewById(R.id.txt_gytd_name);
            txtLabel1 = view.findViewById(R.id.txt_gytd_psinfo1);
            txtLabel2 = view.findViewById(R.id.txt_gytd_psinfo2);
            txtLabel3 = view.findViewById(R.id.txt_gytd_psinfo3);
            txtMoney = view.findViewById(R.id.txt_gytd_money);
            txtAddress = view.findViewById(R.id.txt_gytd_address);

            wordWrapView = view.findViewById(R.id.wwp_gytd_ld);

            imgOrder = view.findViewById(R.id.img_gytd_order);
            txtZhiDing =  view.findViewById(R.id.img_gytd_zhiding);

            txtTime =  view.findViewById(R.id.img_gytd_time);


        }
    }


    public interface OnitemClick {
        public void onItemClick(int position);

    }

    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    /**
     * Fired with the bound position when the zhiDing text is tapped.
     */
    public interface OnZhiDingClick {
        public void onMyZhiDingClick(int position);

    }

    public void setOnZhiDingClickLintener(OnZhiDingClick onzhidingClick) {
        this.onzhidingClick = onzhidingClick;
    }
}
