/*
 * Binds person search results into item_search_renyuan rows through AbstractBaseAdapter, which is
 * given the context and list. The three overrides supply the row layout, a RenyuanHolder whose
 * initWidget looks up the four widgets, and the per-row binding that fills them from one
 * SearchRenyuanBean.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.SearchRenyuanBean;

import java.util.List;

public class RenyuanAdapter extends AbstractBaseAdapter<SearchRenyuanBean> {

    private Context context;
    private List<SearchRenyuanBean> data;

    public RenyuanAdapter(Context context, List<SearchRenyuanBean> data) {
        super(context, data);
        this.context = context;
        this.data = data;
    }

    public void setData(List<SearchRenyuanBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, final SearchRenyuanBean data, int position) {
        // This cast holds because onCreateViewHolder only ever creates a RenyuanHolder.
        RenyuanHolder viewHolder = (RenyuanHolder)holder;
        // Only the exact empty string selects the bundled ps_logo. A null URL takes the first
        // branch and is handed to Glide as it is.
        if(!"".equals(data.getImgUrl())){
            Glide.with(context).load(data.getImgUrl()).into(viewHolder.iv_touxiang);
        }else {
            Glide.with(context).load(R.mipmap.ps_logo).into(viewHolder.iv_touxiang);
        }


        viewHolder.tv_name.setText(data.getName());
        // Appending "" turns the number into a string before it goes to setText.
        viewHolder.tv_number.setText(data.getNumber() + "");
        viewHolder.tv_content.setText(data.getContent());

    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        final AbstractViewHolder holder = new RenyuanHolder();
        return holder;
    }

    @Override
    public int onBindLayout() {
        return R.layout.item_search_renyuan;
    }

    /**
     * Holds the row widgets, which initWidget finds once for each inflated row view.
     */
    private class RenyuanHolder extends AbstractViewHolder{

        private NiceImageView iv_touxiang;
        private TextView tv_name;
        private TextView tv_number;
        private TextView tv_content;

        @Override
        public void initWidget(View convertView) {
            iv_touxiang = (NiceImageView)convertView.findViewById(R.id.niv_item_search_renyuan_touxiang);
            tv_name = (TextView)convertView.findViewById(R.id.tv_item_search_renyuan_name);
            tv_number = (TextView)convertView.findViewById(R.id.tv_item_search_renyuan_qiyenum);
            tv_content = (TextView)convertView.findViewById(R.id.tv_item_search_renyuan_qiyename);
        }
    }
}
