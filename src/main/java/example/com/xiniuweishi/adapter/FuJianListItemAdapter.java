/*
 * RecyclerView adapter for an attachment list. Each row shows the item's name and a file-type
 * icon, plus a divider that is hidden on the last row. The icon is picked from an extension string
 * stored in the bean's imgUrl field. A tap on the delete area passes the row's bound position to
 * the OnitemDelateClick registered through setOnitemDelateClickLintener. That listener must be set
 * before rows can be tapped, because the click handler calls it directly.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

/**
 *  附件item
 */
public class FuJianListItemAdapter extends RecyclerView.Adapter<FuJianListItemAdapter.ViewHolder> {

    Context context;
    List<LebalBean> data;

    public FuJianListItemAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(context).inflate(R.layout.fb_fujian_item_layout,viewGroup,false);
        ViewHolder holder =new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.tv_content.setText(data.get(i).getName());
        // The imgUrl field carries a type key such as "pdf" or "noImg", not an address, and the
        // chain below only compares it to fixed strings.
        String str = data.get(i).getImgUrl();

        // Matching uses exact, case-sensitive equals, so "DOC", "jpeg" or null all fall through to
        // the unknown icon. Each visible branch sets VISIBLE again because a reused holder may
        // have been hidden by an earlier "noImg" row.
        if ("doc".equals(str)||"docx".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_doc);
        }else if ("xls".equals(str)||"xlsx".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_xls);
        }else if ("ppt".equals(str)||"pptx".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_ppt);
        }else if ("pdf".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_pdf);
        }else if ("txt".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_txt);
        }else if ("jpg".equals(str) || "png".equals(str)){
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_img);
        }else if ("noImg".equals(str)){
            viewHolder.imgIcon.setVisibility(View.GONE);
        }else{
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_unknow);
        }

        // Only the last row hides its divider: in a 3-item list, i == 2 makes i+1 equal the size.
        // Every other row shows it again, since holders are recycled.
        if (data.size()>0){
            if (data.size() == i+1){
                viewHolder.vLine.setVisibility(View.GONE);
            }else{
                viewHolder.vLine.setVisibility(View.VISIBLE);
            }
        }

        // The listener captures the position i from bind time. If items are removed, rows must be
        // rebound for the reported index to match the list.
        viewHolder.fram_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemDelateClick.onItemDelateClick(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon; //文件类型
        TextView tv_content; //名称
        FrameLayout fram_del;
        View vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.fb_fujian_icon);
            tv_content = (TextView) itemView.findViewById(R.id.txt_fb_fujian_name);
            fram_del = (FrameLayout) itemView.findViewById(R.id.fram_fb_fujian_del);
            vLine = itemView.findViewById(R.id.vline_fb_fujian);
        }

    }

    /**
     * Receives delete taps. It stays null until setOnitemDelateClickLintener is called.
     */
    private OnitemDelateClick onitemDelateClick;

    public void setOnitemDelateClickLintener(OnitemDelateClick onitemDelateClick){
        this.onitemDelateClick = onitemDelateClick;
    }

    public interface OnitemDelateClick{
        void onItemDelateClick(int i);
    }

}
