package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class QiYeBaoGaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<LebalBean> data;
    OnitemClick onitemClick;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder matches to choose a
     * layout and a holder class.
     */
    private static final int TYPE_TOPER = 2;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER =1;
    /**
     * Rewritten on every getItemCount call and read by getItemViewType and onBindViewHolder, so
     * those methods rely on RecyclerView having asked for the count first.
     */
    int count = 0;
    /**
     * Tab index stored by changeTabItem.
     */
    int checkTab = 0;
    public QiYeBaoGaoAdapter(Context context, List<LebalBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout into its own holder; a type code outside the three
        // constants falls through to return null.
        if (viewType == TYPE_TOPER){
            View view = LayoutInflater.from(context).inflate(R.layout.img_recy_top_layout,parent,false);
            ViewHolderTop holder = new ViewHolderTop(view);
            return holder;
        }else  if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.qybg_item_layout,parent,false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }else if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.recycle_footer_layout,parent,false);
            ViewHolder2 holder = new ViewHolder2(view);
            return holder;
        }
        return null;
    }
    @Override
    public int getItemViewType(int position) {
        // When there is data, the last position is the footer. For example, 4 entries give a count
        // of 5 and a footer at position 4. An empty list gives a count of 0, so no position ever
        // asks for a type.
        if (data.size() > 0) {
            if (position == (count - 1)) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }
    public void changeTabItem(int position){
        checkTab = position;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        //实现数据绑定holder里面的数据
        //TYPE_ITEM 显示一行数据，TYPE_FOOTER 显示版权信息
        int footerPosition = count -1 ;
        if (holder instanceof ViewHolderTop){
            ViewHolderTop holderTop = (ViewHolderTop) holder ;
            Glide.with(context).load(R.mipmap.imgchengzhang).into(holderTop.imgRecyTop);
            holderTop.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onitemClick.onItemClick(position);
                }
            });
        }else if (holder instanceof MyViewHolder){
            MyViewHolder itemHolder = (MyViewHolder) holder;
            // footerPosition is the footer, so only positions that index into data are bound here.
            if (position < footerPosition) {
                //显示正常的一行
                String imgUrl = data.get(position).getImgUrl();
                // A non-empty URL is loaded; otherwise the image is cleared.
                if (imgUrl != null && !"".equals(imgUrl)){
                    Glide.with(context).load(imgUrl).into(itemHolder.imageView);
                }else {
                    // Clearing matters because this holder may have been recycled from a row that
                    // showed another image.
                    Glide.with(context).load((String) null).into(itemHolder.imageView);
                }
                itemHolder.txtTitle.setText(data.get(position).getName());
                itemHolder.txtLabel1.setText(data.get(position).getLabel1());
                itemHolder.txtLabel2.setText(data.get(position).getLabel2());
                String label3 = data.get(position).getLabel3();
                // A non-empty label3 is shown as a green badge. Otherwise an entry whose sId is
                // "41009" hides the badge, and every other entry shows a fixed orange label.
                if (label3 != null && !"".equals(label3)){
                    itemHolder.framLabel3.setVisibility(View.VISIBLE);
                    itemHolder.txtLabel3.setText(data.get(position).getLabel3());
                    itemHolder.framLabel3.setBackgroundResource(R.drawable.bg_0cb893_radiu10);
                    itemHolder.txtLabel3.setTextColor(Color.parseColor("#25D0AB"));
                }else {
                    // Every branch sets visibility, background and text explicitly, because the
                    // holder may carry another row's badge.
                    if ("41009".equals(data.get(position).getsId())) {
                        itemHolder.framLabel3.setVisibility(View.GONE);
                    } else {
                        itemHolder.framLabel3.setVisibility(View.VISIBLE);
                        itemHolder.framLabel3.setBackgroundResource(R.drawable.bg_bk_c25026_radiu10);
                        itemHolder.txtLabel3.setText("财税授权");
                        itemHolder.txtLabel3.setTextColor(Color.parseColor("#FF885C"));
                    }
                }
                itemHolder.txtInfo1.setText(data.get(position).getCompany());
                itemHolder.txtInfo2.setText(data.get(position).getReMark());
                itemHolder.txtSqrNum.setText(data.get(position).getStrCount1());
                itemHolder.txtRedNum.setText(data.get(position).getStrCount2());
                // The listener is replaced on each bind so that it carries this row's position.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onitemClick.onItemClick(position);
                    }
                });
            }
        }else if (holder instanceof ViewHolder2){
            ViewHolder2 holder2 = (ViewHolder2)holder;
            // The footer text is constant and does not depend on the data.
            holder2.txtView.setText("©示例科技有限公司");
        }
    }

    @Override
    public int getItemCount() {
        // Resetting count to 0 first means an emptied list reports no rows at all, not even the
        // footer.
        count = 0;
       if (data.size() > 0){
           count = data.size() + 1;
       }
        return count;
    }

    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick = onitemClick;
    }

    public interface OnitemClick{
        void onItemClick(int position);
    }
    class ViewHolderTop extends RecyclerView.ViewHolder{
        ImageView imgRecyTop;
        public ViewHolderTop(View itemView) {
            super(itemView);
            imgRecyTop = itemView.findViewById(R.id.img_recy_top);
        }
    }
    class ViewHolder2 extends RecyclerView.ViewHolder{
         TextView txtView;
        public ViewHolder2(View itemView) {
            super(itemView);
            txtView = itemView.findViewById(R.id.txt_recy_footer);
        }
    }
    /**
     * Holds one report row's views; the label3 text sits inside framLabel3, so the whole badge can
     * be hidden at once.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        android.widget.ImageView imageView;
        TextView txtTitle;
        TextView txtLabel1;
        TextView txtLabel2;
        FrameLayout framLabel3;
        TextView txtLabel3;
        TextView txtInfo1;
        TextView txtInfo2;
        TextView txtSqrNum;
        TextView txtRedNum;
        FrameLayout framLjsq;
        public MyViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.img_qybg_item);
            txtTitle = view.findViewById(R.id.txt_qybg_item_title);
            txtLabel1 = view.findViewById(R.id.txt_qybg_item_label1);
            txtLabel2 = view.findViewById(R.id.txt_qybg_item_label2);
            framLabel3 = view.findViewById(R.id.fram_qybg_item_label3);
            txtLabel3 = view.findViewById(R.id.txt_qybg_item_label3);
            txtInfo1 = view.findViewById(R.id.txt_qybg_item_des1);
            txtInfo2 = view.findViewById(R.id.txt_qybg_item_des2);
            txtSqrNum = view.findViewById(R.id.txt_qybg_item_sqnum);
            txtRedNum = view.findViewById(R.id.txt_qybg_item_llnum);
            framLjsq = view.findViewById(R.id.fram_qybg_item_ljsq);
        }
    }
}
