/*
 * Binds a list of LebalBean order records to rows in a RecyclerView. Each bind sets the row's
 * title from getTitle and its first info line from getLabel1. The holder finds the title, status
 * image and eight info views once, when the row is inflated. A click callback can be stored
 * through setOnItemClickLintener.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

//宝函订单列表
public class BaoHanOrderAdapter extends RecyclerView.Adapter<BaoHanOrderAdapter.MyViewHolder> {
  OnItemClick onitemClick;
  Context context;
  List<LebalBean> data;

  public BaoHanOrderAdapter(Context context, List<LebalBean> orderInfos) {
    this.context = context;
    this.data = orderInfos;
  }

  @Override
  public BaoHanOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated against the parent without attaching it, because the RecyclerView adds
    // the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.recy_wdbh_dd_layout, parent, false);
    MyViewHolder myViewHolder = new MyViewHolder(view);
    return myViewHolder;
  }

  @Override
  public void onBindViewHolder(BaoHanOrderAdapter.MyViewHolder holder, int position) {
    // The title comes from getTitle; the label for txtInfo1 comes from getLabel1.
    holder.txtTitle.setText(data.get(position).getTitle());
    holder.txtInfo1.setText(data.get(position).getLabel1());

  }

  @Override
  public int getItemCount() {
    // The row count follows the list passed to the constructor, so changes to that list appear
    // once the adapter is notified.
    return data.size();
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    TextView txtTitle;//宝函名称
    ImageView imgPoint;//态状图片
    TextView txtInfo1;//VIP
    TextView txtInfo2;//日期 时分秒
    TextView txtInfo3;//领取宝箱数量
    TextView txtInfo4;//停留时间
    TextView txtInfo5;//活动分数
    TextView txtInfo6;//运动分数
    TextView txtInfo7;//消耗能量
    TextView txtInfo8;//付款

    /**
     * All ten view lookups happen here, once per created row, and not on every bind.
     */
    public MyViewHolder(View itemView) {
      super(itemView);
      txtTitle = itemView.findViewById(R.id.txt_bhdd_item_title);
      imgPoint = itemView.findViewById(R.id.img_bhdd_item_point);
      txtInfo1 = itemView.findViewById(R.id.txt_bhdd_item_info1);
      txtInfo2 = itemView.findViewById(R.id.txt_bhdd_item_info2);
      txtInfo3 = itemView.findViewById(R.id.txt_bhdd_item_info3);
      txtInfo4 = itemView.findViewById(R.id.txt_bhdd_item_info4);
      txtInfo5 = itemView.findViewById(R.id.txt_bhdd_item_info5);
      txtInfo6 = itemView.findViewById(R.id.txt_bhdd_item_info6);
      txtInfo7 = itemView.findViewById(R.id.txt_bhdd_item_info7);
      txtInfo8 = itemView.findViewById(R.id.txt_bhdd_item_info8);
    }
  }


  public void setOnItemClickLintener(OnItemClick onItemClickLintener) {
    this.onitemClick = onItemClickLintener;
  }


  /**
   * Receives the adapter position of the tapped order row.
   */
  public interface OnItemClick {
    void onItemClick(int position);

  }


}
