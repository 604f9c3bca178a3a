/*
 * Binds XiangMuBean items to one row layout. Each row has a logo with a bundled fallback, a name,
 * an address that is hidden when empty, a label, three optional badge icons and two more texts. It
 * also has a WordWrapView of point names, with a placeholder text when there are none. A row tap
 * starts SyMenuActivity with the item's detail URL directly from the adapter, so the caller
 * receives no click callback.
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

public class TouZiRenAdapter extends RecyclerView.Adapter<TouZiRenAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;

    public TouZiRenAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recy_tzr_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // An empty logo URL falls back to the bundled ps_logo image.
        if (!"".equals(data.get(i).getLogoUrl())) {
            Glide.with(context).load(data.get(i).getLogoUrl()).into(myViewHolder.imageView);
        } else {
            myViewHolder.imageView.setImageResource(R.mipmap.ps_logo);
        }

        myViewHolder.txtName.setText(data.get(i).getName());

        // The address is set and shown only when it is non-empty. Otherwise GONE hides both the
        // view and any text a recycled holder still carries.
        if (!"".equals(data.get(i).getAddress())) {
            myViewHolder.txtAdress.setText(data.get(i).getAddress());
            myViewHolder.txtAdress.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.txtAdress.setVisibility(View.GONE);
        }
        myViewHolder.txtLabInfo.setText(data.get(i).getLabelName1());

        //加载图片

        if (!"".equals(data.get(i).getStrVipIcon())) {
            // Each of the three badges is loaded and shown for a non-empty URL and set GONE for an
            // empty one, so it takes no space in the row. Both branches set visibility because
            // holders are recycled.
            Glide.with(context).load(data.get(i).getStrVipIcon()).into(myViewHolder.imgVip);
            myViewHolder.imgVip.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgVip.setVisibility(View.GONE);
        }

        if (!"".equals(data.get(i).getStrStarIcon())) {
            Glide.with(context).load(data.get(i).getStrStarIcon()).into(myViewHolder.imgStar);
            myViewHolder.imgStar.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgStar.setVisibility(View.GONE);
        }

        if (!"".equals(data.get(i).getStrConfirmIcon())) {
            Glide.with(context).load(data.get(i).getStrConfirmIcon()).into(myViewHolder.imgConfim);
            myViewHolder.imgConfim.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgConfim.setVisibility(View.GONE);
        }

        // getJieduan fills txtLingYu and getJinge fills txtTzje, and both are set on every bind.
        myViewHolder.txtLingYu.setText(data.get(i).getJieduan());
        myViewHolder.txtTzje.setText(data.get(i).getJinge());

        // Clearing first stops a recycled row from keeping an earlier item's labels. For example,
        // a holder bound to 4 points and then to 1 shows just 1.
        myViewHolder.wordWrapView.removeAllViews();
        // A null list and an empty list are handled alike: the wrap view is hidden and the txtZwld
        // placeholder is shown. Only a non-empty list reverses that and adds one label per entry.
        if (data.get(i).getPointLists() != null) {
            if (data.get(i).getPointLists().size() > 0) {
                myViewHolder.wordWrapView.setVisibility(View.VISIBLE);
                myViewHolder.txtZwld.setVisibility(View.GONE);

                for (int j = 0; j < data.get(i).getPointLists().size(); j++) {
                    // Each label is a new label_point_item inflated with no parent, showing that
                    // entry's getName.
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
                // The item is looked up by the bound index when the tap happens, so the "url"
                // extra reflects the list's content at that moment. A "txtRight" extra is added
                // alongside it.
                intent.putExtra("url", data.get(i).getDetailUrl());
                intent.putExtra("txtRight", "");
                context.startActivity(intent);
            }
        });

        myViewHolder.txtZiXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        TextView txtName, txtAdress, txtZiXun, txtLabInfo;
        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;

        TextView txtLingYu;
        TextView txtTzje;

        WordWrapView wordWrapView;

        TextView txtZwld;

        /**
         * Finds every view of recy_tzr_item once, including txtZiXun, which gets its own click
         * listener on each bind.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.img_tzr_logo);
            txtName = view.findViewById(R.id.txt_tzr_name);
            txtAdress = view.findViewById(R.id.txt_tzr_address);
            txtZiXun = view.findViewById(R.id.txt_tzr_zixun);
            txtLabInfo = view.findViewById(R.id.txt_tzr_labinfo);

            imgVip = view.findViewById(R.id.img_tzr_item_vip);
            imgStar = view.findViewById(R.id.img_tzr_item_star);
            imgConfim = view.findViewById(R.id.img_tzr_item_confim);

            txtLingYu = view.findViewById(R.id.txt_tzr_lingyu);
            txtTzje = view.findViewById(R.id.txt_tzr_jine);


            wordWrapView = view.findViewById(R.id.tzr_wordwrapview);

            txtZwld = view.findViewById(R.id.txt_tzr_zwld);

        }
    }
}
