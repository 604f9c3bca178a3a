/*
 * Lists groups of pictures and videos, each group headed by its name and followed by a grid filled
 * by a BiJiPicVidAdapter. The caller supplies the groups and a count through updateData, and a
 * display mode through setShowType. The constructor's flag, the show type and the count are all
 * handed to each nested grid adapter. Tapping a grid cell opens MyVedioPlayActivity for items
 * typed "2" and SeePictureActivity for any other type, passing the item's image url.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.MyVedioPlayActivity;
import example.com.xiniuweishi.avtivity.SeePictureActivity;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class PicOrVideoListAdapter extends RecyclerView.Adapter<PicOrVideoListAdapter.myViewHolder> {

    private Context context;
    private ArrayList<TypeApplyTable> data;
    private String flag = "";
    private String showtype = "";
    /**
     * Replaced on each bind, so it holds the grid adapter of the row bound most recently.
     */
    private BiJiPicVidAdapter adapter;
    private int mCount = 0;
    public static List<String> idLists = new ArrayList<>();
    public static int choiceCount;

    public PicOrVideoListAdapter(Context context, String flag) {
        this.context = context;
        this.flag = flag;
    }

    /**
     * Only stores the list and count and does not refresh the view. The caller must call
     * notifyDataSetChanged or setShowType afterwards for the change to appear.
     */
    public void updateData(ArrayList<TypeApplyTable> data, int count) {
        this.data = data;
        this.mCount = count;
    }

    /**
     * Rebinds every row, so each grid is rebuilt with the new mode.
     */
    public void setShowType(String showType) {
        this.showtype = showType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_vid_listitem, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {
        if (data != null && data.size() > 0) {
            final TypeApplyTable applyTables = data.get(position);
            String timeString = applyTables.getName();
            holder.item_time.setText(timeString);
            // Each bind builds a fresh grid adapter from this group's own list, with the current
            // show type, count and flag.
            adapter = new BiJiPicVidAdapter(context, applyTables.getList(), showtype, mCount, flag);
            holder.item_gridview.setVisibility(View.VISIBLE);
            holder.item_gridview.setAdapter(adapter);
            holder.item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // Type "2" marks a video. Both branches pass getImgUrl, under different extra
                    // keys: "videoUrl" or "imgUrl".
                    if ("2".equals(applyTables.getList().get(position1).getType())) {
                        Intent intent = new Intent(context, MyVedioPlayActivity.class);
                        intent.putExtra("videoUrl", applyTables.getList().get(position1).getImgUrl());
                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, SeePictureActivity.class);
                        intent.putExtra("imgUrl", applyTables.getList().get(position1).getImgUrl());
                        context.startActivity(intent);
                    }

                }
            });

        } else {
            holder.item_time.setText("");
            holder.item_gridview.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first updateData call, shows no rows.
        if (data == null)
            return 0;
        return data.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {
        private TextView item_time;
        public NoScrollGridView item_gridview;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            item_time = (TextView) itemView.findViewById(R.id.txt_picvid_item);
            item_gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview_picvid_item);
        }
    }
}
