/*
 * Shows saved search history names (SearchLishiBean) with a delete control on each row, supplying
 * the row layout, holder and bind step to AbstractBaseAdapter. A delete tap removes the entry from
 * this adapter's list and refreshes through setData. It then rewrites the "labels" string in the
 * "zcCookie" preferences as the remaining names joined by commas.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.listbean.SearchLishiBean;

import java.util.List;

public class LishiAdapter extends AbstractBaseAdapter<SearchLishiBean> {
    private Context context;
    private List<SearchLishiBean> data;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    public LishiAdapter(Context context, List<SearchLishiBean> data) {
        super(context, data);
        this.context = context;
        this.data=data;
        // The preferences and a single editor are opened once here and reused by every delete tap.
        share = context.getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
    }
    public void setData(List<SearchLishiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AbstractViewHolder onCreateViewHolder() {
        AbstractViewHolder holder = new LishiHolder();
        return holder;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder abstractViewHolder, SearchLishiBean bean, int position) {
        LishiHolder holder = (LishiHolder) abstractViewHolder;
        holder.tv_content.setText(bean.getName());
        holder.fram_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was bound.
                data.remove(position);
                setData(data);
                if (data.size() > 0) {
                    // The first name seeds the builder and each later one is prefixed with a
                    // comma, so names a, b, c become "a,b,c" with no trailing comma.
                    StringBuilder str=new StringBuilder(data.get(0).getName());
                    for (int i = 1; i < data.size(); i++) {
                        str.append("," + data.get(i).getName());
                    }
                     edit.putString("labels",str.toString());
                     edit.commit();
                }else {
                     // An emptied history is stored as an empty string rather than by removing the
                     // key.
                     edit.putString("labels","");
                     edit.commit();
                }
            }
        });

    }

    @Override
    public int onBindLayout() {
        return R.layout.item_search_lishi;
    }

    private class LishiHolder extends AbstractViewHolder {
        private TextView tv_content;
        private FrameLayout fram_del;



        @Override
        public void initWidget(View root) {
            tv_content = (TextView) root.findViewById(R.id.tv_item_search_lishi_name);
            fram_del = (FrameLayout) root.findViewById(R.id.fram_item_search_lishi_del);
        }

    }


}
