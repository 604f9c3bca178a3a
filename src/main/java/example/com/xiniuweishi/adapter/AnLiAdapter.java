/*
 * Lists entries as rows with a logo, a title, a "name2 | name3" label and an info line, all taken
 * from MyFengXianBean getters. A tap opens AnLiDetailActivity with flag "click" and the entry's
 * getStrType as its id. A long press passes the row position to the OnitemLongClick listener
 * registered through setOnitemLongClickLintener.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.AnLiDetailActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class AnLiAdapter extends RecyclerView.Adapter<AnLiAdapter.MyViewHolder> {
    Context context;
    List<MyFengXianBean> data ;
    String zijinId = "";
    public AnLiAdapter(Context context,List<MyFengXianBean> data,String zijinId) {
        this.context = context;
        this.data = data;
        this.zijinId = zijinId;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.recy_anli_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An empty url shows the bundled gray_logo; otherwise Glide loads the url into the same
        // view. Both branches write the image, so a recycled row never keeps the previous picture.
        if("".equals(data.get(position).getUrl())){
            holder.imgPic.setImageResource(R.mipmap.gray_logo);
        }else{
            Glide.with(context).load(data.get(position).getUrl()).into(holder.imgPic);
        }
        holder.txtName.setText(data.get(position).getStrName1());
        // The label joins two fields with a separator; for example, name2 "A" and name3 "B" give
        // "A | B".
        holder.txtLab.setText(data.get(position).getStrName2()+" | "+data.get(position).getStrName3());
        holder.txtInfo.setText(data.get(position).getStrSsr());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AnLiDetailActivity.class);
                intent.putExtra("flag","click");
                // Here getStrType carries the entry's id for the detail screen, not a type label.
                intent.putExtra("id",data.get(position).getStrType());
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The listener is called without a null check, so setOnitemLongClickLintener must
                // be called before any long press. Returning false reports the press as not
                // consumed.
                onitemlongClick.onItemLongClick(position);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }




    /**
     * Callback for long presses, which receives the adapter position captured at bind time.
     */
    public interface OnitemLongClick{
        void onItemLongClick(int position);
    }

    private OnitemLongClick onitemlongClick;

    public void setOnitemLongClickLintener(OnitemLongClick onitemlongClick){
        this.onitemlongClick=onitemlongClick;
    }




    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imgPic;
        TextView txtName,txtLab,txtInfo;
        public MyViewHolder(View v) {
            super(v);
            imgPic = (ImageView) v.findViewById(R.id.img_al_logo);
            txtName = (TextView) v.findViewById(R.id.txt_al_title);
            txtLab = (TextView) v.findViewById(R.id.txt_al_lab);
            txtInfo = (TextView) v.findViewById(R.id.txt_al_info);
        }
    }
}
