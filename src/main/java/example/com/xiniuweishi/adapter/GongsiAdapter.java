/*
 * Shows company search results as rows and opens a company detail screen when a row is tapped.
 * setData swaps in a new result list together with the search text and redraws the list.
 * onBindViewHolder then highlights, in each company name, the characters that getSameStr finds in
 * both the search text and the name, using TextColorChangeUtil with the loading color. A row
 * without an image gets a round placeholder holding the first character of the name, on one of two
 * backgrounds chosen by position. The manager line is shown only when both the title and the
 * person's name are non-empty and neither is "-".
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.GongSiDetailActivity;
import example.com.xiniuweishi.listbean.SearchGongsiBean;
import example.com.xiniuweishi.util.TextColorChangeUtil;

import java.util.List;

public class GongsiAdapter extends RecyclerView.Adapter<GongsiAdapter.GongsiHolder> {

    private Context context;
    private List<SearchGongsiBean> data;
    /**
     * The search text from the last setData call. Until that call it stays "", so getSameStr
     * returns an empty string for every row.
     */
    private String string = "";




    public GongsiAdapter(Context context, List<SearchGongsiBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Keeps the given list reference as is and stores the search text. notifyDataSetChanged then
     * rebinds every visible row so the highlighting follows the new text.
     */
    public void setData(List<SearchGongsiBean> data,String str)
    {
        this.data = data;
        this.string = str;
        notifyDataSetChanged();
    }

    @Override
    public GongsiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_gongsi,parent,false);
        return new GongsiHolder(view);
    }

    @Override
    public void onBindViewHolder(GongsiHolder holder, final int position) {
        SearchGongsiBean bean = data.get(position);
        // Exactly one of the real image and the placeholder frame is visible. Both visibilities
        // are set in each branch because the holder may be recycled.
        if(!"".equals(bean.getImgUrl())) {
            holder.iv_touxiang.setVisibility(View.VISIBLE);
            holder.fmGsImg.setVisibility(View.GONE);
            Glide.with(context).load(bean.getImgUrl()).into(holder.iv_touxiang);
        }
        else{
            holder.iv_touxiang.setVisibility(View.GONE);
            holder.fmGsImg.setVisibility(View.VISIBLE);
            // Even positions get bg_circle and odd positions get bg_circle2, so rows 0, 1 and 2
            // get circle, circle2, circle.
            if(position%2==0){
                holder.fmGsImg.setBackground(context.getDrawable(R.drawable.bg_circle));
            }
            else{
                holder.fmGsImg.setBackground(context.getDrawable(R.drawable.bg_circle2));
            }

            // The placeholder shows only the name's first char, so a name starting with X shows X.
            // For a null or empty name the text is left as the holder had it.
            if(bean.getName()!=null && !"".equals(bean.getName())){

                String name_str =  bean.getName().substring(0,1);
                holder.txt_gs_shouzi.setText(name_str);
            }
        }

        // The search text is the first argument, so the highlighted characters follow its
        // character order.
        String same_str = getSameStr(string,bean.getName());
        holder.tv_name.setText(TextColorChangeUtil.findSearch(context.getResources().getColor(R.color.loading),bean.getName(),same_str));

        if(bean.getZhuangtai()!=null&&!"".equals(bean.getZhuangtai())) {
            holder.tv_zhuangtai.setVisibility(View.VISIBLE);
            holder.tv_zhuangtai.setText(bean.getZhuangtai());
        }else{
            holder.tv_zhuangtai.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one hides the label.
        if(TextUtils.isEmpty(bean.getBiaoqian1())){//标签为空
            holder.tv_biaoqian1.setVisibility(View.GONE);
        }else{
            holder.tv_biaoqian1.setText(bean.getBiaoqian1());
            holder.tv_biaoqian1.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(bean.getBiaoqian2())){//标签为空
            holder.tv_biaoqian2.setVisibility(View.GONE);
        }else{
            holder.tv_biaoqian2.setText(bean.getBiaoqian2());
            holder.tv_biaoqian2.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(bean.getBiaoqian3())){//标签为空
            holder.tv_biaoqian3.setVisibility(View.GONE);
        }else{
            holder.tv_biaoqian3.setText(bean.getBiaoqian3());
            holder.tv_biaoqian3.setVisibility(View.VISIBLE);
        }

        holder.tv_faren.setText(bean.getFaren());
        holder.tv_ziben.setText(bean.getZiben());
        holder.tv_riqi.setText(bean.getRiqi());
        // A title and a person's name that are both present show as "title: " followed by the
        // name. A "-" or "" in either one hides this line and its separator.
        if(!"-".equals(bean.getZhiwu())&&!"-".equals(bean.getGaoguan())&&!"".equals(bean.getZhiwu())&&!"".equals(bean.getGaoguan())){
            holder.view_fengexian.setVisibility(View.VISIBLE);
            holder.ll_gaoguan.setVisibility(View.VISIBLE);
            holder.tv_gaoguan.setText(bean.getZhiwu()+": ");
            holder.tv_gaoguan_name.setText(bean.getGaoguan());
        }else{
            holder.view_fengexian.setVisibility(View.GONE);
            holder.ll_gaoguan.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from data at click time using the bound position. Its id, name
                // and imgUrl go to GongSiDetailActivity as extras.
                Intent intent = new Intent(context,GongSiDetailActivity.class);
                intent.putExtra("id",data.get(position).getId());
                intent.putExtra("name",data.get(position).getName());
                intent.putExtra("imgUrl",data.get(position).getImgUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views once per inflated row so binds avoid repeated lookups.
     */
    public class GongsiHolder extends RecyclerView.ViewHolder{
        private  FrameLayout fmGsImg;
        private  TextView txt_gs_shouzi;

        private NiceImageView iv_touxiang;
        private TextView tv_name,tv_zhuangtai,tv_biaoqian1,tv_biaoqian2,tv_biaoqian3,tv_faren,tv_ziben,tv_riqi
                ,tv_gaoguan,tv_gaoguan_name;
        private View view_fengexian;
        private LinearLayout ll_gaoguan;
        public GongsiHolder(View view) {
            super(view);
            fmGsImg = view.findViewById(R.id.fram_gs_img);
            txt_gs_shouzi = view.findViewById(R.id.txt_gs_shouzi);

            iv_touxiang = view.findViewById(R.id.niv_item_search_gongsi_touxiang);
            tv_name = view.findViewById(R.id.tv_item_search_gongsi_name);
            tv_zhuangtai = view.findViewById(R.id.tv_item_search_gongsi_zhuangtai);
            tv_biaoqian1 = view.findViewById(R.id.tv_item_search_gongsi_biaoqian1);
            tv_biaoqian2 = view.findViewById(R.id.tv_item_search_gongsi_biaoqian2);
            tv_biaoqian3 = view.findViewById(R.id.tv_item_search_gongsi_biaoqian3);
            tv_faren = view.findViewById(R.id.tv__item_search_gongsi_faren);
            tv_ziben = view.findViewById(R.id.tv__item_search_gongsi_ziben);
            tv_riqi = view.findViewById(R.id.tv_item_search_gongsi_riqi);
            tv_gaoguan = view.findViewById(R.id.tv_item_search_gongsi_gaoguan);
            tv_gaoguan_name = view.findViewById(R.id.tv_item_search_gongsi_gaoguan_name);
            view_fengexian = view.findViewById(R.id.view_item_search_gongsi_fengexian);
            ll_gaoguan = view.findViewById(R.id.ll_item_search_gongsi_gaoguan);

        }
    }



    /**
     * 获取两个字符串中相同的字符
     */
    private String getSameStr(String string1,String string2){
        // Collects, in string1 order, each char of string1 once for every position in string2
        // where it occurs, so repeats are kept. For example, string1 "ab" with string2 "bab" gives
        // "abb". The cost is length1 × length2 comparisons.
        String sameStr = "";
        for(int i=0;i<string1.length();i++){
            for(int j=0;j<string2.length();j++){
                // Chars are compared exactly, so 'a' and 'A' do not match and case-different
                // letters are not highlighted.
                if(string1.charAt(i)==string2.charAt(j)){
                    sameStr = sameStr + string1.charAt(i);
                }
            }
        }
        return sameStr;
    }

}
