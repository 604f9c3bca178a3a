/*
 * Shows a RecyclerView list of guarantors with one editable row per DanBaoRenBean, titled by its
 * 1-based position. Each row shows either a delete frame or an arrow icon, chosen by whether the
 * bean has a personnel id. Taps on the name field and the delete frame are passed to the two
 * listeners registered from outside, together with the row position. Typing into any row
 * overwrites one shared field, stringInfo. Calling changeEdtState turns on focusability for every
 * name field on the next bind.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.DanBaoRenBean;

import java.util.List;

/**
 * 担保人列表Adapter
 */
public class AddJkrAdapter extends RecyclerView.Adapter<AddJkrAdapter.MyViewHolder> {
    Context context;
    List<DanBaoRenBean> datas;
    /**
     * Set to true by changeEdtState; once set, nothing in this class clears it.
     */
    boolean changeSatte = false;
    private OnItemClickListener mOnItemClickListener;// 声明点击事件接口
    private DelateItemClickListener mDelateItemClickListener;// 声明删除点击事件接口
    /**
     * Holds the text from whichever row's name field changed last, because every row's watcher
     * writes to this one field.
     */
    public String  stringInfo = "";

    public AddJkrAdapter(Context context, List<DanBaoRenBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_jkr_itemlayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  final MyViewHolder holder, final int position) {
        // The holder is marked non-recyclable, so it is not reused for another position while it
        // is bound to this one.
        holder.setIsRecyclable(false);
        // Titles are 1-based: position 0 gives "担保人1".
        String nowPosition = String.valueOf(position+1);
        holder.txtTitle.setText("担保人" + nowPosition);
        holder.edtName.setHint("请填写担保人相关信息");
        // "".equals(...) is false for null, so a bean with a null personnel id takes the delete
        // branch, the same as one with a real id.
        if(!"".equals(datas.get(position).getPersonnelId())){
            holder.framDelate.setVisibility(View.VISIBLE);
            holder.imgGenDuo.setVisibility(View.GONE);
        }else {
            holder.framDelate.setVisibility(View.GONE);
            holder.imgGenDuo.setVisibility(View.VISIBLE);
        }
        holder.edtName.setText(datas.get(position).getName());//显示担保人名字
        // Hides the underline only on the last row. With 3 beans, that is position 2.
        if (position == datas.size()-1){
            holder.vLine.setVisibility(View.GONE);
        }
        // While changeSatte is false these calls are skipped, so the field keeps the focus
        // settings from the item layout.
        if (changeSatte){
            holder.edtName.setFocusable(true);
            holder.edtName.setFocusableInTouchMode(true);
        }

        //TextWatcher内容改变
        holder.edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each bind adds another watcher to the field. All of them write the latest full
                // text of that field here.
                stringInfo =  s.toString();
            }
        });

        //设置点击事件---编辑文字,并且赋值
        holder.edtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not a position read again at click
                // time.
                mOnItemClickListener.onClick(v, position);
            }
        });
        //设置点击事件----删除点击事件
        holder.framDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelateItemClickListener.onDelateItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 改变编辑框状态
     */
    public void changeEdtState(){
        // notifyDataSetChanged rebinds every visible row, so the focus settings take effect at
        // once.
        changeSatte = true;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitle;
        EditText edtName;
        FrameLayout framDelate;
        ImageView imgGenDuo;
        View vLine;//下划线
        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_add_jkr_title);
            edtName = itemView.findViewById(R.id.edt_add_jkr_name);
            framDelate = itemView.findViewById(R.id.fram_add_jkr_delate);
            imgGenDuo =itemView.findViewById(R.id.img_add_jkr_jt);
            vLine = itemView.findViewById(R.id.vline_add_jkr);
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //删除点击事件接口
    public interface DelateItemClickListener{
        void onDelateItemClick(View view, int position);
    }

    public void setOnDelateItemClickListener(DelateItemClickListener mDelateItemClickListener) {
        this.mDelateItemClickListener = mDelateItemClickListener;
    }
}
