/*
 * Binds XiangMuBean entries as media cards in zhuanlan_listitem_layout rows, reading
 * general-purpose bean fields in card-specific roles. getStrGyUrl is the cover and video URL,
 * getLabel_1 the media type, getStrXqTitle the title, getStrGyTitle the text in txtDiQu and
 * getStrGyNum the image opened on tap. Tapping the cover opens the video player for type "2" and
 * the picture viewer otherwise. Taps on the row and on the contact area are forwarded by position
 * to callbacks registered through the setters.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.MyVedioPlayActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class ZhuanLanAdapter extends RecyclerView.Adapter<ZhuanLanAdapter.ViewHolder> {
    Context context;
    List<XiangMuBean> data;
    public ZhuanLanAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.zhuanlan_listitem_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String strGyUrl = data.get(position).getStrGyUrl();
        // type is final so the cover's click listener can capture it. The value "2" selects the
        // video path in both the overlay and the click handling.
        final String type = data.get(position).getLabel_1();

        // A non-null URL loads the cover, and the play overlay shows only for type "2". A null URL
        // clears the request, the drawable and the overlay so a recycled card does not keep the
        // old cover. An empty string is not null and is still handed to Glide.
        if(strGyUrl!=null){
            Glide.with(context).load(strGyUrl).into(holder.imageView);
            if("2".equals(type)){
                holder.imgPlay.setVisibility(View.VISIBLE);
            }else{
                holder.imgPlay.setVisibility(View.GONE);
            }
        }else{
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.imgPlay.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(data.get(position).getStrXqTitle());

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type "2", getStrGyUrl goes to MyVedioPlayActivity as "videoUrl". Any other
                // type, null included, sends getStrGyNum to SeePictureActivity as "imgUrl". The
                // cover shown and the picture opened therefore come from different getters.
                if("2".equals(type)){
                    Intent intent = new Intent(context, MyVedioPlayActivity.class);
                    intent.putExtra("videoUrl",data.get(position).getStrGyUrl());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, SeePictureActivity.class);
                    intent.putExtra("imgUrl",data.get(position).getStrGyNum());
                    context.startActivity(intent);
                }
            }
        });

        holder.txtDiQu.setText(data.get(position).getStrGyTitle());
        holder.txtNumber.setText(data.get(position).getReadNum());

        //联系图标
        String strUpData = data.get(position).getStrUpData();
        // "true" shows the "置顶" text in gray with the zhiding2 icon. "false" shows "联系TA" in cyan
        // and hides the icon. Any other value, null included, leaves the text, color and icon as
        // the recycled holder had them.
        if("true".equals(strUpData)){
            holder.txtLianXi.setText("置顶");
            holder.txtLianXi.setTextColor(Color.parseColor("#6C7285"));
            holder.imgLxIcon.setVisibility(View.VISIBLE);
            holder.imgLxIcon.setImageResource(R.mipmap.zhiding2);
        }else if("false".equals(strUpData)){
            holder.txtLianXi.setText("联系TA");
            holder.txtLianXi.setTextColor(Color.parseColor("#2CE8E6"));
            holder.imgLxIcon.setVisibility(View.GONE);
        }





        //item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //item点击
                onitemClick.onItemClick(position);
            }
        });

        //联系TA
       holder.layLianXi.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The whole layLianXi layout is the tap target, not only the text. onlianxiClick
               // must be registered before the first tap.
               onlianxiClick.onMyLianxiClick(position);
           }
       });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView imgPlay;
        TextView txtTitle;
        TextView txtDiQu;
        TextView txtNumber;
        LinearLayout layLianXi;
        ImageView imgLxIcon;
        TextView txtLianXi;
        public ViewHolder(View view){
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_zl_item_bg);
            imgPlay = (ImageView) view.findViewById(R.id.img_zl_item_play);
            txtTitle = (TextView) view.findViewById(R.id.txt_zl_item_title);
            txtDiQu = (TextView) view.findViewById(R.id.txt_zl_item_diqu);
            txtNumber = (TextView) view.findViewById(R.id.txt_zl_item_number);
            layLianXi = (LinearLayout) view.findViewById(R.id.lay_zl_item_lx);
            imgLxIcon = (ImageView) view.findViewById(R.id.img_zl_item_lx);
            txtLianXi = (TextView) view.findViewById(R.id.txt_zl_item_lx);
        }
    }


    //------------------------------------------------------------item点击事件---------------
    private ZhuanLanAdapter.OnitemClick onitemClick;
    //接口,定义方法
    public interface OnitemClick{
        /**
         * Receives the adapter position captured when the tapped row was last bound.
         */
        void onItemClick(int position);
    }
    //回调
    public void setOnitemClickLintener(ZhuanLanAdapter.OnitemClick onitemClick){
        this.onitemClick = onitemClick;
    }

    //------------------------------------------------------------item联系TA点击事件---------------
    private ZhuanLanAdapter.OnLianXiClick onlianxiClick;
    //接口，定义方法
    public interface OnLianXiClick{
        /**
         * Fired from the contact area whatever its label is, so the "置顶" state also reaches this
         * callback.
         */
        void onMyLianxiClick(int position);
    }
    //回调
    public void setOnLianXiClickLintener(ZhuanLanAdapter.OnLianXiClick onlianxiClick){
        this.onlianxiClick = onlianxiClick;
    }
}
