/*
 * Backs a grid of ApplyTable entries, each showing an image loaded by Glide and a name. A single
 * edit flag switches every cell between a plain look and an edit look with an add or delete
 * marker. setEdit stores the flag and calls notifyDataSetChanged so that every cell is rebound
 * through getView and initializeViews. In edit mode, taps on unselected entries are forwarded to
 * the OnItemClickListenerEdit set by the caller.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.bean.AllInterface;
import example.com.xiniuweishi.bean.ApplyTable;

import java.util.List;

public class AllGridAdapter extends BaseAdapter {

	private List<ApplyTable> mTables;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean edit = false;
	private AllInterface.OnItemClickListenerEdit mOnItemClickListenerEdit;

	public AllGridAdapter(Context context, List<ApplyTable> mTables) {
		this.mTables = mTables;
		// Glide loads use the application instance from AppIns, while inflation uses the context
		// passed in.
		mContext = AppIns.getInstance();
		mInflater = LayoutInflater.from(context);
	}

	public void setEdit(boolean edit){
		this.edit = edit;
		// The rebind is what makes the new edit state visible, since initializeViews reads edit on
		// every bind.
		notifyDataSetChanged();
	}

	public boolean getEdit(){
		return this.edit;
	}

	public void setOnItemClickListenerEdit(AllInterface.OnItemClickListenerEdit listener){
		this.mOnItemClickListenerEdit = listener;
	}

	@Override
	public int getCount() {
		return mTables.size();
	}

	@Override
	public Object getItem(int position) {
		return mTables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// Each inflated cell gets one holder, stored as its tag; recycled cells skip the lookup
		// and are simply rebound for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_apply, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		initializeViews(position,(ApplyTable) getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final int position,final ApplyTable applyTable, final ViewHolder holder) {
		String imgUrl = applyTable.getImgUrl();
		Glide.with(mContext).load(imgUrl).into(holder.mImageView);
		holder.mTextView.setText(applyTable.getName());

		if(edit ){
			holder.iv_add.setVisibility(View.VISIBLE);
			// A selected entry shows img_del and clears the marker's own listener. An unselected
			// entry shows img_add and gets a root click listener that passes the position and
			// entry to the edit listener, doing nothing when no listener is set.
			if(applyTable.isSelected()){
				holder.iv_add.setImageResource(R.mipmap.img_del);
				holder.iv_add.setOnClickListener(null);
			}else{
				holder.iv_add.setImageResource(R.mipmap.img_add);
				holder.rl_root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnItemClickListenerEdit!=null){
							mOnItemClickListenerEdit.onItemClick(v,position,applyTable);
						}
					}
				});
			}
			holder.rl_root.setBackgroundResource(R.drawable.bg_13161e);
			holder.vLine.setVisibility(View.VISIBLE);
		}else{
			holder.vLine.setVisibility(View.GONE);
			holder.iv_add.setVisibility(View.GONE);
			// Outside edit mode the root background is made fully transparent, which removes the
			// edit background from a recycled cell.
			holder.rl_root.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	protected class ViewHolder {
		ImageView mImageView,iv_add;
		TextView mTextView;
		RelativeLayout rl_root;
		View vLine;

		public ViewHolder(View root_view) {
			mImageView = (ImageView) root_view.findViewById(R.id.iv_channel_logo);
			mTextView = (TextView) root_view.findViewById(R.id.tv_channel_name);
			iv_add=(ImageView)root_view.findViewById(R.id.iv_add);
			rl_root=(RelativeLayout)root_view.findViewById(R.id.rl_root);
			vLine=root_view.findViewById(R.id.vi_menu_edt2);
		}
	}
}
