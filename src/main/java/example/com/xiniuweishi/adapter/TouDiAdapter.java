/*
 * Shows JianKongBean items in a RecyclerView using one of two row layouts, chosen by the flag
 * string given to the constructor. The same flag is checked in onCreateViewHolder to pick the
 * layout, in MyViewHolder to look up only that layout's views, and in onBindViewHolder to fill
 * them. These three steps must agree, so the flag must not change while holders exist. Taps on a
 * row and on its delete area are passed, with the bound position, to the two callbacks registered
 * through the setter methods.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.JianKongBean;

import java.util.List;

public class TouDiAdapter extends RecyclerView.Adapter<TouDiAdapter.MyViewHolder> {

    /**
     * Held by reference as passed in, and getItemCount and every bind read it directly, so callers
     * who change the list must notify the adapter themselves.
     */
    List<JianKongBean> datas;
    Context context;

    /**
     * Only "shouDaoTouDi" and "woDeTouDi" are checked in this class, and each selects its own
     * layout, view set and bind branch.
     */
    String flag = "";

    public TouDiAdapter(Context context, List<JianKongBean> datas, String flag) {
        this.context = context;
        this.datas = datas;
        this.flag = flag;
    }

    /**
     * viewType is ignored, so every row uses the layout named by flag. Inflating with the parent
     * but attachToRoot false gives the row the parent's layout params without adding it, since
     * RecyclerView adds the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder holder = null;
        View view = null;
        if ("shouDaoTouDi".equals(flag)) {
            view = LayoutInflater.from(context).inflate(R.layout.recy_sdtd_item, viewGroup, false);
            holder = new MyViewHolder(view);
        } else if ("woDeTouDi".equals(flag)) {
            view = LayoutInflater.from(context).inflate(R.layout.recy_wdtd_item, viewGroup, false);
            holder = new MyViewHolder(view);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        // The item's own getFlag is a separate string from the adapter's flag. Only "true" hides
        // the dot, and anything else, null included, shows it. Both cases set visibility because
        // holders are recycled and would otherwise keep the last item's state.
        if ("shouDaoTouDi".equals(flag)) {
            myViewHolder.txtTitle.setText(datas.get(position).getName());
            myViewHolder.txtCompany.setText(datas.get(position).getBiaoqian1());
            myViewHolder.txtMoney.setText(datas.get(position).getChengdu());
            myViewHolder.txtTime.setText(datas.get(position).getQixian());
            if ("true".equals(datas.get(position).getFlag())) {
                myViewHolder.vPoint.setVisibility(View.GONE);
            } else {
                myViewHolder.vPoint.setVisibility(View.VISIBLE);
            }
        }

        // Binds the fields that MyViewHolder looked up for the "woDeTouDi" layout.
        if ("woDeTouDi".equals(flag)) {

            // getChengdu is shown as text in the received layout but is loaded as an image address
            // here. An empty string skips the load and clears the logo.
            if (!"".equals(datas.get(position).getChengdu())) {
                Glide.with(context).load(datas.get(position).getChengdu()).into(myViewHolder.imgLogo);
            } else {
                Glide.with(context).clear(myViewHolder.imgLogo);
                // Setting a null drawable makes sure the view shows no logo left over from the
                // item a recycled holder showed before.
                myViewHolder.imgLogo.setImageDrawable(null);
            }

            myViewHolder.txtTitle2.setText(datas.get(position).getName());
            myViewHolder.txtLebal.setText(datas.get(position).getBiaoqian1());
            myViewHolder.txtTime2.setText(datas.get(position).getQixian());
            // The item's getFlag holds a status code that is compared as a string. Each of "0",
            // "1", "2" and "3" sets its own label and text color.
            if ("0".equals(datas.get(position).getFlag())) {
                myViewHolder.txtState.setText("项目审核中");
                myViewHolder.txtState.setTextColor(Color.parseColor("#999FB1"));
            } else if ("1".equals(datas.get(position).getFlag())) {
                myViewHolder.txtState.setText("投递失败");
                myViewHolder.txtState.setTextColor(Color.parseColor("#E04848"));
            } else if ("2".equals(datas.get(position).getFlag())) {
                myViewHolder.txtState.setText("投递成功");
                myViewHolder.txtState.setTextColor(Color.parseColor("#2CE8E6"));
            } else if ("3".equals(datas.get(position).getFlag())) {
                myViewHolder.txtState.setText("已被查看");
                myViewHolder.txtState.setTextColor(Color.parseColor("#168FFF"));
            }

            myViewHolder.txtBottomInfo.setText(datas.get(position).getBiaoqian2());

        }

        // A new listener is set on every bind and captures the position this row was bound with,
        // and the callback receives that value.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });

        // Each layout has its own delete area, framDelate here and framDelate2 below, but both
        // report to the same onItemDelateClick. The receiver therefore tells the two lists apart
        // by the flag it created the adapter with.
        if ("shouDaoTouDi".equals(flag)) {
            myViewHolder.framDelate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onitemDelateClick.onItemDelateClick(position);
                }
            });
        }

        if ("woDeTouDi".equals(flag)) {
            myViewHolder.framDelate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onitemDelateClick.onItemDelateClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Set through setOnitemClickLintener and called from each row's click listener.
     */
    OnitemClick onitemClick;

    public void setOnitemClickLintener(OnitemClick onitemClick) {

        this.onitemClick = onitemClick;
    }

    //集点击事件接口
    public interface OnitemClick {
        void onItemClick(int position);
    }

    OnitemDelateClick onitemDelateClick;

    public void setOnitemDelateClickLintener(OnitemDelateClick onitemDelateClick) {
        this.onitemDelateClick = onitemDelateClick;
    }

    //集点击事件接口
    public interface OnitemDelateClick {
        void onItemDelateClick(int position);
    }


    /**
     * Inner rather than static, so the constructor can read the adapter's flag. It looks up only
     * the views of the chosen layout, and the other layout's fields stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, txtCompany, txtMoney, txtTime;
        TextView txtTitle2, txtLebal, txtTime2, txtState, txtBottomInfo;
        View vPoint;
        FrameLayout framDelate;
        FrameLayout framDelate2;
        RoundedImageView imgLogo;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            if ("shouDaoTouDi".equals(flag)) {
                txtTitle = itemView.findViewById(R.id.txt_sdtd_title);
                vPoint = itemView.findViewById(R.id.view_sdtd_point);
                framDelate = itemView.findViewById(R.id.fram_sdtd_delate);
                txtCompany = itemView.findViewById(R.id.txt_sdtd_company);
                txtMoney = itemView.findViewById(R.id.txt_sdtd_money);
                txtTime = itemView.findViewById(R.id.txt_sdtd_time);
            } else if ("woDeTouDi".equals(flag)) {
                imgLogo = itemView.findViewById(R.id.img_wdtd_logo);
                txtTitle2 = itemView.findViewById(R.id.txt_wdtd_title);
                txtLebal = itemView.findViewById(R.id.txt_wdtd_lebal);
                txtTime2 = itemView.findViewById(R.id.txt_wdtd_time);
                txtState = itemView.findViewById(R.id.txt_wdtd_state);
                txtBottomInfo = itemView.findViewById(R.id.txt_wdtd_proinfo);
                framDelate2 = itemView.findViewById(R.id.fram_wdtd_delate);
            }

        }
    }
}
