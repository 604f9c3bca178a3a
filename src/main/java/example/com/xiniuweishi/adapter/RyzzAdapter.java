/*
 * Lists LebalBean entries as rows with an image and a name. Tapping a row opens AddRyzzActivity in
 * edit mode with the entry's id. The activity is started for a result with request code 204, so
 * the host Activity's onActivityResult can recognise the editor's return. The context passed in
 * must be an Activity, because the click handler casts it.
 */
package example.com.xiniuweishi.adapter;

import android.app.Activity;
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
import example.com.xiniuweishi.avtivity.AddRyzzActivity;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class RyzzAdapter extends RecyclerView.Adapter<RyzzAdapter.ViewHolder> {

    Context context;
    List<LebalBean> lists;

    public RyzzAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recy_ryzz_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // An empty URL clears the recycled ImageView and cancels any pending load, so the previous
        // row's picture does not stay. A null URL takes the load branch.
        if (!"".equals(lists.get(i).getUrl())){
            Glide.with(context).load(lists.get(i).getUrl()).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
        }

        holder.mTxtName.setText(lists.get(i).getName());
        // The listener captures index i and reads lists.get(i) only when clicked, so the id sent
        // is whatever sits at that index at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddRyzzActivity.class);
                // The extras are "flag" set to "edit" and "id" set to the entry's sId.
                intent.putExtra("flag","edit");
                intent.putExtra("id",lists.get(i).getsId());
                ((Activity)context).startActivityForResult(intent,204);

            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Caches the row's image and name views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView mTxtName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_ryzz_item);
            mTxtName = (TextView) itemView.findViewById(R.id.txt_ryzz_name_item);
        }
    }
}
