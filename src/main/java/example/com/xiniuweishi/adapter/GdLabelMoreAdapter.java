/*
 * BaseAdapter for a grid or list of selectable labels taken from LebalBean. A parallel boolean
 * array, isCheck, records which positions are selected. choiceState flips one entry and getView
 * styles each cell from it. Unselected cells use a light style when the flag is "white" and a dark
 * style otherwise. Toggling does not redraw, so the caller must refresh the view to see the
 * change.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class GdLabelMoreAdapter extends BaseAdapter {

    Context context;
    List<LebalBean> lists;

    /**
     * Sized once from the list in the constructor and indexed by position, so the list must not
     * grow afterwards. It stays null when the list passed in is null.
     */
    public boolean[] isCheck;

    String mFlag="";
    public GdLabelMoreAdapter(Context context, List<LebalBean> lists) {
        this.context = context;
        this.lists = lists;

        if (lists!=null){
            isCheck = new boolean[lists.size()];
            for (int i=0;i<lists.size();i++){
                isCheck[i] = false;
            }
        }

    }
    
    /**
     * Same as the two-argument constructor but also stores the style flag. Passing "white" selects
     * the light unselected style.
     */
    public GdLabelMoreAdapter(Context context, List<LebalBean> lists,String flag) {
        this.context = context;
        this.lists = lists;
        mFlag = flag;

        if (lists!=null){
            isCheck = new boolean[lists.size()];
            for (int i=0;i<lists.size();i++){
                isCheck[i] = false;
            }
        }

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void choiceState(int position){

        // XOR with true negates the entry: false becomes true, true becomes false.
        isCheck[position]=isCheck[position]^true;
    }

    @Override
    public  View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view ==null){
            view =LayoutInflater.from(context).inflate(R.layout.gd_label_item,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.frameLayout =view.findViewById(R.id.fram_gdlabel_item);
            viewHolder.txt =  view.findViewById(R.id.txt_gdlabel_item);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        viewHolder.txt.setText(lists.get(position).getName());

        // A selected cell always gets the teal background, whatever the flag.
        if (isCheck[position]){
            viewHolder.frameLayout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
            viewHolder.txt.setTextColor(Color.parseColor("#1F222B"));
        }else{
            // Any flag other than "white", including the default empty string, gets the dark
            // unselected style.
            if ("white".equals(mFlag)){
                viewHolder.frameLayout.setBackgroundResource(R.drawable.bg_f6f6f6_kradiu14);
                viewHolder.txt.setTextColor(Color.parseColor("#13161E"));
            }else{
                viewHolder.frameLayout.setBackgroundResource(R.drawable.bg_2b2d34_radiu15);
                viewHolder.txt.setTextColor(Color.parseColor("#999FB1"));
            }
        }

        return view;
    }

    class ViewHolder{
        FrameLayout frameLayout;
        TextView txt;
    }
}
