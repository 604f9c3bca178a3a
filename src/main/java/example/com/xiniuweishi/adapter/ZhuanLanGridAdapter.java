/*
 * Fills a grid with one cell per LebalBean, showing the bean's name, its image loaded through
 * Glide, and a marker image only while the bean is selected. getView reuses cells through a
 * ViewHolder stored in the view's tag, so the three child lookups run only when a cell is first
 * inflated. updateData swaps the backing list, and the grid redraws from it only after the caller
 * notifies it of the change.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;

import java.util.List;

public class ZhuanLanGridAdapter extends BaseAdapter {
	Context context;
	List<LebalBean> lists;

	public ZhuanLanGridAdapter(Context context, List<LebalBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an error.
		return lists == null ? 0 : lists.size();

	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	public void updateData(List<LebalBean> updatelists) {
		lists = updatelists;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wdzl_gridview_item, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_wdzl_gdview_logo);
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_wdzl_gdview_name);
			holder.imgPoint= (ImageView) convertView.findViewById(R.id.img_wdzl_gdview_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a reused cell may still show the marker left
		// by the bean it displayed before.
		if (lists.get(position).isSelect()){
			holder.imgPoint.setVisibility(View.VISIBLE);
		}else{
			holder.imgPoint.setVisibility(View.GONE);
		}

		holder.mTextView.setText(lists.get(position).getName());
		String imgUrl = lists.get(position).getImgUrl();
		Glide.with(context).load(imgUrl).into(holder.mImageView);
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView,imgPoint;
		TextView mTextView;
	}

}
