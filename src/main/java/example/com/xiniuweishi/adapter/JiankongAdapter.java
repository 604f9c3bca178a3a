/*
 * Binds each JianKongBean to one card of the item_shouye_jiankong layout on top of
 * AbstractBaseAdapter. It supplies the layout id, a holder that looks up its views in initWidget,
 * and the step that fills that holder from a bean. Binding sets the name, then either a warning
 * count or the plain text shown when there is none, then up to three label groups. After that it
 * picks an icon by a flag string and draws a 0 to 100 score arc whose colors depend on the score.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.JianKongBean;
import example.com.xiniuweishi.view.ArcView;

import java.util.ArrayList;

public class JiankongAdapter extends AbstractBaseAdapter<JianKongBean> {

    private Context context;
    protected ArrayList<JianKongBean> data;
    /**
     * The same list is handed to the base class and kept in the data field.
     */
    public JiankongAdapter(Context context, ArrayList<JianKongBean> data) {
        super(context, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list held in data and calls notifyDataSetChanged, so every visible row is bound
     * again.
     */
    public void setData(ArrayList<JianKongBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, JianKongBean data, int position) {
        // The cast holds because onCreateViewHolder only ever returns a JiankongHolder.
        JiankongHolder jiankongHolder = (JiankongHolder) holder;
        jiankongHolder.tv_name.setText(data.getName());
        // A nonzero count shows the warning row, with the count followed by a fixed suffix, and
        // hides the plain text. Zero shows only the plain text. Both branches set both views, so a
        // recycled card never keeps the other state.
        if(data.getNum()!=0){
            jiankongHolder.ll_yujing.setVisibility(View.VISIBLE);
            jiankongHolder.tv_yujingnum.setText(data.getNum()+"条预警");
            jiankongHolder.tv_yujing.setVisibility(View.GONE);
        }else{
            jiankongHolder.ll_yujing.setVisibility(View.GONE);
            jiankongHolder.tv_yujing.setVisibility(View.VISIBLE);
        }
        jiankongHolder.tv_qixian.setText(data.getQixian());

        // Groups 2 and 3 are only considered when group 1 has a positive count. For example,
        // counts 4, 0, 2 show groups 1 and 3. Counts 0, 5, 5 hide all three groups and blank their
        // names.
        if(data.getBiaoqian1num()>0) {
            jiankongHolder.layBiaoQian1.setVisibility(View.VISIBLE);
            jiankongHolder.tv_biaoqian1.setText(data.getBiaoqian1());
            // Prefixing "" turns the int count into text; passing the int alone to setText would
            // be read as a resource id.
            jiankongHolder.tv_biaoqian1_num.setText(""+data.getBiaoqian1num());
            jiankongHolder.tv_biaoqian1_name.setText(data.getBiaoqian1name());
            if(data.getBiaoqian2num()>0) {
                jiankongHolder.layBiaoQian2.setVisibility(View.VISIBLE);
                jiankongHolder.tv_biaoqian2.setText(data.getBiaoqian2());
                jiankongHolder.tv_biaoqian2_num.setText(""+data.getBiaoqian2num());
                jiankongHolder.tv_biaoqian2_name.setText(data.getBiaoqian2name());
            }else {
                jiankongHolder.layBiaoQian2.setVisibility(View.GONE);
                jiankongHolder.tv_biaoqian2_name.setText(data.getBiaoqian2name());
            }
            if(data.getBiaoqian3num()>0) {
                jiankongHolder.layBiaoQian3.setVisibility(View.VISIBLE);
                jiankongHolder.tv_biaoqian3.setText(data.getBiaoqian3());
                jiankongHolder.tv_biaoqian3_num.setText(""+data.getBiaoqian3num());
                jiankongHolder.tv_biaoqian3_name.setText(data.getBiaoqian3name());
            }else {
                jiankongHolder.layBiaoQian3.setVisibility(View.GONE);
                jiankongHolder.tv_biaoqian3_name.setText(data.getBiaoqian3name());
            }
        }else {
            jiankongHolder.layBiaoQian1.setVisibility(View.GONE);
            jiankongHolder.layBiaoQian2.setVisibility(View.GONE);
            jiankongHolder.layBiaoQian3.setVisibility(View.GONE);
            jiankongHolder.tv_biaoqian1_name.setText("");
            jiankongHolder.tv_biaoqian2_name.setText("");
            jiankongHolder.tv_biaoqian3_name.setText("");
        }

        // Flags are compared with the constant first, so a null flag matches nothing and leaves
        // imgIcon as the recycled view had it. Only 1004 sets an image; 1002 and 1003 show
        // whatever image the view already holds.
        String flag = data.getFlag();
        if("1001".equals(flag)){
            jiankongHolder.imgIcon.setVisibility(View.GONE);
        }else if("1002".equals(flag)){
            jiankongHolder.imgIcon.setVisibility(View.VISIBLE);
        }else if("1003".equals(flag)){
            jiankongHolder.imgIcon.setVisibility(View.VISIBLE);
        }else if("1004".equals(flag)){
            jiankongHolder.imgIcon.setVisibility(View.VISIBLE);
            jiankongHolder.imgIcon.setImageResource(R.mipmap.ps_logo);
        }

        // The arc spans 0 to 100. A score of 50 or less uses the first color for both line and
        // text. For example, 50 takes the first pair, while 51 takes the second pair, whose line
        // and text colors differ.
        jiankongHolder.arcView.setValues(0, 100, data.getFenshu());
        if(data.getFenshu()<=50){
            jiankongHolder.arcView.setLineColor("#EC613E");
            jiankongHolder.arcView.setTextColor("#EC613E");
        }else{
            jiankongHolder.arcView.setLineColor("#445EE4");
            jiankongHolder.arcView.setTextColor("#333333");
        }
        jiankongHolder.tv_chengdu.setText(data.getChengdu());
    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        return new JiankongHolder();
    }

    @Override
    public int onBindLayout() {
        return R.layout.item_shouye_jiankong;
    }

    /**
     * Holds the views of one card. initWidget must run before any binding, because every field
     * starts out null.
     */
    private class JiankongHolder extends AbstractViewHolder {
        private ImageView imgIcon;
        private LinearLayout ll_yujing,layBiaoQian1,layBiaoQian2,layBiaoQian3;
        private TextView tv_name,tv_yujing,tv_yujingnum,tv_qixian,tv_biaoqian1_num,tv_biaoqian2_num,tv_biaoqian3_num;
        private TextView tv_biaoqian1_name,tv_biaoqian2_name,tv_biaoqian3_name,tv_biaoqian1,tv_biaoqian2,tv_biaoqian3;
        private TextView tv_chengdu;
        private ArcView arcView;
        private TextView txtJkTitle;

        @Override
        public void initWidget(View view) {
            imgIcon = view.findViewById(R.id.img_item_shouye_jk_icon);
            txtJkTitle = view.findViewById(R.id.txt_jiankong_title);
            layBiaoQian1 = view.findViewById(R.id.lay_jk_label1);
            layBiaoQian2 = view.findViewById(R.id.lay_jk_label2);
            layBiaoQian3 = view.findViewById(R.id.lay_biaoaqian3);

            tv_name = view.findViewById(R.id.tv_item_shouye_jiankong_name);

            ll_yujing = view.findViewById(R.id.ll_item_shouye_jiankong_yujing);
            tv_yujing = view.findViewById(R.id.tv_item_shouye_jiankong_yujing_nor);
            tv_yujingnum = view.findViewById(R.id.tv_item_shouye_jiankong_yujingnum);

            tv_qixian = view.findViewById(R.id.tv_item_shouye_jiankong_qixian);

            tv_biaoqian1 = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian1);
            tv_biaoqian1_num = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian1_num);
            tv_biaoqian1_name = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian1_name);

            tv_biaoqian2 = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian2);
            tv_biaoqian2_num = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian2_num);
            tv_biaoqian2_name = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian2_name);

            tv_biaoqian3 = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian3);
            tv_biaoqian3_num = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian3_num);
            tv_biaoqian3_name = view.findViewById(R.id.tv_item_shouye_jiankong_biaoqian3_name);
            arcView = view.findViewById(R.id.av_item_shouye_jiankong_jiankong);
            tv_chengdu = view.findViewById(R.id.tv_item_shouye_jiankong_chengdu);
        }
    }
}
