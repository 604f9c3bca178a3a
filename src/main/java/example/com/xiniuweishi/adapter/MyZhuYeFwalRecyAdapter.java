/*
 * Shows at most the first three entries of a list of service items. Each entry is either a case
 * record or a service project, depending on its type string. Case rows ("0") fill four label/value
 * pairs whose labels also come from the data, and color the verdict text. Other rows reuse the
 * first two pairs for a project and hide the last two. The edit icon opens ServiceAnLiActivity for
 * a result with the item's identifiers, unless the flag marks a search view, and a row tap is
 * reported to the host by position.
 */
package example.com.xiniuweishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.ServiceAnLiActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.List;

/**
 * 描述：服务案例列表（最多显示 3 条）
 */

public class MyZhuYeFwalRecyAdapter extends RecyclerView.Adapter<MyZhuYeFwalRecyAdapter.MyViewHolder> {

    /**
     * Only "anli_num_search" has an effect: it hides the edit icon on every row.
     */
    String flag = "";

    Context context;
    /**
     * Read by reference. It may hold more than three entries, but only indices 0 to 2 are ever
     * bound.
     */
    List<MyFengXianBean> data;

    public MyZhuYeFwalRecyAdapter(Context context ,List<MyFengXianBean> data,String flag){
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_fwal_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of both optional rows to undo what the
     * other branch may have left.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Case layout: each title view takes its label from one field and the value view beside it
        // takes the paired field, for example strSsr as the number label and strSsr2 as the
        // number.
        if("0".equals(data.get(position).getStrType())) {

            holder.layItem3.setVisibility(View.VISIBLE);
            holder.layItem4.setVisibility(View.VISIBLE);

            //服务案例：案由
            holder.txtName.setText(data.get(position).getStrName1());
            //案号
            holder.txtAnHao_cc.setText(data.get(position).getStrSsr());
            holder.txtAnHao.setText(data.get(position).getStrSsr2());
            //立案/日期/创建日期
            holder.txtDate_cc.setText(data.get(position).getStrBssr());
            holder.txtDate.setText(data.get(position).getStrBssr2());
            //代理种类
            holder.txtDaiLi_cc.setText(data.get(position).getStrGgr());
            holder.txtDaiLi.setText(data.get(position).getStrGgr2());
            //审理结果
            holder.txtJieGuo_cc.setText(data.get(position).getStrGgType());
            holder.txtJieGuo.setText(data.get(position).getStrGgType2());
        }else{
            //服务项目名称
            holder.txtName.setText(data.get(position).getStrName1());
            // Project layout: the number title view shows strBssr2, and the date row is relabelled
            // as an introduction that holds strName2.
            holder.txtAnHao_cc.setText(data.get(position).getStrBssr2());
            holder.txtDate_cc.setText("项目介绍：");
            holder.txtDate.setText(data.get(position).getStrName2());
            holder.layItem3.setVisibility(View.GONE);
            holder.layItem4.setVisibility(View.GONE);
        }

        //审理结果
        if("败诉".equals(data.get(position).getStrGgType2())){
            // The verdict color is set only for these two exact strings, red for a lost case and
            // white for a won one. Any other value, project rows included, leaves the view's
            // current color.
            holder.txtJieGuo.setTextColor(Color.parseColor("#E93222"));
        }

        //审理结果
        if("胜诉".equals(data.get(position).getStrGgType2())){
            holder.txtJieGuo.setTextColor(Color.parseColor("#FFFFFF"));
        }

       //最后一条隐藏底部线
        if(position == data.size() -1){
            // Hides the divider only on the row at the list's final index. With 2 entries, row 1
            // hides it and row 0 shows it.
            holder.view_line.setVisibility(View.GONE);
        }else{
            holder.view_line.setVisibility(View.VISIBLE);
        }

        if("anli_num_search".equals(flag)){
            holder.framEdit.setVisibility(View.GONE);
        }else{
            holder.framEdit.setVisibility(View.VISIBLE);
        }

        holder.framEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be an Activity, because it is cast to start ServiceAnLiActivity
                // for a result with request code 100, and that activity's onActivityResult
                // receives the result. The extras, read at tap time, are the fixed mode
                // "editAnLi", the group id as anLiId, strName3 as jiaose and the type string as
                // itemType.
                Intent mIntent = new Intent(context,ServiceAnLiActivity.class);
                mIntent.putExtra("Type","editAnLi");
                //标识该案例
                mIntent.putExtra("anLiId",data.get(position).getGroupId());
                mIntent.putExtra("jiaose",data.get(position).getStrName3());
                mIntent.putExtra("itemType",data.get(position).getStrType());
                ((Activity)context).startActivityForResult(mIntent,100);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the host callback directly, so setOnitemClickLintener must be called
                // before a row can be tapped.
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: 5 entries give 3 rows, 2 give 2, and 0 give 0.
        int size = data.size();
        if(size >=3){
            return 3;
        }
        return size;
    }

