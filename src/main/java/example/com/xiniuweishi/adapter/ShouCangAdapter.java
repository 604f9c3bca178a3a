/*
 * Binds MyFengXianBean items into fragment_sc_yqitem rows made of four text views and a picture.
 * The getters do not follow the view names: the title view shows getStrType, the source view
 * getStrGgType, the read-count view getStrSsr, and the company field supplies the picture URL.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class ShouCangAdapter extends RecyclerView.Adapter<ShouCangAdapter.ViewHolder> {
    Context context;
    List<MyFengXianBean> data;

    public ShouCangAdapter(Context context, List<MyFengXianBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_sc_yqitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_title.setText(data.get(position).getStrType());
        holder.txt_time.setText(data.get(position).getStrTime());
        holder.txt_from.setText(data.get(position).getStrGgType());
        holder.txt_readnum.setText(data.get(position).getStrSsr());
        // Only values starting with "http" (which also covers "https") are loaded from the
        // network. Null or any other value shows the bundled logo, so every bind sets an image and
        // a recycled row never keeps an old picture.
        String url = data.get(position).getStrCompany();
        if(url != null && url.startsWith("http")){
            Glide.with(context).load(url).into(holder.imgPic);
        }else {
            Glide.with(context).load(R.mipmap.logo).into(holder.imgPic);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the five row views so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_time;
        TextView txt_from;
        TextView txt_title;
        TextView txt_readnum;
        ImageView imgPic;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_scyq_item);
            txt_time = itemView.findViewById(R.id.txt_scyq_time);
            txt_from = itemView.findViewById(R.id.txt_scyq_from);
            txt_readnum = itemView.findViewById(R.id.txt_scyq_rednum);
            imgPic = itemView.findViewById(R.id.img_scyq_pic);
        }
    }
}
