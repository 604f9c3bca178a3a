/*
 * Shows a RecyclerView of app-menu groups. Each row shows a group's name, its introduction and a
 * grid of its entries, backed by a new AllGridAdapter. updateData supplies the groups along with a
 * VIP flag and a VIP-activation URL. setEdit switches every row and its grid between normal and
 * edit mode and refreshes the list. A grid tap reads the tapped entry's type string and starts the
 * matching activity. The extras passed are the entry's url, id and name, plus the stored flag and
 * vipUrl for the types that need them.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.CaiLiaoGongXuActivity;
import example.com.xiniuweishi.avtivity.ChanYeLianWebActivity;
import example.com.xiniuweishi.avtivity.KaiFaShangActivity;
import example.com.xiniuweishi.avtivity.MapCheckLandActivity;
import example.com.xiniuweishi.avtivity.MyGongYingLianActivity;
import example.com.xiniuweishi.avtivity.NewTrzActivity;
import example.com.xiniuweishi.avtivity.QiYeSevicesActivity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuo2Activity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuoActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdZhaoPaiGuaActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.TouRongZiActivity;
import example.com.xiniuweishi.avtivity.TouZiGaiSuanActivity;
import example.com.xiniuweishi.avtivity.TuDiGongXuActivity;
import example.com.xiniuweishi.avtivity.TuDiJiaoYiActivity;
import example.com.xiniuweishi.avtivity.YuJingActivity;
import example.com.xiniuweishi.avtivity.ZhaoTouBiaoActivity;
import example.com.xiniuweishi.avtivity.ZhuanXiangZhaiActivity;
import example.com.xiniuweishi.avtivity.ZiJinKuActivity;
import example.com.xiniuweishi.bean.AllInterface;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.util.ArrayList;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.ItemMenuOnlyActionViewHolder> {

    /**
     * Stays null until updateData runs; getItemCount reports 0 while it is null.
     */
    private ArrayList<TypeApplyTable> data ;
    /**
     * Read when a grid item is clicked, not when the row is bound, so a later updateData changes
     * the value passed to the next activity started.
     */
    private String flag;
    private String vipUrl;
    /**
     * Copied into each row's grid adapter on bind, so grids follow the mode of the last refresh.
     */
    private boolean edit = false;//一开始为不可编辑
    /**
     * Passed unchanged to every AllGridAdapter created in onBindViewHolder.
     */
    private AllInterface.OnItemClickListenerEdit editListener;
    private Context context;

    public AllAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the values and does not notify the adapter, so rows redraw only after the caller
     * or a later setEdit triggers a refresh.
     */
    public void updateData(ArrayList<TypeApplyTable> data,String flag,String vipUrl) {
        this.data = data;
        this.flag=flag;
        this.vipUrl=vipUrl;
    }


    /**
     * Refreshes all rows, because each bind rebuilds its grid adapter with the new mode.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return edit;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this adapter.
     */
    public ArrayList<TypeApplyTable> getAdapterData() {
        return data;
    }

    public void setEditListener(AllInterface.OnItemClickListenerEdit editListener) {
        this.editListener = editListener;
    }

    @Override
    public  ItemMenuOnlyActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every group row uses the same layout; viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.more_all_menu_item, parent, false);
        return new ItemMenuOnlyActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemMenuOnlyActionViewHolder holder, final int position) {

        // Edit mode gives a black row background and shows view1. Normal mode gives the dark color
        // "#13161E" and hides view1.
        if (edit) {
            holder.layMain.setBackgroundColor(Color.parseColor("#000000"));
            holder.view1.setVisibility(View.VISIBLE);
        } else {
            holder.layMain.setBackgroundColor(Color.parseColor("#13161E"));
            holder.view1.setVisibility(View.GONE);
        }
        // Final so the click listener below can use this bind's group.
        final TypeApplyTable applyTables = data.get(position);
        String name = applyTables.getName();
        String introduce = applyTables.getIntroduce();
        // A new grid adapter is made on every bind, so edit state and listener always match the
        // current fields.
        final AllGridAdapter adapter = new AllGridAdapter(context, applyTables.getList());
        adapter.setEdit(edit);
        adapter.setOnItemClickListenerEdit(editListener);
        holder.tv_name.setText(name);
        holder.tv_introduce.setText(introduce);
        holder.menu_more_gridview.setAdapter(adapter);


        // 按应用的type跳转到对应页面
        holder.menu_more_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Type is compared as a string. A null or unmatched type falls through every
                // branch and nothing starts.
                final String type = applyTables.getList().get(position1).getType();
                LogUtils.e("wu","///////"+type);
                // Type "0" opens SyMenuActivity with an empty "txtRight" and the VIP flag and URL.
                if ("0".equals(type)) {
                    Intent intent = new Intent(context, SyMenuActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("txtRight", "");
                    intent.putExtra("vipFlag", flag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    context.startActivity(intent);
                } else if ("1".equals(type)) {
                    Intent intent = new Intent(context, KaiFaShangActivity.class);
                    intent.putExtra("title", applyTables.getList().get(position1).getName());
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                } else if ("2".equals(type)||"10".equals(type)) {
                    Intent intent = new Intent(context, TouRongZiActivity.class);
                    intent.putExtra("title", applyTables.getList().get(position1).getName());
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    // TouRongZiActivity gets no VIP extras, unlike the branches for types "0" and
                    // "1".
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else if ("3".equals(type)){
                    Intent intent = new Intent(context,CaiLiaoGongXuActivity.class);
                    intent.putExtra("url",applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id",applyTables.getList().get(position1).getId());
                    context.startActivity(intent);
                } else if ("4".equals(type)){
                    Intent intent = new Intent(context,ShangJiHeZuoActivity.class);
                    intent.putExtra("url",applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id",applyTables.getList().get(position1).getId());
                    context.startActivity(intent);
                } else if ("5".equals(type)){
                    Intent intent = new Intent(context, TuDiGongXuActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    context.startActivity(intent);
                } else if ("6".equals(type) || "7".equals(type) || "8".equals(type)){
                    Intent intent = new Intent(context, QiYeSevicesActivity.class);
                    intent.putExtra("title", applyTables.getList().get(position1).getName());
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("type", applyTables.getList().get(position1).getType());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    context.startActivity(intent);
                } else if ("9".equals(type)){
                    Intent intent = new Intent(context, ZiJinKuActivity.class);
                    intent.putExtra("title", applyTables.getList().get(position1).getName());
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    context.startActivity(intent);
                }else if ("11".equals(type)){
                    // Type "11" also forwards its type string, like the "2"/"10" branch.
                    Intent intent = new Intent(context, ShangJiHeZuo2Activity.class);
                    intent.putExtra("title", applyTables.getList().get(position1).getName());
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }else if ("12".equals(type)){
                    // Types "12", "13" and "17" start their activities with no extras.
                    Intent intent = new Intent(context, TouZiGaiSuanActivity.class);
                    context.startActivity(intent);
                }else if ("13".equals(type)){
                    Intent intent = new Intent(context, YuJingActivity.class);
                    context.startActivity(intent);
                }else if ("14".equals(type)){
                    // Types "14", "20" and "21" all open ChanYeLianWebActivity. "14" is marked by
                    // the "from" extra, while "20" and "21" send an id and a "flag" extra of
                    // "dataReport" or "RiskMonitoring".
                    Intent intent = new Intent(context, ChanYeLianWebActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    intent.putExtra("from", "WuZhengOrZiZhi");
                    context.startActivity(intent);
                }else if ("15".equals(type)){
                    Intent intent = new Intent(context, TdsyzWebActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("16".equals(type)){
                    // Type "16" passes only the url.
                    Intent intent = new Intent(context, TuDiJiaoYiActivity.class);
                    intent.putExtra("url",applyTables.getList().get(position1).getUrl());
                    context.startActivity(intent);
                }else if ("17".equals(type)){
                    Intent intent = new Intent(context, MyGongYingLianActivity.class);
                    context.startActivity(intent);
                }else if ("18".equals(type)){
                    // Types "18" and "19" pass url, id and both VIP extras, each to its own
                    // activity.
                    Intent intent = new Intent(context, ZhaoTouBiaoActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("19".equals(type)){
                    Intent intent = new Intent(context, ZhuanXiangZhaiActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("20".equals(type)){
                    Intent intent = new Intent(context, ChanYeLianWebActivity.class);
                    intent.putExtra("url",applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("flag", "dataReport");
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("21".equals(type)){
                    Intent intent = new Intent(context, ChanYeLianWebActivity.class);
                    intent.putExtra("url",applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("flag", "RiskMonitoring");
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("22".equals(type)){
                    // Types "15" and "22" build identical intents for TdsyzWebActivity.
                    Intent intent = new Intent(context, TdsyzWebActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("23".equals(type)){
                    // Type "23" labels its source with the "from" extra "拟建项目".
                    Intent intent = new Intent(context, TdZhaoPaiGuaActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("id", applyTables.getList().get(position1).getId());
                    intent.putExtra("from","拟建项目");
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }else if ("24".equals(type)){
                    // Type "24" opens the map screen with the url and VIP extras but no id.
                    Intent intent = new Intent(context, MapCheckLandActivity.class);
                    intent.putExtra("url", applyTables.getList().get(position1).getUrl());
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }  else if ("25".equals(type)) {
                    // Type "25" passes only the VIP flag and URL.
                    Intent intent = new Intent(context, NewTrzActivity.class);
                    intent.putExtra("vipFlag",flag);
                    intent.putExtra("ktVipUrl",vipUrl);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats null data as an empty list, so the RecyclerView shows nothing before updateData
        // is called.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's views so each bind can set text, background and grid adapter without
     * searching the view tree again.
     */
    class ItemMenuOnlyActionViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_introduce;
        NoScrollGridView menu_more_gridview;
        LinearLayout layMain;
        View view1;

        public ItemMenuOnlyActionViewHolder(View itemView) {
            super(itemView);
            layMain = (LinearLayout) itemView.findViewById(R.id.lay_allmenu_main);
            tv_name = (TextView) itemView.findViewById(R.id.tv_allmenu_name);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_allmenu_introduce);
            view1 = itemView.findViewById(R.id.vi_menu_edt1);
            menu_more_gridview = (NoScrollGridView) itemView.findViewById(R.id.menu_more_gridview);
        }
    }
}
