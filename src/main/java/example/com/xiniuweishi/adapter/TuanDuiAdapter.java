/*
 * Binds a list of XiangMuBean entries to rows inflated from tuandui_item. Each row shows a logo, a
 * name, and two text lines taken from getHangye and getHangye_info. Rows have no click handling.
 * The list is kept by reference, so the caller changes it and then notifies the adapter.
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
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class TuanDuiAdapter extends RecyclerView.Adapter<TuanDuiAdapter.MyViewHolder> {

Context context;
List<XiangMuBean> data;

public TuanDuiAdapter(Context context, List<XiangMuBean> data) {
    this.context = context;
    this.data = data;
}


@Override
public TuanDuiAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(context).inflate(R.layout.tuandui_item, viewGroup,
            false);
    return new MyViewHolder(view);
}

@Override
public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
    // An empty logo URL falls back to the bundled ps_logo drawable, and any other value, null
    // included, goes to Glide. The image is set in both branches, so a recycled row never keeps
    // the previous item's logo.
    if ("".equals(data.get(i).getLogoUrl())){
        myViewHolder.imgHead.setImageResource(R.mipmap.ps_logo);
    }else {
        Glide.with(context).load(data.get(i).getLogoUrl())
                .into(myViewHolder.imgHead);
    }
    myViewHolder.txtName.setText(data.get(i).getName());
    myViewHolder.txtZhiWu.setText(data.get(i).getHangye());
    myViewHolder.txtInfo.setText(data.get(i).getHangye_info());
}

@Override
public int getItemCount() {
    // The row count reads the held list directly, so the list must not change without a matching
    // notify call.
    return data.size();
}

class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView imgHead;
    TextView txtName,txtZhiWu,txtInfo;

    /**
     * The four child views are looked up once per holder, so binding only sets their content.
     */
    public MyViewHolder(View itemView) {
        super(itemView);
        imgHead = (ImageView) itemView.findViewById(R.id
                .img_tuandui_ps);
        txtName = (TextView) itemView.findViewById(R.id
                .txt_tuandui_name);
        txtZhiWu = (TextView) itemView.findViewById(R.id
                .txt_tuandui_zhiwu);
        txtInfo = itemView.findViewById(R.id
                .txt_tuandui_info);
    }
}
}
