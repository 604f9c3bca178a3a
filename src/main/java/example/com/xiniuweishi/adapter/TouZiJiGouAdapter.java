/*
 * Binds XiangMuBean items to one row layout. Each row has a logo with a bundled fallback image,
 * name and label texts, three optional badge icons and three more text fields. It also has a
 * WordWrapView of point names, which gives way to a placeholder text when there are none. A row
 * tap builds an Intent for SyMenuActivity from the item itself, so no callback reaches the caller.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

public class TouZiJiGouAdapter extends RecyclerView.Adapter<TouZiJiGouAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;

    public TouZiJiGouAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recy_tzjg_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // An empty URL falls back to the bundled gray_logo instead of leaving the view blank.
        if (!"".equals(data.get(i).getLogoUrl())) {
            Glide.with(context).load(data.get(i).getLogoUrl()).into(myViewHolder.imageView);
        } else {
            myViewHolder.imageView.setImageResource(R.mipmap.gray_logo);
        }

        myViewHolder.txtName.setText(data.get(i).getName());
        myViewHolder.txtLabInfo.setText(data.get(i).getLabelName1());

        //加载图片

        if (!"".equals(data.get(i).getStrVipIcon())) {
            myViewHolder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrVipIcon()).into(myViewHolder.imgVip);
        } else {
            myViewHolder.imgVip.setVisibility(View.GONE);
        }

        if (!"".equals(data.get(i).getStrStarIcon())) {
            myViewHolder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrStarIcon()).into(myViewHolder.imgStar);
        } else {
            myViewHolder.imgStar.setVisibility(View.GONE);
        }

        if (!"".equals(data.get(i).getStrConfirmIcon())) {
            myViewHolder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrConfirmIcon()).into(myViewHolder.imgConfim);
        } else {
            myViewHolder.imgConfim.setVisibility(View.GONE);
        }

        myViewHolder.txtZjgm.setText(data.get(i).getJinge());
        myViewHolder.txtTzsj.setText(data.get(i).getJieduan());
        myViewHolder.txtTzly.setText(data.get(i).getHangye());
        // The point area has three outcomes. A null list or an empty list hides the wrap view and
        // shows the txtZwld placeholder, and a non-empty list shows one label per entry and hides
        // the placeholder. Clearing first keeps tags from an earlier item off a recycled row.
        myViewHolder.wordWrapView.removeAllViews();
        if (data.get(i).getPointLists()!=null) {
            if (data.get(i).getPointLists().size() > 0) {
                myViewHolder.wordWrapView.setVisibility(View.VISIBLE);
                myViewHolder.txtZwld.setVisibility(View.GONE);
                for (int j = 0; j < data.get(i).getPointLists().size(); j++) {
                    // Each entry gets a freshly inflated label_point_item with no parent, and only
                    // its getName is shown.
                    View view2 = View.inflate(context, R.layout.label_point_item, null);
                    TextView txt = (TextView) view2.findViewById(R.id.txt_label_point);
                    txt.setText(data.get(i).getPointLists().get(j).getName());
                    myViewHolder.wordWrapView.addView(view2);
                }
            } else {
                myViewHolder.wordWrapView.setVisibility(View.GONE);
                myViewHolder.txtZwld.setVisibility(View.VISIBLE);
            }
        } else {
            myViewHolder.wordWrapView.setVisibility(View.GONE);
            myViewHolder.txtZwld.setVisibility(View.VISIBLE);
        }



        //点击事件
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //进入详情

                Intent intent = new Intent(context, SyMenuActivity.class);
                // data.get(i) is read when the tap happens, not at bind time, so the URL sent is
                // whatever the list holds at index i at that moment. The Intent is started from
                // the adapter's context with a "url" extra and a "txtRight" extra.
                intent.putExtra("url", data.get(i).getDetailUrl());
                intent.putExtra("txtRight", "");
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's views, which the constructor finds once per holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        TextView txtName, txtLabInfo;

        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;

        TextView txtZjgm, txtTzsj, txtTzly;

        WordWrapView wordWrapView;

        TextView txtZwld;

        public MyViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.img_tzjg_logo);
            txtName = view.findViewById(R.id.txt_tzjg_name);
            txtLabInfo = view.findViewById(R.id.txt_tzjg_labInfo);

            imgVip = view.findViewById(R.id.img_tzjg_item_vip);
            imgStar = view.findViewById(R.id.img_tzjg_item_star);
            imgConfim = view.findViewById(R.id.img_tzjg_item_confim);


            txtZjgm = view.findViewById(R.id.txt_tzjg_zjgm);
            txtTzsj = view.findViewById(R.id.txt_tzjg_tzsj);
            txtTzly = view.findViewById(R.id.txt_tzjg_tzly);

            wordWrapView = view.findViewById(R.id.tzjg_wordwrapview);

            txtZwld = view.findViewById(R.id.txt_tzjg_zwld);

        }
    }
}
