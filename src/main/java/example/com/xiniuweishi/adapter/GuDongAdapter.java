/*
 * Binds SearchRenyuanBean people into rows laid out by item_search_gudong on top of
 * AbstractBaseAdapter. That base class is given the layout through onBindLayout and a holder
 * through onCreateViewHolder, and it calls onBindViewHolder with each item and its position. Each
 * row shows either the person's photo or, when the image URL is the empty string, a coloured
 * circle holding the first character of the name. Below that come the fixed 关联企业 label with the
 * item's number and visible marker, and the 投资比例 label with the item's content and hidden marker.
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

public class GuDongAdapter extends AbstractBaseAdapter<SearchRenyuanBean> {


    private Context context;
    private List<SearchRenyuanBean> data;

    public GuDongAdapter(Context context, List<SearchRenyuanBean> data) {
        super(context, data);
        this.context=context;
        this.data=data;
    }

    /**
     * Replaces this class's list reference and asks for a full redraw.
     */
    public void setData(List<SearchRenyuanBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, SearchRenyuanBean item, int position) {
                // onCreateViewHolder returns a GuDongHolder, so the holder passed in here is
                // expected to be one and the cast relies on that.
                GuDongHolder guDongHolder = (GuDongHolder) holder;
        // Only an exact empty string takes the placeholder branch; a null URL goes to the Glide
        // branch.
        if("".equals(item.getImgUrl())){
            guDongHolder.iv_touxiang.setVisibility(View.GONE);
            guDongHolder.framBg.setVisibility(View.VISIBLE);
            // Circle backgrounds alternate by position: positions 0 and 2 use bg_circle, and
            // positions 1 and 3 use bg_circle2.
            if(position%2==0){
                guDongHolder.framBg.setBackground(context.getDrawable(R.drawable.bg_circle));
            }else{
                guDongHolder.framBg.setBackground(context.getDrawable(R.drawable.bg_circle2));
            }
            // The null and empty checks keep substring(0,1) from throwing. For a name "Ann", the
            // circle shows "A".
            if(item.getName()!=null&&!"".equals(item.getName())){
                guDongHolder.txtSzm.setText(item.getName().substring(0,1));
            }
        }else{
            guDongHolder.iv_touxiang.setVisibility(View.VISIBLE);
            guDongHolder.framBg.setVisibility(View.GONE);
            Glide.with(context).load(item.getImgUrl()).into(guDongHolder.iv_touxiang);
        }
        guDongHolder.tv_name.setText(item.getName());
        guDongHolder.tv_qiye.setText("关联企业");
        // Concatenating with "" turns the number into text, so 12 becomes "12". A bare int passed
        // to setText would be read as a string resource id.
        guDongHolder.tv_qiye_num.setText(""+item.getNumber());
        guDongHolder.tv_qiye_jia.setVisibility(View.VISIBLE);
        guDongHolder.tv_touzi.setText("投资比例");
        guDongHolder.tv_touzi_num.setText(item.getContent());
        guDongHolder.tv_touzi_jia.setVisibility(View.GONE);


    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        // Called by the base class to create a holder; initWidget then looks up every child view
        // once for reuse.
        return new GuDongHolder();
    }

    @Override
    public int onBindLayout() {
        return R.layout.item_search_gudong;
    }

    private class GuDongHolder extends AbstractViewHolder {

        private NiceImageView iv_touxiang;
        private TextView tv_name;
        private TextView tv_qiye;
        private TextView tv_qiye_num;
        private TextView tv_qiye_jia;
        private TextView tv_touzi;
        private TextView tv_touzi_num;
        private TextView tv_touzi_jia;
        private FrameLayout framBg;
        private TextView txtSzm;

        @Override
        public void initWidget(View view) {
            iv_touxiang = view.findViewById(R.id.item_search_gudong_touxiang);
            tv_name = view.findViewById(R.id.tv_item_search_gudong_name);
            tv_qiye = view.findViewById(R.id.tv_item_search_gudong_qiye);
            tv_qiye_num = view.findViewById(R.id.tv_item_search_gudong_qiyenum);
            tv_qiye_jia = view.findViewById(R.id.tv_gd_jia);
            tv_touzi = view.findViewById(R.id.tv_item_search_gudong_tzbl);
            tv_touzi_num = view.findViewById(R.id.tv_item_search_gudong_tznum);
            tv_touzi_jia = view.findViewById(R.id.tv_gd_jia2);
            framBg = view.findViewById(R.id.fram_gs_icon);
            txtSzm = view.findViewById(R.id.txt_gs_pname);
        }
    }
}
