/*
 * Binds a list of XiangMuBean entries to a RecyclerView, with one yj_fg_all_itemlayout row per
 * element. onCreateViewHolder inflates the row, and MyViewHolder looks up every child view once.
 * onBindViewHolder reads the bean at the bound position and fills or hides each part of the row:
 * logo and badge icons through Glide, a tagged title, a nine-grid gallery, three labels, a
 * demand/supply block and an HTML body in a WebView. Flag is fixed at construction and decides
 * whether the bottom bar and contact area appear. Taps on the contact text, the row and the share
 * area are handed by position to callbacks that callers register through the setter methods.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.view.NoTouchWebView;
import example.com.xiniuweishi.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class Yj_Fgment_AllAdapter extends RecyclerView.Adapter<Yj_Fgment_AllAdapter.MyViewHolder> {
    Context context;
    /**
     * The adapter keeps the caller's list reference and reads it by position on every bind and
     * again inside click handlers, so the caller must keep it in step with the notify calls it
     * makes.
     */
    List<XiangMuBean> data;
    /**
     * 是否是新的Fragment(YjFgment)结构所引用此适配器
     */
    private String Flag="";

    /**
     * Flag is only compared with "AllMenu" in onBindViewHolder. Any other value, null included,
     * takes the branch that shows the bottom bar and contact area.
     */
    public Yj_Fgment_AllAdapter(Context context, List<XiangMuBean> data,String Flag) {
        this.context = context;
        this.data = data;
        this.Flag = Flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while still giving it
        // the parent's layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.yj_fg_all_itemlayout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        //总资源界面item样式
        if("AllMenu".equals(Flag)){
            //判断是否是新的Fragment(YjFgment)结构所引用此适配器, 用于不显示 查看次数和点赞数
            holder.layBottomPart.setVisibility(View.GONE);
            //联系TA布局 隐藏
            holder.layLianXi.setVisibility(View.GONE);
        }else{
            // Both branches set visibility so that each bound row follows Flag rather than
            // whatever the layout file defaults to.
            holder.layBottomPart.setVisibility(View.VISIBLE);
            //联系TA布局 显示
            holder.layLianXi.setVisibility(View.VISIBLE);
        }

        //头像
        if(!"".equals(data.get(position).getLogoUrl())){
            // Glide binds the request to this ImageView, so a later load into the same recycled
            // view replaces a load that is still pending.
            Glide.with(context).load(data.get(position).getLogoUrl()).into(holder.imageView);
        }
        //公司名字
        holder.txtComName.setText(data.get(position).getCompanyName());
        //公司简介
        holder.txtLabInfo.setText(data.get(position).getLabelName1());
        //VIP图标
        if(!"".equals(data.get(position).getStrVipIcon())){
            // The VIP, star and certification icons all follow one rule. An empty URL hides the
            // ImageView, and anything else shows it and loads the URL. Because "".equals(null) is
            // false, a null URL also takes the load branch.
            holder.imgVip.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrVipIcon()).into(holder.imgVip);
        }else{
            holder.imgVip.setVisibility(View.GONE);
        }

        //明星图标
        if(!"".equals(data.get(position).getStrStarIcon())){
            holder.imgStar.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrStarIcon()).into(holder.imgStar);
        }else{
            holder.imgStar.setVisibility(View.GONE);
        }

        //认证图标
        if(!"".equals(data.get(position).getStrConfirmIcon())){
            holder.imgConfim.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.get(position).getStrConfirmIcon()).into(holder.imgConfim);
        }else {
            holder.imgConfim.setVisibility(View.GONE);
        }

        //联系图标
        String strUpData = data.get(position).getStrUpData();
        // Only the exact strings "true" and "false" change the contact text and refresh icon. Any
        // other value, including null, leaves both as they were.
        if("true".equals(strUpData)){
            holder.txtLianXi.setText("刷新");
            //刷新图标
            holder.imgUpdata.setVisibility(View.VISIBLE);
        }else if("false".equals(strUpData)){
            holder.txtLianXi.setText("联系TA");
            //刷新图标
            holder.imgUpdata.setVisibility(View.GONE);
        }

        //获取阶段和阶段信息
        String jieduan = data.get(position).getJieduan();
        String jieduan_info = data.get(position).getJieduan_info();
        //咨询次数信息
        String zxcs_info = data.get(position).getZxcs_info();
        //项目名称
        if("".equals(jieduan) || jieduan==null || "".equals(jieduan_info) || jieduan_info==null){
            // The plain title is used whenever the stage or its info is missing. For example,
            // jieduan "A" with jieduan_info "" still lands here. The equals tests come first, but
            // "".equals(null) is false, so a null value falls through to the ==null test instead
            // of throwing.
            holder.txtProjectName.setText(data.get(position).getName());
        }else{
            // A one-element list carries jieduan_info as the tag text. The stage, zxcs_info and
            // the trailing "" and zeros are passed through unchanged.
            List<String> list = new ArrayList<>();
            list.add(jieduan_info);
            holder.txtProjectName.setContentAndTag(data.get(position).getName(), list, jieduan,zxcs_info,"",0,0);
        }

        //把图片用Gridview放进去
        if(data.get(position).getImgLists()!=null){
            if(data.get(position).getImgLists().size()>0){
                holder.gridview.setVisibility(View.VISIBLE);
                List<ImageInfo> mList = new ArrayList<>();
                // Thumbnails come from getImgLists and full-size images from getOldImgLists,
                // paired by index j. The loop runs over the thumbnail count, so the old list needs
                // at least that many entries. For example, three thumbnails give three ImageInfo
                // objects.
                for(int j=0;j<data.get(position).getImgLists().size();j++){
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setBigImageUrl(data.get(position).getOldImgLists().get(j));
                    imageInfo.setThumbnailUrl(data.get(position).getImgLists().get(j));
                    mList.add(imageInfo);
                }
                // A new click adapter is built on every bind, so the grid never keeps images from
                // the row this holder showed before.
                holder.gridview.setAdapter(new AssNineGridViewClickAdapter(context,mList));
            }else{
                holder.gridview.setVisibility(View.GONE);
            }
        }else{
            // A null image list and an empty one both hide the grid.
            holder.gridview.setVisibility(View.GONE);
        }

        //判断 项目或资讯擅长某个 标签  没有就隐藏
        if(!"".equals(data.get(position).getLabel_1())){
            // The three labels share one pattern. An empty string hides the TextView, and any
            // other value, null included, shows it with that text.
            holder.txtLabe11.setVisibility(View.VISIBLE);
            holder.txtLabe11.setText(data.get(position).getLabel_1());
        }else{
            holder.txtLabe11.setVisibility(View.GONE);
        }
        //判断 项目或资讯擅长某个 标签  没有就隐藏
        if(!"".equals(data.get(position).getLabel_2())){
            holder.txtLabel2.setVisibility(View.VISIBLE);
            holder.txtLabel2.setText(data.get(position).getLabel_2());
        }else{
            holder.txtLabel2.setVisibility(View.GONE);
        }
        //判断 项目或资讯擅长某个 标签  没有就隐藏
        if(!"".equals(data.get(position).getLabel_3())){
            holder.txtLabel3.setVisibility(View.VISIBLE);
            holder.txtLabel3.setText(data.get(position).getLabel_3());
        }else{
            holder.txtLabel3.setVisibility(View.GONE);
        }


        //需求/供应 信息
        if("".equals(data.get(position).getStrXqTitle()) && "".equals(data.get(position).getStrGyTitle())){
            // The block is hidden only when both titles are empty. If only the supply title is
            // empty, the block shows the demand part and hides layGyInfoItem. The demand part is
            // filled even when only the supply title is set.
            holder.layoutXqGy.setVisibility(View.GONE);
        }else{
            holder.layoutXqGy.setVisibility(View.VISIBLE);
            // The title gets a "(共" suffix while the count goes in its own TextView. A title X
            // with count 5 therefore renders as "X(共" followed by "5".
            holder.txtXqName.setText(data.get(position).getStrXqTitle()+"(共");
            holder.txtXqCount.setText(data.get(position).getStrXqNum());
            holder.txtXqContent.setText(data.get(position).getStrXqContent());
            if("".equals(data.get(position).getStrGyTitle())){
                holder.layGyInfoItem.setVisibility(View.GONE);
            }else{
                holder.layGyInfoItem.setVisibility(View.VISIBLE);
                holder.txtGyName.setText(data.get(position).getStrGyTitle()+"(共");
                holder.txtGyCount.setText(data.get(position).getStrGyNum());
                holder.txtGyContent.setText(data.get(position).getStrGyContent());
            }
        }

        //时间
        holder.txtTime.setText(data.get(position).getTime());

        //富文本
        String labelName2 = data.get(position).getLabelName2();
        // An empty labelName2 hides the WebView. Any other text is rendered as HTML.
        if(!"".equals(labelName2)){
            holder.webView.setVisibility(View.VISIBLE);
            String mHtmlString;
            //编码
            mHtmlString = Base64.encodeToString(labelName2.getBytes(), Base64.NO_PADDING);
            // The settings are written again on every bind. They persist on the WebView, so the
            // repeated calls only reassert the same values.
            WebSettings webSettings = holder.webView.getSettings();
            //支持js脚本
            webSettings.setJavaScriptEnabled(true);
            //支持存储
            webSettings.setDomStorageEnabled(true);
            //加载网络图片
            webSettings.setBlockNetworkImage(false);
            //自适应屏幕
            webSettings.setLoadWithOverviewMode(true);
            // 加载数据
            holder.webView.loadData(mHtmlString,"text/html","base64");
        }else{
            holder.webView.setVisibility(View.GONE);
        }

        //联系图标
        holder.txtLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured at bind time, and each bind replaces
                // the listener, so a tap reports the position the row was last bound at.
                // onlianxiClick must be registered before the first tap.
                onlianxiClick.onMyLianxiClick(position);
            }
        });

        //item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onitemClick must be registered through setOnitemClickLintener before a row is
                // tapped.
                onitemClick.onItemClick(position);
            }
        });

        //屏蔽WebView的长按事件
        holder.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView never starts its own
                // long-press handling such as text selection.
                return true;
            }
        });

        //需求内容
        holder.txtXqContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转
                if(!"".equals(data.get(position).getStrXqUrl())){
                    // Nothing happens for an empty demand URL. Otherwise XmOrZjDetailWebActivity
                    // receives it in the "url" extra.
                    Intent intent = new Intent(context, XmOrZjDetailWebActivity.class);
                    intent.putExtra("url",data.get(position).getStrXqUrl());
                    context.startActivity(intent);
                }


            }
        });

        //供应内容
        holder.txtGyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转
                if(!"".equals(data.get(position).getStrGyUrl())){
                    // This mirrors the demand handler but uses the supply URL, and is a no-op when
                    // that URL is empty.
                    Intent intent = new Intent(context, XmOrZjDetailWebActivity.class);
                    intent.putExtra("url",data.get(position).getStrGyUrl());
                    context.startActivity(intent);
                }
            }
        });

        //分享按钮
        holder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onshareClick must be registered through setOnShareClickLintener before the share
                // area is tapped.
                onshareClick.onMyShareClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView txtComName;
        TextView txtLabInfo;
        ImageView imgVip;
        ImageView imgStar;
        ImageView imgConfim;
        LinearLayout layLianXi;
        ImageView imgUpdata;
        TextView txtLianXi;
        TagTextView txtProjectName;
        LinearLayout layWeb;
        NoTouchWebView webView;
        AssNineGridView gridview;
        TextView txtLabe11;
        TextView txtLabel2;
        TextView txtLabel3;
        TextView txtTime;
        LinearLayout layBottomPart;
        LinearLayout layoutShare;
        LinearLayout layoutXqGy;
        TextView txtXqName;
        TextView txtXqCount;
        TextView txtXqContent;
        LinearLayout layGyInfoItem;
        TextView txtGyName;
        TextView txtGyCount;
        TextView txtGyContent;
        /**
         * The view lookups run once per holder, so binding a recycled row does no findViewById
         * calls.
         */
        public MyViewHolder(View view){
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_tjxm_item_img);
            txtComName = (TextView) view.findViewById(R.id.txt_tjxm_item_comName);
            txtLabInfo = (TextView) view.findViewById(R.id.txt_tjxm_item_info);
            imgVip = (ImageView) view.findViewById(R.id.img_tjxm_item_vip);
            imgStar = (ImageView) view.findViewById(R.id.img_tjxm_item_star);
            imgConfim = (ImageView) view.findViewById(R.id.img_tjxm_item_confim);
            layLianXi = (LinearLayout) view.findViewById(R.id.lay_tjxm_item_lx);
            imgUpdata = (ImageView) view.findViewById(R.id.img_tjxm_item_updata);
            txtLianXi = (TextView) view.findViewById(R.id.txt_tjxm_item_lianxi);
            txtProjectName = (TagTextView) view.findViewById(R.id.txt_tjxm_project_name);
            layWeb = (LinearLayout) view.findViewById(R.id.lay_test_webview);
            webView = (NoTouchWebView) view.findViewById(R.id.my_test_webview);
            // A color of 0 is fully transparent, so the row background shows through behind the
            // HTML.
            webView.setBackgroundColor(0);
            gridview = (AssNineGridView) view.findViewById(R.id.gdview_tjxm_list);
            txtLabe11 = (TextView) view.findViewById(R.id.txt_tjxm_item_label1);
            txtLabel2 = (TextView) view.findViewById(R.id.txt_tjxm_item_label2);
            txtLabel3 = (TextView) view.findViewById(R.id.txt_tjxm_item_label3);
            txtTime = (TextView) view.findViewById(R.id.txt_tjxm_item_time);
            layBottomPart = (LinearLayout) view.findViewById(R.id.lay_tjzm_bottom_part);
            layoutShare = (LinearLayout) view.findViewById(R.id.lay_tjxm_item_share);
            layoutXqGy = (LinearLayout) view.findViewById(R.id.lay_tjxm_item_xqgy);
            txtXqName = (TextView) view.findViewById(R.id.txt_tjxm_item_xqname);
            txtXqCount = (TextView) view.findViewById(R.id.txt_tjxm_item_xqcount);
            txtXqContent = (TextView) view.findViewById(R.id.txt_tjxm_item_xqcontent);
            layGyInfoItem = (LinearLayout) view.findViewById(R.id.lay_tjxm_item_gyinfo2);
            txtGyName = (TextView) view.findViewById(R.id.txt_tjxm_item_gyname);
            txtGyCount = (TextView) view.findViewById(R.id.txt_tjxm_item_gycount);
            txtGyContent = (TextView) view.findViewById(R.id.txt_tjxm_item_gycontent);
        }
    }


    //-----------------------------------------------------------------------------------点击事件接口------------------
    private OnGuanZhuClick onguanzhuClick;
    public interface OnGuanZhuClick{
        void onMyGuanZhuClick(int position);
    }
    //设置回调
    public void setOnGuanZhuClickLintener(OnGuanZhuClick onguanzhuClick){
        this.onguanzhuClick=onguanzhuClick;
    }

    //-----------------------------------------------------------------------------------点击事件接口------------------
    private OnShareClick onshareClick;
    public interface OnShareClick{
        /**
         * Share callback; it receives the position captured when the row was bound.
         */
        void onMyShareClick(int position);
    }
    //设置回调
    public void setOnShareClickLintener(OnShareClick onshareClick){
        this.onshareClick=onshareClick;
    }

    //-----------------------------------------------------------------------------------点击事件接口------------------
    private OnLianXiClick onlianxiClick;
    public interface OnLianXiClick{
        /**
         * Called when the contact text is tapped. The position given is the one captured at bind
         * time.
         */
        void onMyLianxiClick(int position);
    }
    //设置回调
    public void setOnLianXiClickLintener(OnLianXiClick onlianxiClick){
        this.onlianxiClick=onlianxiClick;
    }

    //------------------------------------------------------------item点击事件---------------
    private OnItemClick onitemClick;
    public interface OnItemClick{
        /**
         * Called for a tap anywhere on the row that is not consumed by a child view with its own
         * listener.
         */
        void onItemClick(int position);
    }
    //回调
    public void setOnitemClickLintener(OnItemClick onitemClick){
        this.onitemClick=onitemClick;
    }
}
