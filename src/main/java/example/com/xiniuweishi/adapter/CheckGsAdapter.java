/*
 * Shows company search results in a list, each row with a logo or a coloured placeholder and a
 * name whose characters shared with the current query are highlighted. The caller builds the
 * adapter with a result list, then calls setData with each new list and query, which swaps both
 * and redraws. getView reuses rows through a ViewHolder kept in the view tag. On every bind it
 * recomputes the picture, the highlight and the cleared text, so nothing from a recycled row
 * lingers. The query stays empty until setData is first called.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.SearchGongsiBean;
import example.com.xiniuweishi.util.TextColorChangeUtil;

import java.util.List;

public class CheckGsAdapter extends BaseAdapter {

    private List<SearchGongsiBean> gongsiList;
    private Context context;
    /**
     * Current search query; getView matches each row's name against it.
     */
    private String string = "";
    private LayoutInflater inflater;

    public CheckGsAdapter(List<SearchGongsiBean> gongsiList, Context context) {
        this.gongsiList = gongsiList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SearchGongsiBean> gongsiList, String st) {
        this.gongsiList = gongsiList;
        this.string = st;
        // Both fields are replaced before the redraw, so every row is rebound against the same
        // list and query.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gongsiList.size();
    }

    @Override
    public Object getItem(int position) {
        return gongsiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.check_gs_item, null);
            mHolder = new ViewHolder();
            mHolder.imgIcon = (NiceImageView) convertView.findViewById(R.id.img_checkgs_icon);
            mHolder.fmPic=(FrameLayout) convertView.findViewById(R.id.fram_checkgs_img);
            mHolder.txtSz=(TextView) convertView.findViewById(R.id.txt_checkgs_shouzi);
            mHolder.txtTitle=(TextView) convertView.findViewById(R.id.txt_checkgs_title);
            mHolder.txtFaren=(TextView) convertView.findViewById(R.id.txt_checkgs_fr);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of both views, because a recycled row may have been
        // showing the other one.
        if ("".equals(gongsiList.get(position).getImgUrl())) {
            mHolder.imgIcon.setVisibility(View.GONE);
            mHolder.fmPic.setVisibility(View.VISIBLE);
            // Rows without a logo cycle through four backgrounds by position; for example position
            // 5 gives 5 % 4 = 1 and uses bg_circle3, and position 8 gives 0 and uses bg_circle.
            int i = position % 4;
            if (i == 0) {
              mHolder.fmPic.setBackground(context.getDrawable(R.drawable.bg_circle));
            } else if (i == 1) {
                mHolder.fmPic.setBackground(context.getDrawable(R.drawable.bg_circle3));
            } else if (i == 2) {
              mHolder.fmPic.setBackground(context.getDrawable(R.drawable.bg_circle4));
            } else if (i == 3) {
              mHolder.fmPic.setBackground(context.getDrawable(R.drawable.bg_circle2));
            }
        } else {
            mHolder.fmPic.setVisibility(View.GONE);
            mHolder.imgIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(gongsiList.get(position).getImgUrl()).into(mHolder.imgIcon);
        }
        // The characters shared with the query, not the raw query, are passed as the text to
        // highlight in the name.
        String sameStr = getSameStr(string, gongsiList.get(position).getName());
        mHolder.txtTitle.setText(TextColorChangeUtil.findSearch(context.getResources().getColor(R.color.loading), gongsiList.get(position).getName(), sameStr));
        // Cleared on every bind so a reused row never keeps earlier text in this field.
        mHolder.txtFaren.setText("");
        return convertView;
    }


    class ViewHolder {
        NiceImageView imgIcon;
        FrameLayout fmPic;
        TextView txtSz;
        TextView txtTitle;
        TextView txtFaren;
    }

    /**
     * 获取两个字符串的相同字符
     */
    private String getSameStr(String string1, String string2) {
        // Walks every pair of characters and appends the query character once per match in the
        // name, so for "ab" against "bab" the result is "abb"; an empty query gives an empty
        // result.
        String str = "";
        for (int i = 0; i < string1.length(); i++) {
            for (int j = 0; j < string2.length(); j++) {
                if (string1.charAt(i) == string2.charAt(j)) {
                    str += string1.charAt(i);
                }
            }
        }
        return str;
    }
}
