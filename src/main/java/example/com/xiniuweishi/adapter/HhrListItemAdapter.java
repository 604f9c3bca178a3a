/*
 * Shows a list of XiangMuBean items in a RecyclerView, each row inflated from hhr_list_item1,
 * which holds three alternative blocks of label/value rows. onBindViewHolder reads the item's
 * readNum to pick one block: "2" or "3" use layPart1, "4" or "5" use layPart3, and "6" or "9" use
 * layPart2, hiding the others. Each row takes its title from a LebalBean name followed by a
 * full-width colon, its value from the bean's url, and the value's text color from its reMark,
 * parsed by Color.parseColor. MyViewHolder looks up every view once and keeps the expiry label's
 * inflated look so each bind can restore it. Taps on a row go to the OnitemDelateClick listener,
 * which must be registered with setOnitemDelateClickLintener before any tap.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

/**
 * The constructor stores the caller's list reference rather than a copy, so getItemCount and every
 * bind see later changes to that list, and the caller must notify the adapter after changing it,
 * as RecyclerView requires.
 */
public class HhrListItemAdapter extends RecyclerView.Adapter<HhrListItemAdapter.MyViewHolder> {
    Context context;
    List<XiangMuBean> data;
    String mFlag = "";
    /**
     * Null until setOnitemDelateClickLintener is called; the row click handler calls it without a
     * null check.
     */
    OnitemDelateClick onitemDelateClick;
    /**
     * The context is used only to get the LayoutInflater in onCreateViewHolder.
     */
    public HhrListItemAdapter(Context context, List<XiangMuBean> data, String flag){
        this.context = context;
        this.data = data;
        this.mFlag = flag;
    }
    /**
     * Every row uses the same layout whatever its readNum, because getItemViewType is not
     * overridden, so the block shown is chosen at bind time by visibility alone. Passing parent
     * with false gives the view the RecyclerView's layout params without attaching it.
     */
    @Override
    public HhrListItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hhr_list_item1, parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Holders are recycled, so any view a branch leaves untouched keeps what the previously bound
     * item put there. Each branch sets visibility for the blocks it uses, but row text is written
     * only when the label count matches; otherwise the holder keeps the earlier item's row text
     * beside the new company name. A readNum outside 2, 3, 4, 5, 6 and 9, including null, changes
     * nothing but the click listener.
     */
    @Override
    public void onBindViewHolder(HhrListItemAdapter.MyViewHolder holder, final int position) {
        // readNum tells how many label rows the item has and thus which part of the layout is shown
        String readNum = data.get(position).getReadNum();
        // Two rows: the first and last rows of layPart1 are filled and the middle row layTgz is
        // hidden. For example, labels [A, B] put A in the time row and B in the show-data row.
        if("2".equals(readNum)){
            holder.layPart1.setVisibility(View.VISIBLE);
            holder.layPart2.setVisibility(View.GONE);
            holder.layPart3.setVisibility(View.GONE);
            holder.txtPhoneNum.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // Exactly two labels are required; any other count leaves the rows, and the visibility
            // of layTgz, as they were.
            if(lists!=null && lists.size()>0 && lists.size()==2){
                holder.txtTime.setText(lists.get(0).getName()+"：");
                holder.txtTimeInfo.setText(lists.get(0).getUrl());
                // reMark must be a color string Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB"; an unknown string makes it throw IllegalArgumentException, which
                // aborts the bind.
                holder.txtTimeInfo.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.layTgz.setVisibility(View.GONE);
                holder.txtShowData.setText(lists.get(1).getName()+"：");
                holder.txtShowDataInfo.setText(lists.get(1).getUrl());
                holder.txtShowDataInfo.setTextColor(Color.parseColor(lists.get(1).getReMark()));
            }
        }else if("3".equals(readNum)){
            // Three rows: the same block as "2" but with the middle layTgz row shown for the
            // second label, while the third label goes to the show-data row.
            holder.layPart1.setVisibility(View.VISIBLE);
            holder.layTgz.setVisibility(View.VISIBLE);
            holder.layPart2.setVisibility(View.GONE);
            holder.layPart3.setVisibility(View.GONE);
            holder.txtPhoneNum.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // Exactly three labels are required.
            if(lists!=null && lists.size()>0 && lists.size()==3){
                holder.txtTime.setText(lists.get(0).getName()+"：");
                holder.txtTimeInfo.setText(lists.get(0).getUrl());
                holder.txtTimeInfo.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.txtTgz.setText(lists.get(1).getName()+"：");
                holder.txtTgzInfo.setText(lists.get(1).getUrl());
                holder.txtTgzInfo.setTextColor(Color.parseColor(lists.get(1).getReMark()));
                holder.txtShowData.setText(lists.get(2).getName()+"：");
                holder.txtShowDataInfo.setText(lists.get(2).getUrl());
                holder.txtShowDataInfo.setTextColor(Color.parseColor(lists.get(2).getReMark()));
            }
        }else if("4".equals(readNum)){
            // Four rows in layPart3, whose title field holds the company name; the fifth row
            // layP3Info5 is hidden so a holder reused from a "5" item does not keep showing it.
            holder.layPart1.setVisibility(View.GONE);
            holder.layPart2.setVisibility(View.GONE);
            holder.layPart3.setVisibility(View.VISIBLE);
            holder.layP3Info5.setVisibility(View.GONE);

            holder.txtPart3Title.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // Exactly four labels are required, mapped in order to rows one to four.
            if(lists!=null && lists.size()>0 && lists.size()==4){
                holder.txtP3Title1.setText(lists.get(0).getName()+"：");
                holder.txtP3Info1.setText(lists.get(0).getUrl());
                holder.txtP3Info1.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.txtP3Title2.setText(lists.get(1).getName()+"：");
                holder.txtP3Info2.setText(lists.get(1).getUrl());
                holder.txtP3Info2.setTextColor(Color.parseColor(lists.get(1).getReMark()));
                holder.txtP3Title3.setText(lists.get(2).getName()+"：");
                holder.txtP3Info3.setText(lists.get(2).getUrl());
                holder.txtP3Info3.setTextColor(Color.parseColor(lists.get(2).getReMark()));
                holder.txtP3Title4.setText(lists.get(3).getName()+"：");
                holder.txtP3Info4.setText(lists.get(3).getUrl());
                holder.txtP3Info4.setTextColor(Color.parseColor(lists.get(3).getReMark()));
            }

        }else if("5".equals(readNum)){
            // Five rows: the "4" block with the fifth row shown for the fifth label.
            holder.layPart1.setVisibility(View.GONE);
            holder.layP3Info5.setVisibility(View.VISIBLE);
            holder.layPart2.setVisibility(View.GONE);
            holder.layPart3.setVisibility(View.VISIBLE);

            holder.txtPart3Title.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // Exactly five labels are required.
            if(lists!=null && lists.size()>0 && lists.size()==5){
                holder.txtP3Title1.setText(lists.get(0).getName()+"：");
                holder.txtP3Info1.setText(lists.get(0).getUrl());
                holder.txtP3Info1.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.txtP3Title2.setText(lists.get(1).getName()+"：");
                holder.txtP3Info2.setText(lists.get(1).getUrl());
                holder.txtP3Info2.setTextColor(Color.parseColor(lists.get(1).getReMark()));
                holder.txtP3Title3.setText(lists.get(2).getName()+"：");
                holder.txtP3Info3.setText(lists.get(2).getUrl());
                holder.txtP3Info3.setTextColor(Color.parseColor(lists.get(2).getReMark()));
                holder.txtP3Title4.setText(lists.get(3).getName()+"：");
                holder.txtP3Info4.setText(lists.get(3).getUrl());
                holder.txtP3Info4.setTextColor(Color.parseColor(lists.get(3).getReMark()));
                holder.txtP3Title5.setText(lists.get(4).getName()+"：");
                holder.txtP3Info5.setText(lists.get(4).getUrl());
                holder.txtP3Info5.setTextColor(Color.parseColor(lists.get(4).getReMark()));
            }

        }else if("6".equals(readNum)){
            // Six rows in layPart2; rows seven to nine are hidden so a holder reused from a "9"
            // item does not keep showing its last three rows.
            holder.layPart1.setVisibility(View.GONE);
            holder.layPart3.setVisibility(View.GONE);
            holder.layPart2.setVisibility(View.VISIBLE);
            holder.layIt7.setVisibility(View.GONE);
            holder.layIt8.setVisibility(View.GONE);
            holder.layIt9.setVisibility(View.GONE);

            holder.txtCompany.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // Unlike the smaller cases, this check is "at least six": a list of eight labels fills
            // rows one to six and ignores the last two.
            if(lists!=null && lists.size()>0 && lists.size()>=6){
                holder.txtTitle1.setText(lists.get(0).getName()+"：");
                holder.txtInfo1.setText(lists.get(0).getUrl());
                holder.txtInfo1.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.txtTitle2.setText(lists.get(1).getName()+"：");
                holder.txtInfo2.setText(lists.get(1).getUrl());
                holder.txtInfo2.setTextColor(Color.parseColor(lists.get(1).getReMark()));
                holder.txtTitle3.setText(lists.get(2).getName()+"：");
                holder.txtInfo3.setText(lists.get(2).getUrl());
                holder.txtInfo3.setTextColor(Color.parseColor(lists.get(2).getReMark()));
                holder.txtTitle4.setText(lists.get(3).getName()+"：");
                holder.txtInfo4.setText(lists.get(3).getUrl());
                holder.txtInfo4.setTextColor(Color.parseColor(lists.get(3).getReMark()));
                holder.txtTitle5.setText(lists.get(4).getName()+"：");
                holder.txtInfo5.setText(lists.get(4).getUrl());
                holder.txtInfo5.setTextColor(Color.parseColor(lists.get(4).getReMark()));
                holder.txtTitle6.setText(lists.get(5).getName()+"：");
                holder.txtInfo6.setText(lists.get(5).getUrl());
                holder.txtInfo6.setTextColor(Color.parseColor(lists.get(5).getReMark()));
                // The expiry label is set only when the list check above passes. "2" gives the
                // "about to expire" text with the jigou_bg_pre background. "3" gives the "expired"
                // text at 11 sp in grey #848484. Any other label_1 keeps the label as inflated.
                String label1 = data.get(position).getLabel_1();
                // Restore the look captured in MyViewHolder before applying a state, so a holder
                // that last showed "3" (grey, 11 sp) does not carry that look into an item whose
                // label_1 is "2" or something else. getTextSize returned pixels, hence
                // COMPLEX_UNIT_PX here.
                holder.txtGuoQiLebal.setText(holder.guoQiText);
                holder.txtGuoQiLebal.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.guoQiSize);
                holder.txtGuoQiLebal.setTextColor(holder.guoQiColors);
                holder.txtGuoQiLebal.setBackground(holder.guoQiBg);
                // Only the text and background change for "2"; size and color stay at the restored
                // inflated values.
                if("2".equals(label1)){
                    holder.txtGuoQiLebal.setText("即将过期");
                    holder.txtGuoQiLebal.setBackgroundResource(R.drawable.jigou_bg_pre);
                }else if("3".equals(label1)){
                    holder.txtGuoQiLebal.setText("已过期");
                    // setTextSize(float) takes sp, so 11 is scaled by the user's font setting,
                    // unlike the pixel value restored above; the background stays the inflated
                    // one.
                    holder.txtGuoQiLebal.setTextSize(11);
                    holder.txtGuoQiLebal.setTextColor(Color.parseColor("#848484"));
                }

            }


        }else if("9".equals(readNum)){
            // Nine rows: the "6" block with rows seven to nine shown.
            holder.layPart1.setVisibility(View.GONE);
            holder.layIt7.setVisibility(View.VISIBLE);
            holder.layIt8.setVisibility(View.VISIBLE);
            holder.layIt9.setVisibility(View.VISIBLE);
            holder.layPart2.setVisibility(View.VISIBLE);
            holder.layPart3.setVisibility(View.GONE);

            holder.txtCompany.setText(data.get(position).getCompanyName());
            List<LebalBean> lists = data.get(position).getPointLists();
            // At least nine labels are required, and any beyond the ninth are ignored. The expiry
            // label is not touched in this branch, so it keeps whatever the holder last showed.
            if(lists!=null && lists.size()>0 && lists.size()>=9){
                holder.txtTitle1.setText(lists.get(0).getName()+"：");
                holder.txtInfo1.setText(lists.get(0).getUrl());
                holder.txtInfo1.setTextColor(Color.parseColor(lists.get(0).getReMark()));
                holder.txtTitle2.setText(lists.get(1).getName()+"：");
                holder.txtInfo2.setText(lists.get(1).getUrl());
                holder.txtInfo2.setTextColor(Color.parseColor(lists.get(1).getReMark()));
                holder.txtTitle3.setText(lists.get(2).getName()+"：");
                holder.txtInfo3.setText(lists.get(2).getUrl());
                holder.txtInfo3.setTextColor(Color.parseColor(lists.get(2).getReMark()));
                holder.txtTitle4.setText(lists.get(3).getName()+"：");
                holder.txtInfo4.setText(lists.get(3).getUrl());
                holder.txtInfo4.setTextColor(Color.parseColor(lists.get(3).getReMark()));
                holder.txtTitle5.setText(lists.get(4).getName()+"：");
                holder.txtInfo5.setText(lists.get(4).getUrl());
                holder.txtInfo5.setTextColor(Color.parseColor(lists.get(4).getReMark()));
                holder.txtTitle6.setText(lists.get(5).getName()+"：");
                holder.txtInfo6.setText(lists.get(5).getUrl());
                holder.txtInfo6.setTextColor(Color.parseColor(lists.get(5).getReMark()));
                holder.txtTitle7.setText(lists.get(6).getName()+"：");
                holder.txtInfo7.setText(lists.get(6).getUrl());
                holder.txtInfo7.setTextColor(Color.parseColor(lists.get(6).getReMark()));
                holder.txtTitle8.setText(lists.get(7).getName()+"：");
                holder.txtInfo8.setText(lists.get(7).getUrl());
                holder.txtInfo8.setTextColor(Color.parseColor(lists.get(7).getReMark()));
                holder.txtTitle9.setText(lists.get(8).getName()+"：");
                holder.txtInfo9.setText(lists.get(8).getUrl());
                holder.txtInfo9.setTextColor(Color.parseColor(lists.get(8).getReMark()));
            }
        }
        // A new listener is set on every bind and captures this bind's position, so a tap reports
        // the index the holder was bound at rather than one read at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards only against an empty list; with items present it calls onitemDelateClick
                // directly, which is null until a listener is registered.
                if(data.size() > 0){
                    onitemDelateClick.onItemDelateClick(position);
                }
            }
        });
    }

    /**
     * The count is the live size of the caller's list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of all three blocks, looked up once per inflated row so that binds do not
     * search the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layPart1;
        TextView txtPhoneNum;
        TextView txtTime;
        TextView txtTimeInfo;
        LinearLayout layTgz;
        TextView txtTgz;
        TextView txtTgzInfo;
        TextView txtShowData;
        TextView txtShowDataInfo;
        LinearLayout layPart2;
        TextView txtCompany;
        TextView txtGuoQiLebal;
        CharSequence guoQiText;
        float guoQiSize;
        ColorStateList guoQiColors;
        Drawable guoQiBg;
        TextView txtTitle1;
        TextView txtInfo1;
        TextView txtTitle2;
        TextView txtInfo2;
        TextView txtTitle3;
        TextView txtInfo3;
        TextView txtTitle4;
        TextView txtInfo4;
        TextView txtTitle5;
        TextView txtInfo5;
        TextView txtTitle6;
        TextView txtInfo6;
        LinearLayout layIt7;
        TextView txtTitle7;
        TextView txtInfo7;
        LinearLayout layIt8;
        TextView txtTitle8;
        TextView txtInfo8;
        LinearLayout layIt9;
        TextView txtTitle9;
        TextView txtInfo9;
        LinearLayout layPart3;
        TextView txtPart3Title;
        TextView txtP3Title1;
        TextView txtP3Info1;
        TextView txtP3Title2;
        TextView txtP3Info2;
        TextView txtP3Title3;
        TextView txtP3Info3;
        TextView txtP3Title4;
        TextView txtP3Info4;
        LinearLayout layP3Info5;
        TextView txtP3Title5;
        TextView txtP3Info5;
        public MyViewHolder(View itemView) {
            super(itemView);
            layPart1 = itemView.findViewById(R.id.txt_hhr_item_part1);
            txtPhoneNum = itemView.findViewById(R.id.txt_hhr_item_phone);
            txtTime = itemView.findViewById(R.id.txt_hhr_item_time);
            txtTimeInfo = itemView.findViewById(R.id.txt_hhr_item_time_info);
            layTgz = itemView.findViewById(R.id.lay_hhr_item_tgz);
            txtTgz = itemView.findViewById(R.id.txt_hhr_item_tgz);
            txtTgzInfo = itemView.findViewById(R.id.txt_hhr_item_tgz_info);
            txtShowData = itemView.findViewById(R.id.txt_hhr_show_time);
            txtShowDataInfo = itemView.findViewById(R.id.txt_hhr_show_time_info);

            layPart2 = itemView.findViewById(R.id.txt_hhr_item_part2);
            txtCompany = itemView.findViewById(R.id.txt_hhr_item_title2);
            txtGuoQiLebal = itemView.findViewById(R.id.txt_hhr_item_guoqi2);
            // Snapshot the expiry label's inflated text, pixel size, colors and background; the
            // "6" branch writes these back on each bind. They must be read here, before any bind
            // has changed the view.
            guoQiText = txtGuoQiLebal.getText();
            guoQiSize = txtGuoQiLebal.getTextSize();
            guoQiColors = txtGuoQiLebal.getTextColors();
            guoQiBg = txtGuoQiLebal.getBackground();
            txtTitle1 = itemView.findViewById(R.id.txt_hhr_item_p2_title1);
            txtInfo1 = itemView.findViewById(R.id.txt_hhr_item_p2_info1);
            txtTitle2 = itemView.findViewById(R.id.txt_hhr_item_p2_title2);
            txtInfo2 = itemView.findViewById(R.id.txt_hhr_item_p2_info2);
            txtTitle3 = itemView.findViewById(R.id.txt_hhr_item_p2_title3);
            txtInfo3 = itemView.findViewById(R.id.txt_hhr_item_p2_info3);
            txtTitle4 = itemView.findViewById(R.id.txt_hhr_item_p2_title4);
            txtInfo4 = itemView.findViewById(R.id.txt_hhr_item_p2_info4);
            txtTitle5 = itemView.findViewById(R.id.txt_hhr_item_p2_title5);
            txtInfo5 = itemView.findViewById(R.id.txt_hhr_item_p2_info5);
            txtTitle6 = itemView.findViewById(R.id.txt_hhr_item_p2_title6);
            txtInfo6 = itemView.findViewById(R.id.txt_hhr_item_p2_info6);
            layIt7 = itemView.findViewById(R.id.lay_hhr_item_p2_it7);
            txtTitle7 = itemView.findViewById(R.id.txt_hhr_item_p2_title7);
            txtInfo7 = itemView.findViewById(R.id.txt_hhr_item_p2_info7);
            layIt8 = itemView.findViewById(R.id.lay_hhr_item_p2_it8);
            txtTitle8 = itemView.findViewById(R.id.txt_hhr_item_p2_title8);
            txtInfo8 = itemView.findViewById(R.id.txt_hhr_item_p2_info8);
            layIt9 = itemView.findViewById(R.id.lay_hhr_item_p2_it9);
            txtTitle9 = itemView.findViewById(R.id.txt_hhr_item_p2_title9);
            txtInfo9 = itemView.findViewById(R.id.txt_hhr_item_p2_info9);
            layPart3 = itemView.findViewById(R.id.txt_hhr_item_part3);
            txtPart3Title = itemView.findViewById(R.id.txt_hhr_item_title3);
            txtP3Title1 = itemView.findViewById(R.id.txt_hhr_item_leixin);
            txtP3Info1 = itemView.findViewById(R.id.txt_hhr_item_leixin_info);
            txtP3Title2 = itemView.findViewById(R.id.txt_hhr_item_je);
            txtP3Info2 = itemView.findViewById(R.id.txt_hhr_item_je_info);
            txtP3Title3 = itemView.findViewById(R.id.txt_hhr_show_kh);
            txtP3Info3 = itemView.findViewById(R.id.txt_hhr_show_kh_info);
            txtP3Title4 = itemView.findViewById(R.id.txt_hhr_show_bssj);
            txtP3Info4 = itemView.findViewById(R.id.txt_hhr_show_bssj_info);
            layP3Info5 = itemView.findViewById(R.id.lay_hhr_show_ktsj);
            txtP3Title5 = itemView.findViewById(R.id.txt_hhr_show_ktsj);
            txtP3Info5 = itemView.findViewById(R.id.txt_hhr_show_ktsj_info);
        }
    }

    /**
     * Registers the receiver of row taps; rows already bound also use it, because their click
     * handlers read the field only when tapped.
     */
    public void setOnitemDelateClickLintener(OnitemDelateClick onitemDelateClick){
        this.onitemDelateClick = onitemDelateClick;
    }
    /**
     * Callback for row taps, given the adapter position captured when the row was bound.
     */
    public interface OnitemDelateClick{
        void onItemDelateClick(int position);
    }
}
