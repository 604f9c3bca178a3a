/*
 * Shows a mixed list of risk items. Items whose type is "新闻舆情" use a news row (FristViewHolder),
 * and all others use a notice or court-document row (SecondViewHolder). getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the MyFengXianBean at that position. Both row kinds can show a footer of company names that
 * addClickPart turns into tappable links opening GongSiDetailActivity. Tapping a notice row opens
 * SyMenuActivity with the item's url.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.GongSiDetailActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class AllCompanyFxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<MyFengXianBean> data;
    private int COMMENT_FIRST=1;//舆情预警
    private int COMMENT_SECOND = 2;//公告

    public AllCompanyFxAdapter(Context context, List<MyFengXianBean> data) {
        this.context=context;
        this.data=data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 and 2 are ever returned by getItemViewType, so one of these two branches is
        // taken. The layout is inflated without a parent, so its root layout params are not
        // resolved against the RecyclerView.
        if (viewType == COMMENT_FIRST) {
            View view = View.inflate(parent.getContext(), R.layout.yj_yuqing_layout, null);
            return new FristViewHolder(view);
        }
        if (viewType == COMMENT_SECOND) {
            View view = View.inflate(parent.getContext(), R.layout.yj_gonggao_layout, null);
            return new SecondViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal is compared first, so a null type falls to the notice layout instead of
        // throwing.
        if("新闻舆情".equals(data.get(position).getStrType())){
            return COMMENT_FIRST;
        }
        else{
            return COMMENT_SECOND;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FristViewHolder){
            FristViewHolder holder1 = (FristViewHolder) holder;
            holder1.txt_time.setText(data.get(position).getStrTime());
            String strGgr2 = data.get(position).getStrGgr2();
            // The tag is added only when strGgr2 is non-empty. Otherwise the title is set with no
            // tag.
            List<String> lists = new ArrayList<>();
            if (!"".equals(strGgr2) && strGgr2 != null) {
                lists.add(strGgr2);
            }
            holder1.txt_title.setContentAndTag(data.get(position).getStrGgr(), lists, "", "", "", 0, 0);
            holder1.txt_from.setText(data.get(position).getStrFrom());
            holder1.txt_rednum.setText(data.get(position).getStrSsr());
            // An empty image url shows the app logo. Setting it in the else branch also replaces
            // any image left on a recycled holder.
            if (!"".equals(data.get(position).getStrSsr2())) {
                Glide.with(context).load(data.get(position).getStrSsr2()).into(holder1.imgPic);
            }else{
                holder1.imgPic.setImageResource(R.mipmap.logo);
            }

            // The footer shows only when strBssr is non-null and non-empty; otherwise it is
            // hidden, so a recycled row does not keep an old footer.
            if (!(data.get(position).getStrBssr()==null||"".equals(data.get(position).getStrBssr()))) {
                holder1.viewline.setVisibility(View.VISIBLE);
                holder1.layBottom.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what lets the ClickableSpans from addClickPart receive
                // taps.
                holder1.txt_company.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder builder1 = addClickPart(data.get(position).getStrBssr());
                holder1.txt_company.setText(builder1);
            }else{
                holder1.viewline.setVisibility(View.GONE);
                holder1.layBottom.setVisibility(View.GONE);
            }
        }else if (holder instanceof SecondViewHolder){
            SecondViewHolder holder1 = (SecondViewHolder) holder;
            String strType = data.get(position).getStrType();
            holder1.txt_type.setText(strType);
            // Only these two types set a badge background here.
            if ("法院公告".equals(strType)) {
                holder1.txt_type.setBackgroundResource(R.drawable.bq_ktgg);
            }else if ("裁判文书".equals(strType)) {
                holder1.txt_type.setBackgroundResource(R.drawable.bq_cpws);
            }
            holder1.txt_time.setText(data.get(position).getStrTime());
            holder1.txt_ggr1.setText(data.get(position).getStrName1());
            holder1.txt_ggtype1.setText(data.get(position).getStrName2());
            holder1.txt_ssr1.setText(data.get(position).getStrName3());
            holder1.txt_bssr1.setText(data.get(position).getStrName4());

            // Holders are recycled, so the four containers are emptied before refilling. Without
            // this, each bind would append to the lines of an earlier item.
            holder1.layOne.removeAllViews();
            holder1.layTwo.removeAllViews();
            holder1.layThree.removeAllViews();
            holder1.layFour.removeAllViews();
            // Each of the four lists adds one plain TextView per string to its matching container;
            // a null or empty list leaves that container empty.
            List<String> items1 = data.get(position).getItems1();
            if (items1 != null && items1.size() > 0) {
                for (int i = 0; i < items1.size(); i++) {
                    TextView text = new TextView(context);
                    text.setText(items1.get(i));
                    holder1.layOne.addView(text);
                }
            }

            List<String> items2 = data.get(position).getItems2();
            if (items2 != null && items2.size() > 0) {
                for (int i = 0; i < items2.size(); i++) {
                    TextView text = new TextView(context);
                    text.setText(items2.get(i));
                    holder1.layTwo.addView(text);
                }
            }
            List<String> items3 = data.get(position).getItems3();
            if (items3 != null && items3.size() > 0) {
                for (int i = 0; i < items3.size(); i++) {
                    TextView text = new TextView(context);
                    text.setText(items3.get(i));
                    holder1.layThree.addView(text);
                }
            }
            List<String> items4 = data.get(position).getItems4();
            if (items4!= null && items4.size() > 0) {
                for (int i = 0; i < items4.size(); i++) {
                    TextView text = new TextView(context);
                    text.setText(items4.get(i));
                    holder1.layFour.addView(text);
                }
            }

            // The danger label is shown only for a non-null, non-empty strGgr2 and hidden
            // otherwise.
            String strGgr2 = data.get(position).getStrGgr2();
            if(strGgr2!=null&&!"".equals(strGgr2)){
                holder1.txtDangerLabel.setVisibility(View.VISIBLE);
                holder1.txtDangerLabel.setText(strGgr2);
            }else {
                holder1.txtDangerLabel.setVisibility(View.GONE);
            }
            if (!(data.get(position).getStrBssr()==null||"".equals(data.get(position).getStrBssr()))) {
                holder1.viewline.setVisibility(View.VISIBLE);
                holder1.layBottom.setVisibility(View.VISIBLE);
                holder1.txt_company.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder builder = addClickPart(data.get(position).getStrBssr());
                holder1.txt_company.setText(builder);
            }else{
                holder1.viewline.setVisibility(View.GONE);
                holder1.layBottom.setVisibility(View.GONE);
            }
            // The listener reads data.get(position) at click time using the position captured at
            // bind.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty url shows a toast instead of opening the page.
                    if (!"".equals(data.get(position).getUrl())) {
                        Intent intent = new Intent(context, SyMenuActivity.class);
                        intent.putExtra("url", data.get(position).getUrl());
                        intent.putExtra("txtRight", "");
                        context.startActivity(intent);
                    }else{
                        ToastUtils.showLongToast(context,"暂无url地址...");
                    }
                }
            });
        }
    }
    @NonNull
    private SpannableStringBuilder addClickPart(String allbss) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(allbss);
        String[] bss = allbss.split(",");
        if (bss.length > 0) {
            for (int i = 0; i < bss.length; i++) {
                String itemname = bss[i].split(" ")[1];
                //string 某个字符的位置
                int i1 = allbss.indexOf(itemname);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(context, GongSiDetailActivity.class);
                        // Passes the clicked name to the detail screen, with an empty image url.
                        intent.putExtra("name", itemname);
                        intent.putExtra("imgUrl", "");
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super runs first so the default link state is kept, then the colour is
                        // set to #445EE4 and the underline is removed.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#445EE4"));
                        ds.setUnderlineText(false);
                    }
                }, i1, i1 + itemname.length(), 0);
            }
        }
        return builder;
    }

    @Override
    public int getItemCount() {
        // data is read without a null check, so the constructor must be given a list.
        return data.size();
    }

    //item_yuqing
    class FristViewHolder extends RecyclerView.ViewHolder {
        TextView txt_time,txt_about,txt_from,txt_rednum,txt_company;
        TagTextView txt_title;
        ImageView imgPic;
        View viewline;
        LinearLayout layBottom;
        /**
         * All views are looked up once here, so binds only set values.
         */
        public FristViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_time= itemView.findViewById(R.id.txt_yj_yuqing_time);
            txt_title= itemView.findViewById(R.id.txt_yjyq_item_title);
            txt_from= itemView.findViewById(R.id.txt_yjyq_from);
            txt_rednum= itemView.findViewById(R.id.txt_yjyq_rednum);
            imgPic= itemView.findViewById(R.id.img_yqyj_pic);
            txt_about= itemView.findViewById(R.id.txt_yqyj_about);
            txt_company= itemView.findViewById(R.id.txt_yqyj_company);
            viewline= itemView.findViewById(R.id.view_yuqing_bottom_line);
            layBottom= itemView.findViewById(R.id.lay_yuqing_item_bottom);
        }
    }

    //公告与文书
    class SecondViewHolder extends RecyclerView.ViewHolder{
        TextView txt_type,txt_time,txt_ggr1,txt_ggtype1,txt_ssr1,txt_bssr1,txt_from,txt_company;
        TextView txtDangerLabel;
        LinearLayout layOne,layTwo,layThree,layFour;
        View viewline;
        LinearLayout layBottom;
        /**
         * Looks up the type badge, the four label and container pairs, and the footer views that
         * onBindViewHolder fills.
         */
        public SecondViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_type=itemView.findViewById(R.id.txt_ggws_type);
            txt_time=itemView.findViewById(R.id.txt_ggws_time);
            txtDangerLabel= itemView.findViewById(R.id.txt_cpws_danger_label);
            txt_ggr1=itemView.findViewById(R.id.txt_ggws_sf);
            layOne=itemView.findViewById(R.id.lay_addtxt_one);
            txt_ggtype1=itemView.findViewById(R.id.txt_ggws_ay);
            layTwo=itemView.findViewById(R.id.lay_addtxt_two);
            txt_ssr1=itemView.findViewById(R.id.txt_ggws_yg);
            layThree=itemView.findViewById(R.id.lay_addtxt_three);
            txt_bssr1=itemView.findViewById(R.id.txt_ggws_bg);
            layFour= itemView.findViewById(R.id.lay_addtxt_four);
            txt_from= itemView.findViewById(R.id.txt_ggws_about);
            txt_company=itemView.findViewById(R.id.txt_ggws_company);
            viewline=itemView.findViewById(R.id.view_gonggao_bottom_line);
            layBottom= itemView.findViewById(R.id.lay_gonggao_item_bottom);
        }
    }
}
