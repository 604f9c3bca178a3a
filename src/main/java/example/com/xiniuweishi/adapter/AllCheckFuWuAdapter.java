/*
 * Shows a list of service groups, each as a title over a grid of labels the user can tick, and
 * caps the total number of ticked labels across all groups at totalCount. mFlag picks one of two
 * row layouts and its view ids ("black" or "white"). Binding a row builds a fresh grid adapter,
 * seeds it from each label's isSelect flag, and records that group's count and ids. A tap in a
 * grid is checked against the cap, then recounts the group from the grid adapter's isCheck array.
 * The tap also rebuilds the public strItemIds from every group's id set.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.FuWuBean;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.util.HashSet;
import java.util.List;

public class AllCheckFuWuAdapter extends RecyclerView.Adapter<AllCheckFuWuAdapter.MyViewHolder> {
    private Context context;
    private List<FuWuBean> lists;
    /**
     * Upper limit on checked labels summed over all groups; each tap on an unchecked label
     * compares it with mCount.
     */
    private int totalCount =-1;
    private String mFlag="";
    /**
     * Running total of checked labels in all groups, kept equal to the sum of cout.
     */
    int mCount = 0;
    int checkedCount = 0;
    /**
     * flag picks the layout; only "black" and "white" are matched in onCreateViewHolder and
     * MyViewHolder.
     */
    public AllCheckFuWuAdapter(Context context, List<FuWuBean> lists, int totalcount, String flag) {
        this.context=context;
        this.lists=lists;
        this.totalCount=totalcount;
        this.mFlag=flag;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if ("black".equals(mFlag)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.recycle_allfuwu_check_item, parent, false);
        }else if("white".equals(mFlag)){
            itemView = LayoutInflater.from(context).inflate(R.layout.recycle_allfuwu_check_item2, parent, false);
        }
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        NoScrollGridView gridview;
        /**
         * Top spacer that only the "white" layout has; it stays null for "black".
         */
        View eView;
        public MyViewHolder(View view){
            super(view);
            if ("black".equals(mFlag)) {
                txtTitle= view.findViewById(R.id.txt_xzfw_item);
                gridview = view.findViewById(R.id.gridview_xzfw_all);
            }else if("white".equals(mFlag)){
                txtTitle= view.findViewById(R.id.txt_xzfw_item2);
                gridview = view.findViewById(R.id.gridview_xzfw_all2);
                eView=view.findViewById(R.id.vtop_empty);
            }
        }

    }

    /**
     * cout[i] is the checked count of group i; count1 is the scratch counter for the row being
     * bound.
     */
    int[] cout = null; int count1 = -1; // every item Count
    /**
     * itemIds[i] holds the ids checked in group i; a set, so rebinding a row adds no duplicates.
     */
    HashSet<String>[] itemIds;
    public String strItemIds = "";

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (lists.size() > 0) {
            holder.txtTitle.setText(lists.get(position).getName());
            if ("white".equals(mFlag)) {
                // Only the first row keeps the top spacer in the "white" layout.
                if (position!=0) {
                    holder.eView.setVisibility(View.GONE);
                }
            }
            final List<LebalBean> lbLists = lists.get(position).getLbLists();
            // A new grid adapter is made on every bind, and the click listener below captures it,
            // so its isCheck array is the check state for this row.
            final GdLabelMoreAdapter adapter = new GdLabelMoreAdapter(context, lbLists, mFlag);
            holder.gridview.setAdapter(adapter);
            holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 取消GridView中Item选中时的默认背景色
            count1 = 0;
            // Both arrays are sized from lists.size() on the first bind only and reused
            // afterwards.
            if (cout == null) {
                cout = new int[lists.size()];
            }
            if (itemIds == null) {
                itemIds = new HashSet[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    itemIds[i] = new HashSet<String>();
                }
            }
            if (lbLists.size() > 0) {
                for (int i = 0; i < lbLists.size(); i++) {
                    // Labels flagged isSelect are marked checked in the grid and counted, so
                    // pre-selected labels count toward the cap.
                    if (lbLists.get(i).isSelect()) {
                        adapter.choiceState(i);
                        adapter.notifyDataSetChanged();
                        itemIds[position].add(lbLists.get(i).getsId());
                        count1++;
                    }
                }
                // Swaps the row's old count for the new one, so rebinding a row does not add
                // twice. Example: mCount 3, cout[2] 1, and a bind finding 2 selected gives 3 - 1 +
                // 2 = 4, with cout[2] = 2.
                mCount = mCount - cout[position] + count1;
                cout[position] = count1;
            }
            StringBuilder idsBuilder = new StringBuilder();
            for (HashSet<String> set : itemIds) {
                for (String s : set) {
                    if (idsBuilder.length() > 0) {
                        idsBuilder.append(",");
                    }
                    idsBuilder.append(s);
                }
            }
            // "".endsWith(s) is true only for an empty s, so the string is set only when some
            // group has ids. For example, ids {a,b} give "a,b,".
            if (!"".endsWith(idsBuilder.toString())) {
                strItemIds = idsBuilder.toString() + ",";
            }
            LogUtils.e("wu", "AAAAAAAAAA-----idds----" + strItemIds);
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // Whether the tapped label is already checked; unchecking is never blocked by
                    // the cap.
                    boolean isCheck1 = adapter.isCheck[position1];
                    // Example: totalCount 5 and mCount 5; tapping an unchecked label shows the
                    // toast and returns, while tapping a checked one goes on.
                    if ((totalCount - mCount) <= 0 && !isCheck1) {
                        ToastUtils.showLongToast(context, "最多可选择" + totalCount + "个条目！");
                        return;
                    } else {
                        // The counts below are read from adapter.isCheck after this call, so it
                        // must come first.
                        adapter.choiceState(position1);
                        adapter.notifyDataSetChanged();
                        checkedCount = 0;
                        int count2 = 0;
                        // Sums every other group's count, so mCount is rebuilt from cout rather
                        // than stepped by one.
                        for (int i = 0; i < cout.length; i++) {
                            if (i != position) {
                                count2 = count2 + cout[i];
                            }
                        }
                        for (int i = 0; i < lbLists.size(); i++) {
                            if (adapter.isCheck[i]) {
                                checkedCount++;
                            }
                        }
                        // Example: cout {2,1,0}, a tap in row 1 leaving 2 checked gives count2 =
                        // 2, cout[1] = 2 and mCount = 4.
                        cout[position] = checkedCount;
                        mCount = count2 + checkedCount;
                        LogUtils.e("wu", "当前所有选中的条目数=" + mCount);
                        // This group's ids are cleared and refilled from isCheck, so unchecked
                        // labels drop out.
                        itemIds[position].clear();
                        // The local list shadows the field and is the same label list as lbLists.
                        List<LebalBean> lists = AllCheckFuWuAdapter.this.lists.get(position).getLbLists();
                        for (int i = 0; i < lists.size(); i++) {
                            if (adapter.isCheck[i]) {
                                itemIds[position].add(lists.get(i).getsId());
                            }
                        }
                        StringBuilder builder = new StringBuilder();
                        // Rebuilt from every group, this replaces whatever binds set. Set
                        // order is not fixed, so id order can change between clicks.
                        for (HashSet<String> s : itemIds) {
                            for (String ss : s) {
                                if (builder.length() > 0) {
                                    builder.append(",");
                                }
                                builder.append(ss);
                            }
                        }
                        strItemIds = builder.toString();
                        LogUtils.e("wu", "所有选中的条目ids---------" + strItemIds);
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return null == lists ? 0 : lists.size();
    }
}
