/*
 * Builds person rows from SearchRenyuanBean on top of AbstractBaseAdapter. It gives the base class
 * the item_search_gudong layout id and a GaoGuanHolder, whose initWidget looks up the row's views.
 * Each bind shows either the loaded avatar or a coloured circle with the name's first character.
 * Below it come the name, the content line and a "关联企业" count. The company-count fields from the
 * shared layout stay hidden.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.SearchRenyuanBean;

import java.util.List;

public class GaoGuanAdapter extends AbstractBaseAdapter<SearchRenyuanBean> {
    private Context context;
    private List<SearchRenyuanBean> data;

    public GaoGuanAdapter(Context context, List<SearchRenyuanBean> data) {
        super(context, data);
        this.context = context;
        this.data = data;
    }


    /**
     * Swaps this class's reference to the list and redraws every row.
     */
    public void setData(List<SearchRenyuanBean> list) {
        data = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(AbstractViewHolder holder, SearchRenyuanBean t, int position) {
        GaoGuanHolder holder1 = (GaoGuanHolder) holder;
        // Only an exactly empty image URL switches to the letter circle. Backgrounds alternate by
        // position parity: position 4 gets bg_circle, position 3 gets bg_circle2.
        if ("".equals(t.getImgUrl())){
            holder1.iv_touxiang.setVisibility(View.GONE);
            holder1.framBg.setVisibility(View.VISIBLE);
            if (position%2==0){
                holder1.framBg.setBackground(context.getDrawable(R.drawable.bg_circle));
            }else{
                holder1.framBg.setBackground(context.getDrawable(R.drawable.bg_circle2));
            }

            // A null or empty name leaves the letter text untouched. Otherwise one UTF-16 unit is
            // taken, so "张三" shows "张".
            if (t.getName()!=null && !"".equals(t.getName())){
                holder1.txtSzm.setText(t.getName().substring(0,1));
            }
        }else{
            holder1.iv_touxiang.setVisibility(View.VISIBLE);
            holder1.framBg.setVisibility(View.GONE);
            Glide.with(context).load(t.getImgUrl()).into(holder1.iv_touxiang);
        }

        holder1.tv_name.setText(t.getName());
        holder1.tv_qiye.setText(t.getContent());
        // The layout is shared with shareholder rows. This adapter hides the company count and its
        // suffix and reuses the investment slot for the related-company count.
        holder1.tv_qiye_num.setVisibility(View.GONE);
        holder1.tv_qiye_jia.setVisibility(View.GONE);
        holder1.tv_touzi.setText("关联企业");
        // Appending "" makes the count a string, so the CharSequence overload of setText is used
        // rather than a resource-id lookup.
        holder1.tv_touzi_num.setText(t.getNumber()+"");
        holder1.tv_touzi_jia.setVisibility(View.VISIBLE);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        return new GaoGuanHolder();
    }

    @Override
    public int onBindLayout() {
        return R.layout.item_search_gudong;
    }

    private class GaoGuanHolder extends AbstractViewHolder {
        private NiceImageView iv_touxiang;
        private TextView tv_name, tv_qiye, tv_qiye_num, tv_qiye_jia, tv_touzi, tv_touzi_num, tv_touzi_jia;

        private FrameLayout framBg; //用于图片为空时显示，显示名字
        private TextView txtSzm;//显示名字首字母

        @Override
        public void initWidget(View rootView) {
            iv_touxiang = rootView.findViewById(R.id.item_search_gudong_touxiang);
            tv_name = rootView.findViewById(R.id.tv_item_search_gudong_name);
            tv_qiye = rootView.findViewById(R.id.tv_item_search_gudong_qiye);
            tv_qiye_num = rootView.findViewById(R.id.tv_item_search_gudong_qiyenum);
            tv_qiye_jia = rootView.findViewById(R.id.tv_gd_jia);
            tv_touzi = rootView.findViewById(R.id.tv_item_search_gudong_tzbl);
            tv_touzi_num = rootView.findViewById(R.id.tv_item_search_gudong_tznum);
            tv_touzi_jia = rootView.findViewById(R.id.tv_gd_jia2);

            framBg = rootView.findViewById(R.id.fram_gs_icon);
            txtSzm = rootView.findViewById(R.id.txt_gs_pname);
        }
    }
}
