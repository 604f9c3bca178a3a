/*
 * Shows a list of orders, reusing MyFengXianBean, whose generic string fields carry the name,
 * order number, fee, title, time, pay state and pay-button text. Each bind fills these texts and
 * uses the button text to decide whether the bottom action bar appears. The flag fixed at
 * construction decides whether the delete control appears. Three separate callbacks, for a row
 * tap, a delete tap and a pay tap, receive only the row position. Each has its own setter, which
 * the host must call before the matching view can be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    /**
     * Mode string: "order1" hides the delete control and "order2" shows it. Any other value leaves
     * it as the layout defines.
     */
    String flag = "";

    Context context;
    /**
     * Held by reference and read by index. It must be non-null, since getItemCount reads its size.
     */
    List<MyFengXianBean> data;

    public MyOrderAdapter(Context context ,List<MyFengXianBean> data,String flag){
        this.context = context;
        this.data = data;
        this.flag = flag;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.myorder_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Every field is written on each bind, because rows are recycled and would otherwise show the
     * previous order's values.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        //名字
        holder.txtName.setText(data.get(position).getStrSsr());
        //订单编号：
        holder.txtOrderNum.setText(data.get(position).getStrBssr());
        //费用
        holder.txtOrderMoney.setText(data.get(position).getStrSsr2());
        //文件（标题）
        holder.txtContent.setText(data.get(position).getStrBssr2());
        //订单生成时间
        holder.txtTime.setText(data.get(position).getStrTime());
        //是否支付
        holder.txtState.setText(data.get(position).getStrGgType());

        //去支付按钮的文字
        holder.txtLjzf.setText(data.get(position).getStrGgr2());

        //按钮文字为空时隐藏底部栏
        if("".equals(data.get(position).getStrGgr2())){
            // An empty button text means there is no action, so the divider and the bar holding
            // the pay button are hidden together. Any other text shows both and appears on the
            // button. Both branches run, so a recycled row always gets the right state.
            holder.vBottom.setVisibility(View.GONE);
            holder.relaBottom.setVisibility(View.GONE);
        }else{
            holder.vBottom.setVisibility(View.VISIBLE);
            holder.relaBottom.setVisibility(View.VISIBLE);
        }

        //order2 显示删除按钮，order1 不显示
        if("order1".equals(flag)){
            holder.layDealte.setVisibility(View.GONE);
        }else if ("order2".equals(flag)){
            holder.layDealte.setVisibility(View.VISIBLE);
        }

        //点击删除
        holder.layDealte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even while the delete control is hidden. The callback
                // from setOnDelateClickLintener is called directly, so it must be registered
                // before a visible control is tapped.
                ondelateClick.onDelateClick(position);
            }
        });
        //去支付的点击
        holder.framLjzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sits inside the bottom bar, so it can only be tapped when the item's
                // button text is non-empty.
                onqzfClick.onQzfClick(position);
            }
        });
        //条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Passes the position captured at bind time to the row callback registered
                 // through setOnitemClickLintener.
                 onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views once, when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //名字
        TextView txtName;
        //订单编号
        TextView txtOrderNum;
        //费用
        TextView txtOrderMoney;
        //文件
        TextView txtContent;
        //订单生成时间
        TextView txtTime;
        //是否支付
        TextView txtState;
        //底部栏（动态显示）
        View vBottom;
        RelativeLayout relaBottom;
        //删除（动态显示）
        LinearLayout layDealte;
        //去支付 已支付
        FrameLayout framLjzf;
        TextView txtLjzf;

        public MyViewHolder(View view) {
            super(view);
            //名字
            txtName = (TextView) view.findViewById(R.id.txt_order_name);
            //订单编号
            txtOrderNum = (TextView) view.findViewById(R.id.txt_order_num);
            //费用
            txtOrderMoney = (TextView) view.findViewById(R.id.txt_order_money);
            //文件
            txtContent = (TextView) view.findViewById(R.id.txt_order_content);
            //生成订单时间
            txtTime = (TextView) view.findViewById(R.id.txt_order_time);
            //是否支付
            txtState = (TextView) view.findViewById(R.id.txt_order_state);

            //底部栏、删除（动态显示）
            vBottom = view.findViewById(R.id.view_line_order);
            // Only the bar and the divider are toggled per item; the delete control is toggled per
            // adapter mode.
            relaBottom = (RelativeLayout) view.findViewById(R.id.rela_order_bottom);
            layDealte = (LinearLayout) view.findViewById(R.id.lay_order_delate);

            //去支付 已支付
            framLjzf = (FrameLayout) view.findViewById(R.id.fram_order_qzf);
            txtLjzf = (TextView) view.findViewById(R.id.txt_order_qzf);
        }
    }


    public interface OnitemClick{
        void onItemClick(int position);
    }

    private MyOrderAdapter.OnitemClick onitemClick;

    public void setOnitemClickLintener(MyOrderAdapter.OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }

    //点击删除
    public interface OnDelateClick{
        void onDelateClick(int position);
    }

    /**
     * Stays null until setOnDelateClickLintener is called.
     */
    private MyOrderAdapter.OnDelateClick ondelateClick;

    public void setOnDelateClickLintener(MyOrderAdapter.OnDelateClick ondelateClick){
        this.ondelateClick=ondelateClick;
    }

    //去支付的点击
    public interface OnQzfClick{
        void onQzfClick(int position);
    }

    /**
     * Stays null until setOnQuZhiFuClickLintener is called.
     */
    private MyOrderAdapter.OnQzfClick onqzfClick;

    public void setOnQuZhiFuClickLintener(MyOrderAdapter.OnQzfClick onqzfClick){
        this.onqzfClick=onqzfClick;
    }

}
