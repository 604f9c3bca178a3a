/*
 * Supplies a grid or list of images from a list of url strings, loading each picture with Glide.
 * Row views are recycled through a ViewHolder held in the view's tag. Empty url strings show the
 * local gray logo instead.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    Context context;
    List<String> lists;

    public PictureAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is offered. A recycled view already carries the
        // holder that was stored in its tag here.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the layout file are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_zqtz_pic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the exact empty string takes the placeholder branch. Both branches go through
        // Glide, so a recycled ImageView's earlier request is replaced.
        if ("".equals(lists.get(position))){
            Glide.with(context).load(R.mipmap.gray_logo).into(holder.imageView);
        }else{
            Glide.with(context).load(lists.get(position)).into(holder.imageView);
        }

        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
    }
}
