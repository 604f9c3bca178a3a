/*
 * Fills item_shouye_fengxian rows with FengXianBean records through AbstractBaseAdapter, which
 * calls back here for the layout id, a new holder and per-row binding. Each row shows an icon
 * loaded with Glide, five text fields and a five-icon rating that lights as many icons as the
 * bean's zhishu value. setData refreshes the rows by copying new records into the list that was
 * handed to the base constructor, then calling notifyDataSetChanged.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.ArrayList;

public class FengxianAdapter extends AbstractBaseAdapter<FengXianBean> {

    private Context context;
    /**
     * This is the same list object passed to the base constructor, and setData changes its
     * contents rather than replacing it.
     */
    private ArrayList<FengXianBean> data;

    public FengxianAdapter(Context context, ArrayList<FengXianBean> data) {
        super(context, data);
        this.context=context;
        this.data=data;
    }

    public void setData(ArrayList<FengXianBean> data){
        // If the caller passes the adapter's own list, clearing it first would empty the source
        // before addAll and leave no rows. So the copy is skipped and only the notify runs. For a
        // different list of 3 records, the held list is cleared and ends with those 3.
        if(this.data!=data){
            this.data.clear();
            this.data.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        // The base class receives a FengxianHolder here, which is why onBindViewHolder can cast
        // the holder back.
        return new FengxianHolder();
    }

    @Override
    public int onBindLayout() {
        return R.layout.item_shouye_fengxian;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, FengXianBean bean, int position) {
        FengxianHolder holder1= (FengxianHolder) holder;
        // An empty image URL loads the bundled logo through Glide. Any other value, null included,
        // is passed to Glide as the image source.
        if("".equals(bean.getImgUrl())){
            Glide.with(context).load(R.mipmap.logo).into(holder1.iv_icon);
        }else{
            Glide.with(context).load(bean.getImgUrl()).into(holder1.iv_icon);
        }
        holder1.tv_name.setText(bean.getName());
        holder1.tv_riqi.setText(bean.getRiqi());
        holder1.tv_tishi.setText(bean.getTishi());
        holder1.tv_leixing.setText(bean.getLeixing());
        holder1.tv_content.setText(bean.getContent());
        // A zhishu of n lights the first n icons with fengxian and sets the rest to moren; for 3,
        // icons 1 to 3 show fengxian and icons 4 and 5 show moren. Each case sets all five icons,
        // so a reused row keeps nothing from its last bean. A value outside 0 to 5 matches no case
        // and leaves the icons as they were.
        switch (bean.getZhishu()){
            case 0:
                holder1.iv_zhishu1.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu2.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu3.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu4.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu5.setImageResource(R.mipmap.moren);
                break;
            case 1:
                holder1.iv_zhishu1.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu2.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu3.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu4.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu5.setImageResource(R.mipmap.moren);
                break;
            case 2:
                holder1.iv_zhishu1.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu2.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu3.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu4.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu5.setImageResource(R.mipmap.moren);
                break;
            case 3:
                holder1.iv_zhishu1.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu2.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu3.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu4.setImageResource(R.mipmap.moren);
                holder1.iv_zhishu5.setImageResource(R.mipmap.moren);
                break;
            case 4:
                holder1.iv_zhishu1.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu2.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu3.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu4.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu5.setImageResource(R.mipmap.moren);
                break;
            case 5:
                holder1.iv_zhishu1.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu2.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu3.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu4.setImageResource(R.mipmap.fengxian);
                holder1.iv_zhishu5.setImageResource(R.mipmap.fengxian);
                break;
        }
    }

    /**
     * Holds the row's views, found once in initWidget from the inflated item view.
     */
    private class FengxianHolder extends AbstractViewHolder{
        private ImageView iv_icon;
        private ImageView iv_zhishu1;
        private ImageView iv_zhishu2;
        private ImageView iv_zhishu3;
        private ImageView iv_zhishu4;
        private ImageView iv_zhishu5;
        private TextView tv_name;
        private TextView tv_riqi;
        private TextView tv_tishi;
        private TextView tv_leixing;
        private TextView tv_content;
        @Override
        public void initWidget(View view) {
            iv_icon = view.findViewById(R.id.iv_item_shouye_fengxian_icon);
            iv_zhishu1 = view.findViewById(R.id.iv_item_shouye_fengxian_zhishu1);
            iv_zhishu2 = view.findViewById(R.id.iv_item_shouye_fengxian_zhishu2);
            iv_zhishu3 = view.findViewById(R.id.iv_item_shouye_fengxian_zhishu3);
            iv_zhishu4 = view.findViewById(R.id.iv_item_shouye_fengxian_zhishu4);
            iv_zhishu5 = view.findViewById(R.id.iv_item_shouye_fengxian_zhishu5);
            tv_name = view.findViewById(R.id.tv_item_shouye_fengxian_name);
            tv_riqi = view.findViewById(R.id.tv_item_shouye_fengxian_riqi);
            tv_tishi = view.findViewById(R.id.tv_item_shouye_fengxian_tishi);
            tv_leixing = view.findViewById(R.id.tv_item_shouye_fengxian_leixing);
            tv_content = view.findViewById(R.id.tv_item_shouye_fengxian_content);
        }
    }
}
