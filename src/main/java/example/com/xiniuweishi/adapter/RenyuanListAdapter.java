/*
 * Renders people rows from RenyuanListBean items. onCreateViewHolder inflates item_renyuanlist and
 * caches its widgets in a RenyuanListHolder, and onBindViewHolder fills the name, the number and
 * up to three tag labels for each position. The bean's number also decides how many tag slots are
 * shown. setData swaps the backing list and forces a full rebind, and getItemCount reads that same
 * list, so the count and the bound positions stay in step.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.RenyuanListBean;

import java.util.List;

public class RenyuanListAdapter extends RecyclerView.Adapter<RenyuanListAdapter.RenyuanListHolder> {

    private Context context;
    private List<RenyuanListBean> data;

    public RenyuanListAdapter(Context context, List<RenyuanListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The list is kept by reference. notifyDataSetChanged makes the RecyclerView ask for the count
     * again and rebind every visible row.
     */
    public void setData(List<RenyuanListBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RenyuanListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the XML layout params apply, and attachToRoot is false because the
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_renyuanlist, parent, false);
        RenyuanListHolder holder = new RenyuanListHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RenyuanListHolder holder, int position) {

        // position is always below data.size(), because getItemCount reports that size.
        RenyuanListBean renyuanListBean = data.get(position);

        // Every row gets the bundled logo whatever the bean holds.
        Glide.with(context).load(R.mipmap.logo).into(holder.niv_touxiang);

        holder.tv_name.setText(renyuanListBean.getName());
        // Concatenating "" sends a string to setText, so the number is shown as text instead of
        // going to the setText(int) overload, which takes a resource id.
        holder.tv_num.setText(renyuanListBean.getNumber() + "");


        // The number picks how many tag slots are visible. Each branch sets visibility both ways
        // because holders are recycled: a row that hid slots for a count of 1 could later be
        // reused for a count of 3. For example, a count of 2 shows the first and second tags and
        // hides ll_biaoqian3.
        switch (renyuanListBean.getNumber()){
            // tv_biaoqian1 is never hidden in any branch, so the first tag always shows.
            case 1:
                holder.tv_biaoqian1.setText(renyuanListBean.getBiaoqian1());
                holder.tv_biaoqian2.setVisibility(View.GONE);
                holder.ll_biaoqian3.setVisibility(View.GONE);
                break;

            case 2:
                holder.tv_biaoqian1.setText(renyuanListBean.getBiaoqian1());
                holder.tv_biaoqian2.setText(renyuanListBean.getBiaoqian2());
                holder.tv_biaoqian2.setVisibility(View.VISIBLE);
                holder.ll_biaoqian3.setVisibility(View.GONE);
                break;

            case 3:
                holder.tv_biaoqian1.setText(renyuanListBean.getBiaoqian1());
                holder.tv_biaoqian2.setText(renyuanListBean.getBiaoqian2());
                holder.tv_biaoqian3.setText(renyuanListBean.getBiaoqian3());
                holder.tv_biaoqian2.setVisibility(View.VISIBLE);
                holder.ll_biaoqian3.setVisibility(View.VISIBLE);
                break;

            // Zero, negative values and anything above 3 all fall here and behave like case 3. For
            // example, a count of 5 shows all three tags.
            default:
                holder.tv_biaoqian1.setText(renyuanListBean.getBiaoqian1());
                holder.tv_biaoqian2.setText(renyuanListBean.getBiaoqian2());
                holder.tv_biaoqian3.setText(renyuanListBean.getBiaoqian3());
                holder.tv_biaoqian2.setVisibility(View.VISIBLE);
                holder.ll_biaoqian3.setVisibility(View.VISIBLE);
                break;

        }
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's widgets once, when the row view is created, so binding does no
     * findViewById calls.
     */
    public class RenyuanListHolder extends RecyclerView.ViewHolder{

        private NiceImageView niv_touxiang;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_biaoqian1;
        private TextView tv_biaoqian2;
        private TextView tv_biaoqian3;
        private TextView tv_more;
        private LinearLayout ll_biaoqian3;

        public RenyuanListHolder(View itemView) {
            super(itemView);
            niv_touxiang = (NiceImageView)itemView.findViewById(R.id.niv_renyuanlist_touxiang);
            tv_name = (TextView)itemView.findViewById(R.id.tv_renyuanlist_name);
            tv_num = (TextView)itemView.findViewById(R.id.tv_renyuanlist_num);
            tv_biaoqian1 = (TextView)itemView.findViewById(R.id.tv_renyuanlist_biaoqian1);
            tv_biaoqian2 = (TextView)itemView.findViewById(R.id.tv_renyuanlist_biaoqian2);
            tv_biaoqian3 = (TextView)itemView.findViewById(R.id.tv_renyuanlist_biaoqian3);
            tv_more = (TextView)itemView.findViewById(R.id.tv_renyuanlist_more);
            ll_biaoqian3 = (LinearLayout)itemView.findViewById(R.id.ll_renyuanlist_biaoqian3);
        }
    }
}
