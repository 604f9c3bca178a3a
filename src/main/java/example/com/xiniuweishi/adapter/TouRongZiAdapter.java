/*
 * Binds XiangMuBean items to one row layout. Glide loads the logo, certification icon and stage
 * image from URLs held by the item, the text views get the name, company, label and address, and a
 * WordWrapView is refilled with one tag view per entry of getTzjdLists. The stage value decides
 * whether a row shows the stage image, a pin text or a time. Taps on a row and on the pin text go,
 * with the bound index, to the two callbacks set through the setter methods.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

public class TouRongZiAdapter extends RecyclerView.Adapter<TouRongZiAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;

    public TouRongZiAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recy_trz_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);


        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {

        // An empty logo address clears the image instead of loading. The certification icon below
        // follows the same rule.
        if (!"".equals(data.get(i).getLogoUrl())) {
            Glide.with(context).load(data.get(i).getLogoUrl()).into(myViewHolder.imgLogo);
        } else {
            Glide.with(context).clear(myViewHolder.imgLogo);
        }

        myViewHolder.txtName.setText(data.get(i).getName());
        myViewHolder.txtComName.setText(data.get(i).getCompanyName());

        if (!"".equals(data.get(i).getStrGyUrl())) {
            Glide.with(context).load(data.get(i).getStrGyUrl()).into(myViewHolder.imgQyrz);
        } else {
            Glide.with(context).clear(myViewHolder.imgQyrz);
        }

        myViewHolder.txtInfo.setText(data.get(i).getLabelName1());

        myViewHolder.txtAddress.setText(data.get(i).getAddress());

        //进度判断置顶 逻辑
        if ("".equals(data.get(i).getJieduan())) {
            // With an empty stage value the stage image is hidden, and isZhiding_top chooses
            // between the pin text (true) and the time text (false).
            myViewHolder.imgOrder.setVisibility(View.GONE);
            if (!data.get(i).isZhiding_top()) {
                myViewHolder.txtZhiDing.setVisibility(View.GONE);
                myViewHolder.txtTime.setVisibility(View.VISIBLE);
                myViewHolder.txtTime.setText(data.get(i).getTime());
            } else {
                myViewHolder.txtZhiDing.setVisibility(View.VISIBLE);
                myViewHolder.imgOrder.setVisibility(View.GONE);
                myViewHolder.txtTime.setVisibility(View.GONE);
            }
        } else {
            // A non-empty stage value is loaded as an image URL and hides both the pin and the
            // time texts. Each of the three cases sets all three views' visibility, because
            // recycled holders keep their last state.
            myViewHolder.imgOrder.setVisibility(View.VISIBLE);
            myViewHolder.txtZhiDing.setVisibility(View.GONE);
            myViewHolder.txtTime.setVisibility(View.GONE);
            Glide.with(context).load(data.get(i).getJieduan()).into(myViewHolder.imgOrder);

        }

        // Tags are rebuilt from scratch on each bind. Without removeAllViews, a recycled row first
        // bound to 3 tags and then to 2 would show 5.
        myViewHolder.wordWrapView.removeAllViews();
        // getTzjdLists is called without a null check, so each item must carry a list. An empty
        // list leaves the wrap view with no children.
        if (data.get(i).getTzjdLists().size() > 0) {
            for (int j = 0; j < data.get(i).getTzjdLists().size(); j++) {
                // Each tag inflates its own view with no parent and gets its background and text
                // color in code before it is added.
                View view = View.inflate(context, R.layout.addbq_item2_layout, null);

                LinearLayout layitemBq2 = (LinearLayout) view.findViewById(R.id.layitem_bq2);
                layitemBq2.setBackgroundResource(R.drawable.bg_3e424b_radiu15);

                TextView txtItem = (TextView) view.findViewById(R.id.txtitem_bq2);
                txtItem.setTextColor(Color.parseColor("#999FB1"));
                txtItem.setText(data.get(i).getTzjdLists().get(j));
                myViewHolder.wordWrapView.addView(view);
            }
        }


        // Both listeners are replaced on every bind and report the index this row was bound with.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(i);
            }
        });

        // A GONE view takes no clicks, so this callback fires only for rows in the empty-stage,
        // pinned case.
        myViewHolder.txtZhiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onzhidingClick.onMyZhiDingClick(i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Set only through the two setters below, and each holds one callback for the whole adapter.
     */
    OnitemClick onitemClick;
    OnZhiDingClick onzhidingClick;

    public void setOnitemClickLintener(OnitemClick onitemClick) {

        this.onitemClick = onitemClick;
    }
    public void setOnZhiDingClickLintener(OnZhiDingClick onZhiDingClick) {

        this.onzhidingClick = onZhiDingClick;
    }

    //集点击事件接口
    public interface OnitemClick {
        void onItemClick(int i);
    }

    public interface OnZhiDingClick{
        void onMyZhiDingClick(int i);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLogo;
        //认证状态
        ImageView imgQyrz;
        TextView txtName, txtComName, txtInfo,txtAddress,txtTime,txtZhiDing;
        WordWrapView wordWrapView;
        //进度
        ImageView imgOrder;


        /**
         * Looks up every view once per holder so that each bind reuses the references.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);
            imgLogo = view.findViewById(R.id.img_moremenu_trz);
            txtName = view.findViewById(R.id.txt_trz_name);
            txtComName = view.findViewById(R.id.txt_trz_gsname);

            imgQyrz = view.findViewById(R.id.img_trz_qyrz);
            txtInfo = view.findViewById(R.id.txt_trz_info);

            txtAddress = view.findViewById(R.id.txt_trz_address);

            wordWrapView = view.findViewById(R.id.wwp_trz_ld);
            imgOrder = view.findViewById(R.id.img_trz_order);

            txtZhiDing = view.findViewById(R.id.img_trz_zhiding);

            txtTime = view.findViewById(R.id.img_trz_time);

        }
    }
}
