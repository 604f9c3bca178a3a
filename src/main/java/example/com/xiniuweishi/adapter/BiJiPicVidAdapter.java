/*
 * Feeds a grid of picture and video thumbnails, each with a selectable corner button, and keeps
 * each item's checked state in a map keyed by item id. The selection is shared with other screens
 * through the static idLists and choiceCount on PicOrVideoListAdapter. After each change, the
 * count label of the activity chosen by flag is refreshed. showType decides whether the button
 * shows, and "all_choice" marks items as they are bound. A tap on any button switches the mode to
 * "edit" and redraws the grid.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.BlzcPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.CyyzsPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.EditPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.SjPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.XmPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.ZccsPicOrVideoActivity;
import example.com.xiniuweishi.avtivity.ZjPicOrVideoActivity;
import example.com.xiniuweishi.bean.ApplyTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BiJiPicVidAdapter extends BaseAdapter {

    Context context;
    ArrayList<ApplyTable> lists;
    /**
     * Filled with false for each id in the constructor. getView unboxes the value, so the id of
     * every bound item must already be a key here. Items that share an id share one state.
     */
    Map<String, Boolean> maps;
    /**
     * Chooses whose txtCheckNum is updated: "project", "ziJin", "buLiangZiChan", "ziChanChuShou",
     * "zhuYe", "shangJi" or "cyyzs". Any other value updates no label.
     */
    String flag = "";
    String showType = "";
    int mCount = 0;

    public BiJiPicVidAdapter(Context context, ArrayList<ApplyTable> lists, String Showtype,int mCount,String myFlag) {
        this.context = context;
        this.lists = lists;
        showType = Showtype;
        this.mCount = mCount;
        flag = myFlag;
        maps = new HashMap<String, Boolean>();
        for (int i = 0; i < this.lists.size(); i++) {
            maps.put(lists.get(i).getId(), false);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The four views are cached in a holder stored as the view's tag when first inflated, and
        // recycled views reuse that holder.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_picture_item, null);
            holder = new ViewHolder();
            holder.framShanchu = (FrameLayout) convertView
                    .findViewById(R.id.fram_shanchu_pic);
            holder.imgShanchu = (ImageView) convertView
                    .findViewById(R.id.img_shanchu_pic);
            holder.mImageView = (RoundedImageView) convertView
                    .findViewById(R.id.gdview_pictures);
            holder.imgVdPlay = (ImageView) convertView
                    .findViewById(R.id.img_gdview_vdplay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //右上角按钮显示逻辑
        if("edit".equals(showType)){//显示
            holder.framShanchu.setVisibility(View.VISIBLE);
        }else if("all_choice".equals(showType)){//全选
            holder.framShanchu.setVisibility(View.VISIBLE);
            holder.imgShanchu.setImageResource(R.mipmap.green_group);
            maps.put(lists.get(position).getId(), true);
            if (!PicOrVideoListAdapter.idLists.contains(lists.get(position).getId())) {
                PicOrVideoListAdapter.idLists.add(lists.get(position).getId());
            }
            if("project".equals(flag)){
                XmPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if("ziJin".equals(flag)){
                ZjPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if("buLiangZiChan".equals(flag)){ //不良资产
                BlzcPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if("ziChanChuShou".equals(flag)){ //资产出售
                ZccsPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if("zhuYe".equals(flag)){         //主页
                EditPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if ("shangJi".equals(flag)){
                SjPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }else if ("cyyzs".equals(flag)){
                CyyzsPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
            }
        }else{//不显示
            holder.framShanchu.setVisibility(View.GONE);
        }
        // Runs after the mode branch and overrides its image with the map state. In "all_choice"
        // the map entry was just set to true, so the image stays green.
        if (maps.get(lists.get(position).getId())) {
            holder.imgShanchu.setImageResource(R.mipmap.green_group);
        } else {
            holder.imgShanchu.setImageResource(R.mipmap.gray_group);
        }
        holder.framShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked item becomes checked, raises choiceCount and appends its id. A
                // checked item becomes unchecked, lowers choiceCount and has matching ids removed
                // from idLists. For example, with two items checked choiceCount is 2, and tapping
                // one of them brings it to 1.
                boolean isChecked = maps.get(lists.get(position).getId());
                maps.put(lists.get(position).getId(), !isChecked);
                if (!isChecked) {
                    PicOrVideoListAdapter.choiceCount = PicOrVideoListAdapter.choiceCount + 1;
                    PicOrVideoListAdapter.idLists.add(lists.get(position).getId());
                } else {
                    PicOrVideoListAdapter.choiceCount = PicOrVideoListAdapter.choiceCount - 1;
                    String idItem = lists.get(position).getId();
                    for (int i = 0; i < PicOrVideoListAdapter.idLists.size(); i++) {
                        if (PicOrVideoListAdapter.idLists.get(i).equals(idItem)) {
                            PicOrVideoListAdapter.idLists.remove(i);
                        }
                    }
                }
                if("project".equals(flag)){
                    XmPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if("ziJin".equals(flag)){
                    ZjPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if("buLiangZiChan".equals(flag)){//不良资产
                    BlzcPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if("ziChanChuShou".equals(flag)){//资产出售
                    ZccsPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if("zhuYe".equals(flag)){ //主页
                    EditPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if ("shangJi".equals(flag)){
                    SjPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }else if ("cyyzs".equals(flag)){
                    CyyzsPicOrVideoActivity.txtCheckNum.setText("" + PicOrVideoListAdapter.idLists.size());
                }
                // Leaving "all_choice" here keeps the redraw from re-selecting every item. The
                // buttons stay visible and show each item's stored state.
                showType = "edit";
                notifyDataSetChanged();
            }
        });
        Glide.with(context).load(lists.get(position).getImgUrl()).into(holder.mImageView);
        // A URL ending in ".mp4" shows the play overlay. The URL must not be null, since endsWith
        // is called on it.
        if (lists.get(position).getImgUrl().endsWith(".mp4")) {
            holder.imgVdPlay.setVisibility(View.VISIBLE);
        } else {
            holder.imgVdPlay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the views cached in the convertView tag.
     */
    class ViewHolder {
        ImageView imgShanchu,imgVdPlay;
        RoundedImageView mImageView;
        FrameLayout framShanchu;
    }
}
