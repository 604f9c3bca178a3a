/*
 * Shows a list of XiangMuBean entries in a RecyclerView, one zzdt_item_layout row per entry, and
 * turns taps on parts of a row into activity launches. The adapter keeps the context and list
 * passed to its constructor. onCreateViewHolder inflates a row, and MyHolder looks up its views
 * once. onBindViewHolder then fills those views from the entry at the given position and attaches
 * three click listeners. The list is read on every bind and every click, so its size and order at
 * those moments decide what is shown and what is opened.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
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
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.avtivity.GongSiDetailActivity;
import example.com.xiniuweishi.avtivity.ZzWebViewActivity;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

/*尽调资质新闻Adapter*/
public class ZzDtAdapter extends RecyclerView.Adapter<ZzDtAdapter.MyHolder> {
    /**
     * Used to inflate rows, to load logos with Glide and to start activities. startActivity is
     * called on it without FLAG_ACTIVITY_NEW_TASK, so it should be an Activity context.
     */
    Context context;
    /**
     * Kept by reference, not copied, so getItemCount reports the caller's list size as it is at
     * call time.
     */
    List<XiangMuBean> lists;

    public ZzDtAdapter(Context context, List<XiangMuBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the row takes the parent's layout params but RecyclerView adds
        // it to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.zzdt_item_layout, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZzDtAdapter.MyHolder myHolder, final int position) {
        // Only an exact empty string selects the gray placeholder; any other value, null included,
        // is handed to Glide.
        if ("".equals(lists.get(position).getLogoUrl())) {
            myHolder.imgLogo.setImageResource(R.mipmap.gray_logo);
        } else {
            Glide.with(context)
                    .load(lists.get(position).getLogoUrl())
                    .into(myHolder.imgLogo);
        }
        myHolder.txtName.setText(lists.get(position).getName());
        myHolder.txtNameInfo.setText(lists.get(position).getJieduan());
        myHolder.txtInfo.setText(lists.get(position).getHangye());
        // Each branch sets visibility both ways because holders are reused; without the else, a
        // row bound after one that hid this view would stay hidden.
        if (!"".equals(lists.get(position).getLabel_1())){
            myHolder.txtNewsType.setVisibility(View.VISIBLE);
            myHolder.txtNewsType.setText(lists.get(position).getLabel_1());
        }else {
            myHolder.txtNewsType.setVisibility(View.GONE);
        }
        myHolder.txtTime.setText(lists.get(position).getTime());
        String jinge = lists.get(position).getJinge();
        String jinge_info = lists.get(position).getJinge_info();
        // The bottom bar is hidden only when both strings are empty. If jinge is "" and jinge_info
        // is set, the bar shows with a blank role text.
        if("".equals(jinge)&& "".equals(jinge_info)){
            myHolder.layBottom.setVisibility(View.GONE);
        }else {
            myHolder.layBottom.setVisibility(View.VISIBLE);
            myHolder.txtRole.setText(jinge);
            myHolder.txtFrom.setText(jinge_info);
        }

        // The dot is shown when isIsread returns true and removed when it returns false.
        if (lists.get(position).isIsread()){
            myHolder.vPoint.setVisibility(View.VISIBLE);
        }else {
            myHolder.vPoint.setVisibility(View.GONE);
        }
        //信息的分类
        myHolder.layTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, FxyjMoreActivity.class);
                intent.putExtra("type", lists.get(position).getLabel_2());
                intent.putExtra("id", lists.get(position).getLabelName2());
                context.startActivity(intent);
            }
        });
        //跳转的详情界面
        myHolder.layCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转的详情界面
                Intent intent= new Intent(context, ZzWebViewActivity.class);
                // The value sent under the "url" key is the entry's proId.
                intent.putExtra("url", lists.get(position).getProId());
                context.startActivity(intent);
            }
        });

        // Starts GongSiDetailActivity with no extras, so nothing about the tapped entry is passed
        // to it.
        myHolder.txtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GongSiDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the row's views, found once per inflated row so that binds avoid repeated
     * findViewById; layTop, layCenter and txtFrom are the click targets set in onBindViewHolder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView txtName;
        LinearLayout layTop;
        TextView txtNameInfo;//所属阶段
        TextView txtInfo;//所属行业
        TextView txtNewsType;
        TextView txtTime;
        LinearLayout layBottom;
        TextView txtRole;//尽调角色
        TextView txtFrom;//信息来源
        LinearLayout layCenter;
        View vPoint;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_zzdt_logo);//图标
            txtName = itemView.findViewById(R.id.txt_zzdt_title);//公司名称
            vPoint = itemView.findViewById(R.id.view_point_zzdt);//点
            layTop = itemView.findViewById(R.id.lay_jkdt_top);//顶部分类
            layCenter = itemView.findViewById(R.id.lay_center);//中间
            txtNameInfo = itemView.findViewById(R.id.txt_jkdt_title_info);//所属阶段
            txtInfo = itemView.findViewById(R.id.txt_zzdt_info);//所属行业
            txtNewsType = itemView.findViewById(R.id.txt_zzdt_flag);//新闻标签
            txtTime = itemView.findViewById(R.id.txt_zzdt_time);//时间
            layBottom = itemView.findViewById(R.id.lay_zzdt_bottom);//底部
            txtRole = itemView.findViewById(R.id.txt_zzdt_role);//尽调角色
            txtFrom = itemView.findViewById(R.id.txt_zzdt_from);//底部 信息来源
        }
    }
}
