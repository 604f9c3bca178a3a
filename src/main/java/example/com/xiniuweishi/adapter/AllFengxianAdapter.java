/*
 * Binds a list of MyFengXianBean records into RecyclerView rows, with the mode fixed at
 * construction by flag. Flags 1 and 2 both inflate fengxian_all_item and fill thirteen text fields
 * plus a bottom strip, while flag 3 inflates yuqing_item and fills a smaller set. The inner
 * ViewHolder reads the same outer flag to decide which view ids to look up, so onCreateViewHolder,
 * the ViewHolder constructor and onBindViewHolder must agree on one flag value for every bound
 * field to exist. Tapping a flag 1 or 2 row opens SyMenuActivity with the row's url, or shows a
 * toast when the url is empty.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.List;

public class AllFengxianAdapter extends RecyclerView.Adapter<AllFengxianAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to start SyMenuActivity and to show toasts.
     */
    Context context;
    /**
     * The caller's list itself, not a copy; it is read by index on every bind and again when a row
     * is tapped.
     */
    List<MyFengXianBean> data ;
    /**
     * Mode selector with no setter, so it holds for the adapter's whole life; only the values 1, 2
     * and 3 inflate a row.
     */
    int flag;

    public AllFengxianAdapter(Context context, List<MyFengXianBean> data,int flag) {
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Flags 1 and 2 share one layout, and flag 3 uses the separate yuqing_item layout whose
        // views the holder maps onto the same field names.
        if(flag==1){
            View view= LayoutInflater.from(context).inflate(R.layout.fengxian_all_item,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }else if(flag==2){
            View view= LayoutInflater.from(context).inflate(R.layout.fengxian_all_item,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }else if(flag==3){
            View view= LayoutInflater.from(context).inflate(R.layout.yuqing_item,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // In flag 1 the ten top text fields copy their getters one to one, for example getStrGgr
        // into txt_ggr1 and getStrGgr2 into txt_ggr2.
        if(flag==1){
            holder.txt_time.setText(data.get(position).getStrTime());
            holder.txt_type.setText(data.get(position).getStrType());
            holder.txt_ggr1.setText(data.get(position).getStrGgr());
            holder.txt_ggr2.setText(data.get(position).getStrGgr2());
            holder.txt_ggtype1.setText(data.get(position).getStrGgType());
            holder.txt_ggtype2.setText(data.get(position).getStrGgType2());
            holder.txt_ssr1.setText(data.get(position).getStrSsr());
            holder.txt_ssr2.setText(data.get(position).getStrSsr2());
            holder.txt_bssr1.setText(data.get(position).getStrBssr());
            holder.txt_bssr2.setText(data.get(position).getStrBssr2());
            String strfrom = data.get(position).getStrFrom();
            String strcompany = data.get(position).getStrCompany();
            // The bottom strip is hidden only when from and company are both empty strings; if
            // either has text, the strip shows and both values are set, so an empty one appears as
            // blank text. Visibility is set in both branches so that a recycled row does not keep
            // the previous row's state.
            if("".equals(strfrom) && "".equals(strcompany)){
                holder.layBottom.setVisibility(View.GONE);
            }else{
                holder.layBottom.setVisibility(View.VISIBLE);
                holder.txt_from.setText(strfrom);
                holder.txt_company.setText(strcompany);
            }
            // The type is trimmed before the comparisons below, so " 裁判文书 " still matches.
            // getStrType is dereferenced here, so every bean shown in this mode needs a non-null
            // type.
            String strtype = data.get(position).getStrType().trim().toString();
            if(strtype!=null){
                // Only "裁判文书" gets the bq_cpws background; every other type, including "开庭公告",
                // gets bq_ktgg.
                if("裁判文书".equals(strtype)){
                    holder.txt_type.setBackgroundResource(R.drawable.bq_cpws);
                }else{
                    holder.txt_type.setBackgroundResource(R.drawable.bq_ktgg);
                }
                // The danger tag shows getStrName1 for either of the two labels and is hidden for
                // any other type, which also clears a tag left on a recycled row.
                if("裁判文书".equals(strtype) || "开庭公告".equals(strtype)){
                    holder.txt_bq_danger.setVisibility(View.VISIBLE);
                    holder.txt_bq_danger.setText(data.get(position).getStrName1());
                }else{
                    holder.txt_bq_danger.setVisibility(View.GONE);
                }
            }

            // The listener captures the bind-time position and looks the bean up again on click. A
            // url equal to "" shows a long toast instead of navigating. Otherwise SyMenuActivity
            // receives the url together with an empty txtRight extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"".equals(data.get(position).getUrl())){
                        Intent intent = new Intent(context, SyMenuActivity.class);
                        intent.putExtra("url",data.get(position).getUrl());
                        intent.putExtra("txtRight","");
                        context.startActivity(intent);
                    }else{
                        ToastUtils.showLongToast(context,"该条目暂无url链接地址!");
                    }
                }
            });
        }else if(flag==2){
            // Flag 2 repeats flag 1 step for step, including the badge rules and the click
            // handling, so a change to one branch needs the same change in the other to keep the
            // two modes alike.
            holder.txt_time.setText(data.get(position).getStrTime());
            holder.txt_type.setText(data.get(position).getStrType());
            holder.txt_ggr1.setText(data.get(position).getStrGgr());
            holder.txt_ggr2.setText(data.get(position).getStrGgr2());
            holder.txt_ggtype1.setText(data.get(position).getStrGgType());
            holder.txt_ggtype2.setText(data.get(position).getStrGgType2());
            holder.txt_ssr1.setText(data.get(position).getStrSsr());
            holder.txt_ssr2.setText(data.get(position).getStrSsr2());
            holder.txt_bssr1.setText(data.get(position).getStrBssr());
            holder.txt_bssr2.setText(data.get(position).getStrBssr2());
            String strfrom = data.get(position).getStrFrom();
            String strcompany = data.get(position).getStrCompany();
            if("".equals(strfrom) && "".equals(strcompany)){
                holder.layBottom.setVisibility(View.GONE);
            }else{
                holder.layBottom.setVisibility(View.VISIBLE);
                holder.txt_from.setText(strfrom);
                holder.txt_company.setText(strcompany);
            }
            String strtype = data.get(position).getStrType().trim().toString();
            if(strtype!=null){
                if("裁判文书".equals(strtype)){
                    holder.txt_type.setBackgroundResource(R.drawable.bq_cpws);
                }else{
                    holder.txt_type.setBackgroundResource(R.drawable.bq_ktgg);
                }
                if("裁判文书".equals(strtype) || "开庭公告".equals(strtype)){
                    holder.txt_bq_danger.setVisibility(View.VISIBLE);
                    holder.txt_bq_danger.setText(data.get(position).getStrName1());
                }else{
                    holder.txt_bq_danger.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"".equals(data.get(position).getUrl())){
                        Intent intent = new Intent(context, SyMenuActivity.class);
                        intent.putExtra("url",data.get(position).getUrl());
                        intent.putExtra("txtRight","");
                        context.startActivity(intent);
                    }else{
                        ToastUtils.showLongToast(context,"该条目暂无url链接地址!");
                    }
                }
            });
        }else if(flag==3){
            //舆情的比较特殊
            holder.txt_type.setText(data.get(position).getStrType());
            // In flag 3 the holder fields point at yuqing_item views, so their names do not match
            // what they show. getStrGgr goes to txt_yuqing_time, getStrGgType to txt_yuqing_from,
            // getStrSsr to txt_yuqing_rednum, getStrBssr to txt_yuqing_jkr and getStrFrom to
            // txt_yuqing_company. No click listener is set in this mode.
            holder.txt_ggr1.setText(data.get(position).getStrGgr());
            holder.txt_ggtype1.setText(data.get(position).getStrGgType());
            holder.txt_ssr1.setText(data.get(position).getStrSsr());
            holder.txt_bssr1.setText(data.get(position).getStrBssr());
            holder.txt_from.setText(data.get(position).getStrFrom());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size read on each call, so an empty list yields no rows.
        return data.size();
    }


    /**
     * This is a non-static inner class so that its constructor can read the adapter's flag. Fields
     * that the current mode does not look up stay null; in flag 3 these are txt_time, the four "2"
     * fields, txt_company, txt_bq_danger and layBottom.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_time,txt_type,txt_ggr1,txt_ggr2,txt_ggtype1,txt_ggtype2,
                txt_ssr1,txt_ssr2,txt_bssr1,txt_bssr2,txt_from,txt_company,txt_bq_danger;
        LinearLayout layBottom;

        public ViewHolder(View v) {
            super(v);
            // Flags 1 and 2 look up identical ids because both inflate fengxian_all_item.
            if(flag==1){
                txt_time = (TextView) v.findViewById(R.id.recy_item_time);
                txt_type = (TextView) v.findViewById(R.id.txt_rcitem_type);
                txt_ggr1 = (TextView) v.findViewById(R.id.txt_rcitem_ggr1);
                txt_ggr2 = (TextView) v.findViewById(R.id.txt_rcitem_ggr2);
                txt_ggtype1 = (TextView) v.findViewById(R.id.txt_rcitem_ggtype1);
                txt_ggtype2 = (TextView) v.findViewById(R.id.txt_rcitem_ggtype2);
                txt_ssr1 = (TextView) v.findViewById(R.id.txt_rcitem_ssr1);
                txt_ssr2 = (TextView) v.findViewById(R.id.txt_rcitem_ssr2);
                txt_bssr1 = (TextView) v.findViewById(R.id.txt_rcitem_bssr1);
                txt_bssr2 = (TextView) v.findViewById(R.id.txt_rcitem_bssr2);
                layBottom = (LinearLayout) v.findViewById(R.id.lay_rcitem_bottom);
                txt_from = (TextView) v.findViewById(R.id.txt_rcitem_from);
                txt_company = (TextView) v.findViewById(R.id.txt_rcitem_company);
                txt_bq_danger = (TextView) v.findViewById(R.id.txt_bq_danger);
            }else if(flag==2){
                txt_time = (TextView) v.findViewById(R.id.recy_item_time);
                txt_type = (TextView) v.findViewById(R.id.txt_rcitem_type);
                txt_ggr1 = (TextView) v.findViewById(R.id.txt_rcitem_ggr1);
                txt_ggr2 = (TextView) v.findViewById(R.id.txt_rcitem_ggr2);
                txt_ggtype1 = (TextView) v.findViewById(R.id.txt_rcitem_ggtype1);
                txt_ggtype2 = (TextView) v.findViewById(R.id.txt_rcitem_ggtype2);
                txt_ssr1 = (TextView) v.findViewById(R.id.txt_rcitem_ssr1);
                txt_ssr2 = (TextView) v.findViewById(R.id.txt_rcitem_ssr2);
                txt_bssr1 = (TextView) v.findViewById(R.id.txt_rcitem_bssr1);
                txt_bssr2 = (TextView) v.findViewById(R.id.txt_rcitem_bssr2);
                layBottom = (LinearLayout) v.findViewById(R.id.lay_rcitem_bottom);
                txt_from = (TextView) v.findViewById(R.id.txt_rcitem_from);
                txt_company = (TextView) v.findViewById(R.id.txt_rcitem_company);
                txt_bq_danger = (TextView) v.findViewById(R.id.txt_bq_danger);
            }else if(flag==3){
                //舆情
                txt_type = (TextView) v.findViewById(R.id.txt_yuqing_item);
                // The mode 3 ids are mapped onto the generic field names that onBindViewHolder's
                // flag 3 branch writes to.
                txt_ggr1 = (TextView) v.findViewById(R.id.txt_yuqing_time);
                txt_ggtype1 = (TextView) v.findViewById(R.id.txt_yuqing_from);
                txt_ssr1 = (TextView) v.findViewById(R.id.txt_yuqing_rednum);
                txt_bssr1 = (TextView) v.findViewById(R.id.txt_yuqing_jkr);
                txt_from = (TextView) v.findViewById(R.id.txt_yuqing_company);
            }
        }
    }
}
