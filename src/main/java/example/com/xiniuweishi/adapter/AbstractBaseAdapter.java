/*
 * Turns a list into ListView rows through a template. getView inflates a row only when no recycled
 * view is offered, keeps the subclass's holder in the row's tag, and binds the item at that
 * position on every call. Subclasses supply the layout id, a fresh holder and the binding step.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter: the subclass names the row layout (onBindLayout), makes a holder for it
 * (onCreateViewHolder) and fills the holder for one item (onBindViewHolder). Rows and holders
 * are reused. The list given to the constructor is the one shown, so callers change that list and
 * then call notifyDataSetChanged.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> datas;

    public AbstractBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no items and getItem's
        // unguarded datas.get is not reached.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(onBindLayout(), parent, false);
            holder = onCreateViewHolder();
            holder.initWidget(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so the binder must set every widget. Otherwise a
        // reused row keeps the previous item's values.
        onBindViewHolder(holder, getItem(position), position);
        return convertView;
    }

    public abstract int onBindLayout();

    public abstract AbstractViewHolder onCreateViewHolder();

    public abstract void onBindViewHolder(AbstractViewHolder holder, T data, int position);
}
