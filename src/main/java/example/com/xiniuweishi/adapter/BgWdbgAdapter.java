/*
 * Binds a list of LebalBean records into report rows, and the source string strFrom, fixed at
 * construction, decides which parts of each row appear. Each bind loads the cover image with
 * Glide, picks an overlay badge from getDownUrl, and fills three text slots. Each slot shows
 * either a highlighted value with its caption or a plain fallback field. The status button is set
 * from a getReMark code. Taps on the row and on the button are passed by position to two
 * listeners, which must be installed through the setters before the list can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

/*
* 我的报告界面adapter
* */
public class BgWdbgAdapter extends RecyclerView.Adapter<BgWdbgAdapter.ViewHolder> {
    /**
     * Compared with "pcJianKong", "bgQuanBu", "bgDetail" and the empty string. Any other value
     * shows label2 in slot three and gets the status button chosen by getReMark, as the empty
     * string also does.
     */
    private String strFrom;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show only after a
     * notify call.
     */
    private List<LebalBean> mLists;
    private Context mContext;
    /**
     * Called with the bind-time position when a row is tapped; it stays null until
     * setOnItemClickLintener runs.
     */
    private OnItemClick onItemClick;
    /**
     * Called with the bind-time position when the status frame is tapped; it stays null until
     * setOnItemBtnClickLintener runs.
     */
    private OnItemBtnClick onItemBtnClick;
    public BgWdbgAdapter(Context context, List<LebalBean> lists,String mFrom) {
        mLists = lists;
        mContext = context;
        strFrom = mFrom;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the RecyclerView's layout params while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_bg_wdbg_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = mLists.get(position).getImgUrl();
        Glide.with(mContext).load(url).into(holder.imgPic);
        // getDownUrl has two roles. Here "1" or "2" chooses which overlay drawable goes into
        // imgPic2, and any other value hides it. For the "pcJianKong" source the same value is
        // also loaded further down as the label image.
        String imgType = mLists.get(position).getDownUrl();//找到图片类型
        if("1".equals(imgType)){
            holder.imgPic2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.bg_wtdd).into(holder.imgPic2);
        }else if("2".equals(imgType)){
            holder.imgPic2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.bg_wsdd).into(holder.imgPic2);
        }else{
            holder.imgPic2.setVisibility(View.GONE);
        }
        holder.mTxtTitle.setText(mLists.get(position).getTitle());//报告名称
        String str1 = mLists.get(position).getStrCount1();
        String str2 = mLists.get(position).getStrCount2();
        // A non-empty count shows its caption in the highlight colour. An empty string hides the
        // caption and shows the company in slot one, or label1 in slot two, in the plain colour. A
        // null count is not equal to "", so it takes the count branch.
        if(!"".equals(str1)){
            holder.txtItem1Title.setVisibility(View.VISIBLE);
            holder.txtItem1.setText(str1);//数量
            holder.txtItem1.setTextColor(Color.parseColor("#F07C15"));
        }else{
            holder.txtItem1Title.setVisibility(View.GONE);
            holder.txtItem1.setText(mLists.get(position).getCompany());//企业名称
            holder.txtItem1.setTextColor(Color.parseColor("#6C7285"));
        }
        if(!"".equals(str2)){
            holder.txtItem2Title.setVisibility(View.VISIBLE);
            holder.txtItem2.setText(str2);//数量
            holder.txtItem2.setTextColor(Color.parseColor("#F07C15"));
        }else{
            holder.txtItem2Title.setVisibility(View.GONE);
            holder.txtItem2.setText(mLists.get(position).getLabel1());//时间
            holder.txtItem2.setTextColor(Color.parseColor("#6C7285"));
        }
        //这几种来源在第三项显示时间，其余显示label2
        if (("pcJianKong".equals(strFrom)) || ("bgQuanBu".equals(strFrom)) || ("bgDetail".equals(strFrom)) || ("".equals(strFrom))){
            String strTime = mLists.get(position).getLabel3();//时间
            if(!"".equals(strTime)){
                holder.txtItem3Title.setVisibility(View.VISIBLE);
                // With strFrom "" a non-empty label3 is captioned "生成时间：". For "pcJianKong",
                // "bgQuanBu" or "bgDetail" the caption reads "更新时间：".
                if ("".equals(strFrom)){
                    holder.txtItem3Title.setText("生成时间：");
                }else{
                    holder.txtItem3Title.setText("更新时间：");
                }
                holder.txtItem3.setText(strTime);
                holder.txtItem3.setTextColor(Color.parseColor("#F07C15"));
            }else{
                holder.txtItem3Title.setVisibility(View.GONE);
                holder.txtItem3.setText(mLists.get(position).getLabel2());
                holder.txtItem3.setTextColor(Color.parseColor("#6C7285"));
            }
        }else{
            holder.txtItem3Title.setVisibility(View.GONE);
            holder.txtItem3.setText(mLists.get(position).getLabel2());
            holder.txtItem3.setTextColor(Color.parseColor("#6C7285"));
        }
        // "bgDetail" and "bgQuanBu" hide the button. "pcJianKong" hides it too but shows the label
        // image from getDownUrl instead.
        if("bgDetail".equals(strFrom) || "bgQuanBu".equals(strFrom)){
            holder.framTdOrSq.setVisibility(View.GONE);
        }else{
            if ("pcJianKong".equals(strFrom)){
                holder.framTdOrSq.setVisibility(View.GONE);
                String strLabel = mLists.get(position).getDownUrl();//标签的链接
                // An empty value hides imgLebal; any other value is passed to Glide as the image
                // source.
                if(!"".equals(strLabel)){
                    holder.imgLebal.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(strLabel).into(holder.imgLebal);
                }else{
                    holder.imgLebal.setVisibility(View.GONE);
                }
            }else{
                // "21"/"22" share one look and "23"/"24" share another, while "11" to "15" each
                // have their own. Any other code, null included, hides the button. For example
                // "11" and "12" both read "提醒更新" but use different backgrounds and text colours.
                String btn = mLists.get(position).getReMark();
                if("21".equals(btn) || "22".equals(btn)){//待支付
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_ff7640_radiu15);
                    holder.txtTdOrSq.setText("待支付");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#FFFFFF"));
                }else if("23".equals(btn) || "24".equals(btn)){//待授权
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                    holder.txtTdOrSq.setText("待授权");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#1F222B"));
                }else if("11".equals(btn)){//提醒更新
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                    holder.txtTdOrSq.setText("提醒更新");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#1F222B"));
                }else if("12".equals(btn)){//提醒更新
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_444752_radiu15);
                    holder.txtTdOrSq.setText("提醒更新");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#C4C9D7"));
                }else if("13".equals(btn)){//更新中
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_444752_radiu15);
                    holder.txtTdOrSq.setText("更新中...");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#C4C9D7"));
                }else if("14".equals(btn)){//报告到期
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_444752_radiu15);
                    holder.txtTdOrSq.setText("报告到期");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#C4C9D7"));
                }else if("15".equals(btn)){//报告生成中
                    holder.framTdOrSq.setVisibility(View.VISIBLE);
                    holder.framTdOrSq.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                    holder.txtTdOrSq.setText("生成中...");
                    holder.txtTdOrSq.setTextColor(Color.parseColor("#1F222B"));
                }else{
                    holder.framTdOrSq.setVisibility(View.GONE);
                }
            }
        }
        // The listener keeps the position from bind time, so the row has to be rebound after the
        // list changes for a tap to report the current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });
        // The listener is registered even when the frame is GONE. A hidden view gets no touches,
        // so this fires only for rows whose button is visible.
        holder.framTdOrSq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemBtnClick.onItemBtnClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Replaces any earlier row listener.
     */
    public void setOnItemClickLintener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public void setOnItemBtnClickLintener(OnItemBtnClick onItemBtnClick) {
        this.onItemBtnClick = onItemBtnClick;
    }


    public interface OnItemBtnClick {
        void onItemBtnClick(int position);
    }static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row in the constructor, then reused by every later bind of
         * that holder.
         */
        ImageView imgPic,imgLebal,imgPic2;
        TextView mTxtTitle,txtTdOrSq,txtItem1Title,txtItem2Title,txtItem3Title,txtItem1,txtItem2,txtItem3;
        FrameLayout framTdOrSq;
        View vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.img_bg_wdbg_pic);
            imgPic2 = (ImageView) itemView.findViewById(R.id.img_bg_wdbg_pic2);
            imgLebal = (ImageView) itemView.findViewById(R.id.img_wdbg_item_lebal);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_bg_wdbg_title);
            txtItem1Title = (TextView) itemView.findViewById(R.id.txt_bg_item_ttt1);
            txtItem1 = (TextView) itemView.findViewById(R.id.txt_bg_item_title1);
            txtItem2Title = (TextView) itemView.findViewById(R.id.txt_bg_item_ttt2);
            txtItem2 = (TextView) itemView.findViewById(R.id.txt_bg_item_title2);
            txtItem3Title = (TextView) itemView.findViewById(R.id.txt_bg_item_ttt3);
            txtItem3 = (TextView) itemView.findViewById(R.id.txt_bg_item_title3);
            framTdOrSq = (FrameLayout) itemView.findViewById(R.id.fram_bg_wdbg_zf);
            txtTdOrSq = (TextView) itemView.findViewById(R.id.txt_bg_wdbg_zf);
            vLine = itemView.findViewById(R.id.view_bg_wdbg_item);
        }
    }public interface OnItemClick {
        void onItemClick(int position);
    }

}
