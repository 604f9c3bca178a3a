/*
 * RecyclerView adapter listing service organisations from XiangMuBean items. Each bind fills the
 * logo (from Glide or a gray placeholder), the name, the label, the amount text and up to three
 * optional badge icons. It rebuilds two tag clouds in WordWrapView containers, clearing old tag
 * views first, and toggles a video marker. A row tap opens SyMenuActivity with the item's detail
 * URL. The tag views are inflated again on every bind, so their cost grows with the number of
 * tags.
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
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.WordWrapView;

import java.util.List;

/**
 *  服务机构列表
 */
public class FuWuJiGouAdapter extends RecyclerView.Adapter<FuWuJiGouAdapter.MyViewHolder> {

    Context context;
    List<XiangMuBean> data;

    public FuWuJiGouAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_fwjg_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {

        // Only the exact empty string selects the bundled gray logo. Any other value, including
        // null, goes to Glide.
        if (!"".equals(data.get(i).getLogoUrl())){
            Glide.with(context).load(data.get(i).getLogoUrl()).into(myViewHolder.imageView);
        }else{
            myViewHolder.imageView.setImageResource(R.mipmap.gray_logo);
        }

        myViewHolder.txtName.setText(data.get(i).getName());
        myViewHolder.txtLabelInfo.setText(data.get(i).getLabelName1());

        //添加vip 等级logo
        if (!"".equals(data.get(i).getStrVipIcon())){
            // An empty URL hides the icon. The loading branch shows it again. The star
            // and certification icons below follow the same rule.
            myViewHolder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrVipIcon()).into(myViewHolder.imgVip);
        }else {
            myViewHolder.imgVip.setVisibility(View.GONE);
        }

        //添加 星级logo
        if (!"".equals(data.get(i).getStrStarIcon())){
            myViewHolder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrStarIcon()).into(myViewHolder.imgStar);
        }else{
            myViewHolder.imgStar.setVisibility(View.GONE);
        }

        //是否认证logo
        if (!"".equals(data.get(i).getStrConfirmIcon())){
            myViewHolder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(i).getStrConfirmIcon()).into(myViewHolder.imgConfim);
        }else{
            myViewHolder.imgConfim.setVisibility(View.GONE);
        }

        //金额
        myViewHolder.txtFuWuInfo.setText(data.get(i).getJinge_info());

        //资源资质
        myViewHolder.zyzz_wordWrapView.removeAllViews();
        // Unlike the honour section, this container's visibility is never changed here. A null or
        // empty list just leaves it with no children.
        if(data.get(i).getPointLists()!=null && data.get(i).getPointLists().size()>0){
            // Each resource entry inflates its own label view and shows only the second text field
            // (txt_label_point2). Elements must be LebalBean, or the cast throws
            // ClassCastException. Views from an earlier binding are removed first.
            for (int j =0;j< data.get(i).getPointLists().size();j++){
                View wordwarp_view = View.inflate(context,R.layout.label_point_item,null);
                TextView textView_name = (TextView) wordwarp_view.findViewById(R.id.txt_label_point);
                textView_name.setVisibility(View.GONE);

                TextView textView_labelType = (TextView) wordwarp_view.findViewById(R.id.txt_label_point2);
                textView_labelType.setVisibility(View.VISIBLE);
                textView_labelType.setText(data.get(i).getPointLists().get(j).getName());
                myViewHolder.zyzz_wordWrapView.addView(wordwarp_view);
            }
        }

        //荣誉资质
        myViewHolder.ldzz_wordWrapView.removeAllViews();
        // Null and empty lists are treated alike: the honour container hides and txtZwbq shows in
        // its place. With at least one tag, the reverse applies. Both visibilities are set in
        // every branch so recycled holders never keep a stale state.
        if (data.get(i).getPointLists2()!=null ){
            if (data.get(i).getPointLists2().size()>0){
                myViewHolder.ldzz_wordWrapView.setVisibility(View.VISIBLE);
                myViewHolder.txtZwbq.setVisibility(View.GONE);
                for (int j =0;j< data.get(i).getPointLists2().size();j++){
                    // Inflated with no parent, so the label's root layout attributes are not
                    // applied; WordWrapView alone positions it. These tags use the first text
                    // field, txt_label_point, left visible as inflated.
                    View wordwarp_view = View.inflate(context,R.layout.label_point_item,null);
                    TextView textView_name = (TextView) wordwarp_view.findViewById(R.id.txt_label_point);
                    textView_name.setText(data.get(i).getPointLists2().get(j).getName());
                    myViewHolder.ldzz_wordWrapView.addView(wordwarp_view);
                }
            }else{
                myViewHolder.ldzz_wordWrapView.setVisibility(View.GONE);
                myViewHolder.txtZwbq.setVisibility(View.VISIBLE);
            }
        }else{
            myViewHolder.ldzz_wordWrapView.setVisibility(View.GONE);
            myViewHolder.txtZwbq.setVisibility(View.VISIBLE);
        }

        //是否有视频
        if (data.get(i).isHasVideo()){
            myViewHolder.imgShiPin.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.imgShiPin.setVisibility(View.GONE);
        }

        // Tapping the video marker only shows a toast built from the bound index. For i = 3 the
        // text reads "服务机构+3".
        myViewHolder.imgShiPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLongToast(context,"服务机构+"+i);
            }
        });

        // A row tap starts SyMenuActivity from the adapter's context. It passes the detail URL as
        // "url" and an empty "txtRight" extra.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SyMenuActivity.class);
                intent.putExtra("url",data.get(i).getDetailUrl());
                intent.putExtra("txtRight","");
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up every view of recy_fwjg_item once per holder, so binds do not repeat findViewById
     * for the fixed views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView; //logo
        TextView txtName; //名称
        TextView txtLabelInfo; //标签
        ImageView imgVip; //vip logo
        ImageView imgStar; //星级
        ImageView imgConfim ; //认证logo
        TextView txtFuWuInfo;
        WordWrapView zyzz_wordWrapView; //资源资质
        WordWrapView ldzz_wordWrapView; //荣誉资质
        TextView txtZwbq;
        ImageView imgShiPin;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_fwjg_logo);
            txtName = (TextView) itemView.findViewById(R.id.txt_fwjg_name);
            txtLabelInfo = (TextView) itemView.findViewById(R.id.txt_fwjg_labelInfo);
            imgVip = (ImageView) itemView.findViewById(R.id.img_fwjg_item_vip);
            imgStar = (ImageView) itemView.findViewById(R.id.img_fwjg_item_star);
            imgConfim = (ImageView) itemView.findViewById(R.id.img_fwjg_item_confim);
            txtFuWuInfo = (TextView) itemView.findViewById(R.id.txt_fwjg_info);
            zyzz_wordWrapView = (WordWrapView) itemView.findViewById(R.id.fwjg_zyzz_wordwrapview);
            ldzz_wordWrapView = (WordWrapView) itemView.findViewById(R.id.fwjg_ldzz_wordwrapview);
            txtZwbq = (TextView) itemView.findViewById(R.id.txt_fwjg_zwbq);
            imgShiPin = (ImageView) itemView.findViewById(R.id.img_fwjg_shipin);


        }
    }
}