    /**
     * Looks up all child views once. Each _cc view is the label paired with the value view of the
     * same name.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //案件的名称
        TextView txtName;

        //案号的Title
        TextView txtAnHao_cc;
        //案号--数据
        TextView txtAnHao;
        //立案/日期/创建日期
        TextView txtDate_cc;
        //  日期/创建日期--数据
        TextView txtDate;
        //代理种类
        TextView txtDaiLi_cc;
        //  代理种类--数据
        TextView txtDaiLi;
        //审理结果
        TextView txtJieGuo_cc;
        // 审理结果--数据
        TextView txtJieGuo;

        //分割线
        View view_line;

        //编辑图标
        FrameLayout framEdit;

        //动态显示
        LinearLayout layItem3;
        LinearLayout layItem4;

        public MyViewHolder(View view) {
            super(view);
            //名称
            txtName = (TextView) view.findViewById(R.id.txt_wdzy_fwal_name);

            //案号的Title
            txtAnHao_cc = (TextView) view.findViewById(R.id.txt_wdzy_fwal_number_cc);
            //案号--数据
            txtAnHao = (TextView) view.findViewById(R.id.txt_wdzy_fwal_number);
            //立案/日期/创建日期
            txtDate_cc = (TextView) view.findViewById(R.id.txt_wdzy_fwal_date_cc);
            //  日期/创建日期--数据
            txtDate = (TextView) view.findViewById(R.id.txt_wdzy_fwal_date);
            //代理种类
            txtDaiLi_cc = (TextView) view.findViewById(R.id.txt_wdzy_fwal_daili_cc);
            //  代理种类--数据
            txtDaiLi = (TextView) view.findViewById(R.id.txt_wdzy_fwal_daili);
            //审理结果
            txtJieGuo_cc = (TextView) view.findViewById(R.id.txt_wdzy_fwal_jieguo_cc);
            // 审理结果--数据
            txtJieGuo = (TextView) view.findViewById(R.id.txt_wdzy_fwal_jieguo);

            //编辑图标
            framEdit = (FrameLayout) view.findViewById(R.id.fram_fwal_edit);

            view_line = view.findViewById(R.id.vline_fwal_item);

            // Rows three and four, agent type and verdict, are shown only for case items.
            layItem3 = (LinearLayout) view.findViewById(R.id.lay_wdzy_fwal_item3);
            layItem4 = (LinearLayout) view.findViewById(R.id.lay_wdzy_fwal_item4);
        }
    }

    /**
     * Receives the position of a tapped row, which is always below three.
     */
    public interface OnitemClick{
        void onItemClick(int position);
    }
    private MyZhuYeFwalRecyAdapter.OnitemClick onitemClick;

    public void setOnitemClickLintener(MyZhuYeFwalRecyAdapter.OnitemClick onitemClick){
        this.onitemClick=onitemClick;
    }
}
