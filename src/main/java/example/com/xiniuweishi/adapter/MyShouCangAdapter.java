/*
 * Lists saved favourites from MyFengXianBean items, styled by a flag chosen once per adapter.
 * "geren" draws the company text plain in one color and hides the person and address parts. "qiye"
 * draws it bold in another color and shows those parts. Each bind loads the icon through Glide and
 * fills the company, name and address texts. A row tap shows the item's name in a long toast, and
 * no callbacks leave the adapter.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.List;

public class MyShouCangAdapter extends RecyclerView.Adapter<MyShouCangAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference and read both on bind and again on each row tap.
     */
    private List<MyFengXianBean> data;
    //收藏类型：geren 个人，qiye 企业
    private String flag = "";

    public MyShouCangAdapter(Context context ,List<MyFengXianBean> data,String flag){
        this.context = context;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoucang_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * With a flag other than the two values, neither branch runs, so the text style and the three
     * optional views stay as the layout defines them.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //个人。。。等样式
        if("geren".equals(flag)){
            //公司名
            holder.txtCompany.setTextColor(context.getResources().getColor(R.color.btn_text_nor2));
            holder.txtCompany.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.layFr.setVisibility(View.GONE);
            holder.imgLocal.setVisibility(View.GONE);
            holder.txtLocal.setVisibility(View.GONE);
        }else if("qiye".equals(flag)){
            //公司名
            holder.txtCompany.setTextColor(context.getResources().getColor(R.color.txt_yj_gsname));
            holder.txtCompany.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.layFr.setVisibility(View.VISIBLE);
            holder.imgLocal.setVisibility(View.VISIBLE);
            holder.txtLocal.setVisibility(View.VISIBLE);
        }

        String picUrl = data.get(position).getStrSsr();
        // Only a string starting with "http" (which also matches "https") is loaded as a remote
        // image. Null, empty or any other value loads the bundled logo instead. Loading in both
        // branches also replaces whatever image a recycled row was showing.
        if(picUrl != null && picUrl.startsWith("http")) {
            Glide.with(context).load(picUrl).into(holder.imgIcon);
        }else{
            Glide.with(context).load(R.mipmap.logo).into(holder.imgIcon);
        }

        //公司
        holder.txtCompany.setText(data.get(position).getStrSsr2());
        //姓名
        holder.txtFrName.setText(data.get(position).getStrBssr());
        //地址
        holder.txtLocal.setText(data.get(position).getStrBssr2());

        // The toast text is read from the list at tap time, using the position from bind time, so
        // it reflects the list's contents at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(context,data.get(position).getStrBssr());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once. The address icon and text are toggled together with
     * the person block.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtCompany;
        LinearLayout layFr;
        TextView txtFrName;
        ImageView imgLocal;
        TextView txtLocal;

        public MyViewHolder(View view) {
            super(view);
            //公司的图标
            imgIcon = (ImageView) view.findViewById(R.id.img_sc_icon);
            //公司名
            txtCompany = (TextView) view.findViewById(R.id.txt_sc_gsname);
            //个人描述
            layFr = (LinearLayout) view.findViewById(R.id.lay_sc_fr);
            //个人描述：姓名
            txtFrName = (TextView) view.findViewById(R.id.txt_sc_ryname);
            //地址
            imgLocal = (ImageView) view.findViewById(R.id.img_sc_local);
            txtLocal = (TextView) view.findViewById(R.id.txt_sc_local);
        }
    }
}
