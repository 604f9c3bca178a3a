/*
 * Shows MyFengXianBean entries as tappable rows. Each row has a title from getStrSsr, a subtitle
 * from getStrGgr and an image from getUrl. A tap reports the row's position to the single
 * OnitemClick callback. The owner creates the adapter and must register that callback through
 * setOnitemClickLintener before any row is tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class UserStateCheckAdapter extends RecyclerView.Adapter<UserStateCheckAdapter.MyViewHolder> {

Context context;
List<MyFengXianBean> data;
private OnitemClick onitemClick;

public UserStateCheckAdapter(Context context, List<MyFengXianBean> data, String imgUrl) {
    this.context = context;
    this.data = data;
}


@Override
public UserStateCheckAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.userstate_item, viewGroup,
            false);
    return new MyViewHolder(view);
}

@Override
public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
    myViewHolder.txtTitle.setText(data.get(i).getStrSsr());
    myViewHolder.txtInfo.setText(data.get(i).getStrGgr());
    // A non-empty URL is loaded with Glide, and an empty string shows ps_logo instead. Null does
    // not equal the empty string, so it takes the Glide branch.
    if (!"".equals(data.get(i).getUrl())){
        Glide.with(context).load(data.get(i).getUrl()).into(myViewHolder.imgHead);
    }else {
        myViewHolder.imgHead.setImageResource(R.mipmap.ps_logo);
    }

    // A new listener replaces the old one on every bind and captures the position from that bind.
    // The index the callback receives therefore matches the list as it was when the row was last
    // bound.
    myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onitemClick.onItemClick(i);
        }
    });
}

@Override
public int getItemCount() {
    return data.size();
}

class MyViewHolder extends RecyclerView.ViewHolder {

    TextView txtTitle,txtInfo;
    ImageView imgHead;

    public MyViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_check_userstate_title);
        txtInfo = itemView.findViewById(R.id.txt_check_userstate_info);
        imgHead = itemView.findViewById(R.id.img_check_userstate);
    }
}
/**
 * Stores the only callback that row taps use. Calling this again replaces the earlier callback.
 */
public void setOnitemClickLintener(OnitemClick onitemClick) {
    this.onitemClick = onitemClick;
}

public interface OnitemClick {
    void onItemClick(int position);
}
}
