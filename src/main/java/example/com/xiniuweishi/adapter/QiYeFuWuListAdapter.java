/*
 * Shows enterprise service entries as RecyclerView rows, each with a Glide-loaded picture, a title
 * from getName and a line from getLabel1. Each row's apply button reports its bound position
 * through OnBtnClick. That listener must be registered with setOnBtnClickLintener before any tap,
 * because the handler calls it directly. onCreateViewHolder always builds the same ViewHolder,
 * which is why onBindViewHolder can cast every holder to that type.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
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

public class QiYeFuWuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LebalBean> mLists;
    private Context  mContext;
    public QiYeFuWuListAdapter(Context context, List<LebalBean> list) {
        this.mLists = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recy_qyfy_list_layout,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        ViewHolder mHolder = (ViewHolder)holder;
        String imgUrl = mLists.get(position).getImgUrl();

        // The URL goes to Glide unchecked, unlike the report adapter, which clears the image
        // explicitly for an empty URL.
        Glide.with(mContext).load(imgUrl).into(mHolder.imgPic);
        mHolder.mTxtTitle.setText(mLists.get(position).getName());
        mHolder.mTxtInfo.setText(mLists.get(position).getLabel1());
        //申请按钮
        mHolder.framSqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifying the adapter after list
                // changes keeps this value current.
                onBtnClick.onBtnClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Child views are looked up once per inflated row and reused on every later bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgPic;
        TextView mTxtTitle;
        TextView mTxtInfo;
        TextView mTxtNumber;
        FrameLayout framSqBtn;
        public ViewHolder(View view){
            super(view);
            imgPic = view.findViewById(R.id.img_qyfw_pic);
            mTxtTitle = view.findViewById(R.id.txt_qyfw_biaoti);
            mTxtInfo = view.findViewById(R.id.txt_qyfw_info);
            mTxtNumber  = view.findViewById(R.id.txt_qyfw_num);
            framSqBtn = view.findViewById(R.id.fram_qyfw_ljsq);
        }
    }
    /* 点击立即申请的接口回调*/
    public  interface  OnBtnClick{
        void onBtnClick(int position);
    }
    /**
     * Stays null until setOnBtnClickLintener is called, and the apply button handler reads it
     * without a check.
     */
    private OnBtnClick onBtnClick;
    public void setOnBtnClickLintener(OnBtnClick onBtnClick){
        this.onBtnClick = onBtnClick;
    }

}
