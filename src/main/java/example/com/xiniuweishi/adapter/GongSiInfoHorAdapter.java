/*
 * RecyclerView adapter for a horizontal strip of company-info items. Each item shows an image and
 * a caption from a LebalBean. The image address is read from the bean's sId field and the caption
 * from its name.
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
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class GongSiInfoHorAdapter extends RecyclerView.Adapter<GongSiInfoHorAdapter.ViewHolder> {

    Context context;
    List<LebalBean> lists;

    public GongSiInfoHorAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.gsinfo_recyitem_hor,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // A non-empty sId is loaded as an image address. An empty one cancels any Glide load still
        // bound to this recycled view and blanks it, so no earlier item's image shows through.
        if (!"".equals(lists.get(i).getsId())){
            Glide.with(context).load(lists.get(i).getsId()).into(viewHolder.imageView);
        } else {
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }
        viewHolder.mTxtNum.setText(lists.get(i).getName());

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTxtNum;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_gsxx_hor);
            mTxtNum = (TextView) itemView.findViewById(R.id.txt_gsxx_hor);
        }
    }

}
