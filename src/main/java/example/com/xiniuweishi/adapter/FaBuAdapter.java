/*
 * A RecyclerView adapter that lists a user's published entries in one of four modes, chosen by the
 * flag string: "project", "ziJin", "liePin" or "anYuan". Each inflated item holds three
 * sub-layouts, and onBindViewHolder shows the one for the current mode and fills it from
 * MyFengXianBean getters. Taps on the item and on the edit area go to the OnitemClick or
 * DelateitemClick listener, so the matching setter must be called before the user can tap. The
 * refresh area calls upDataRefresh, which posts the entry's type value as JSON to an endpoint
 * picked by flag and keeps a loading dialog open until the callback.
 */
package example.com.xiniuweishi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuAdapter extends RecyclerView.Adapter<FaBuAdapter.MyViewHolder> {
    private Context context;
    private List<MyFengXianBean> data;
    /**
     * Fixed for the adapter's lifetime; it decides which sub-layout is shown, what the edit area
     * does, and which refresh endpoint is used.
     */
    private String flag;
    /**
     * Stays null until setOnitemClickLintener is called; the click handlers call it without a null
     * check.
     */
    private OnitemClick onitemClick;
    /**
     * Stays null until setDelateitemClickLintener is called; it is only used in "anYuan" mode.
     */
    private DelateitemClick delateitemClick;
    private SharedPreferences share;

    public FaBuAdapter(Context context, List<MyFengXianBean> data, String flag) {
        this.context = context;
        this.data = data;
        this.flag = flag;
        // The preferences are opened once here, but the token is read from them on every refresh,
        // so a token stored later is still picked up.
        share = context.getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_fabu_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every branch sets the visibility of all three sub-layouts, so a recycled holder always
        // shows the layout for the current mode.
        if ("project".equals(flag)) {
            holder.layFbXm.setVisibility(View.VISIBLE);
            holder.layZjOrAy.setVisibility(View.GONE);
            holder.layFbLp.setVisibility(View.GONE);
            holder.imgBianJi.setImageResource(R.mipmap.bianji_dark);
            holder.txtBianJi.setText("编辑");
            // An empty URL shows the gray placeholder logo; any other value goes to Glide.
            if ("".equals(data.get(position).getUrl())) {
                holder.imgPic.setImageResource(R.mipmap.gray_logo);
            } else {
                Glide.with(context).load(data.get(position).getUrl()).into(holder.imgPic);
            }
            holder.txtName.setText(data.get(position).getStrSsr());
            holder.txtInfo.setText(data.get(position).getStrBssr());
            holder.txtLabelInfo.setText(data.get(position).getStrBssr2());
            String shenHeNa = data.get(position).getStrGgr();
            holder.txtShenHe.setText(shenHeNa);
            // The status text picks the color: pending is white, approved is cyan and failed is
            // red. Any other status keeps the color the recycled view already had.
            if ("审核中".equals(shenHeNa)) {
                holder.txtShenHe.setTextColor(Color.parseColor("#ffffff"));
            } else if ("审核通过".equals(shenHeNa) || "已审核".equals(shenHeNa)) {
                holder.txtShenHe.setTextColor(Color.parseColor("#2CE8E6"));
            } else if ("审核失败".equals(shenHeNa)) {
                holder.txtShenHe.setTextColor(Color.parseColor("#E04848"));
            }
        } else if ("ziJin".equals(flag)) {
            holder.layFbXm.setVisibility(View.GONE);
            holder.layZjOrAy.setVisibility(View.VISIBLE);
            holder.layFbLp.setVisibility(View.GONE);
            // ziJin and anYuan share layZjOrAy; ziJin shows the status line and hides the time
            // line, and anYuan does the opposite.
            holder.txtZjShenHe.setVisibility(View.VISIBLE);
            holder.txtZjTime.setVisibility(View.GONE);
            holder.txtZjTitle.setText(data.get(position).getStrSsr());
            holder.imgBianJi.setImageResource(R.mipmap.bianji_dark);
            holder.txtBianJi.setText("编辑");
            String shenHeNa = data.get(position).getStrGgr();
            holder.txtZjShenHe.setText(shenHeNa);
            if ("审核中".equals(shenHeNa)) {
                holder.txtZjShenHe.setTextColor(Color.parseColor("#ffffff"));
            } else if ("审核通过".equals(shenHeNa)) {
                holder.txtZjShenHe.setTextColor(Color.parseColor("#8674FF"));
            } else if ("审核失败".equals(shenHeNa)) {
                holder.txtZjShenHe.setTextColor(Color.parseColor("#E04848"));
            }
            holder.txtZjInfo.setText(data.get(position).getStrBssr());
        } else if ("liePin".equals(flag)) {
            holder.layFbXm.setVisibility(View.GONE);
            holder.layZjOrAy.setVisibility(View.GONE);
            holder.layFbLp.setVisibility(View.VISIBLE);
            holder.txtZhiWei.setText(data.get(position).getStrSsr());
            holder.txtMoney.setText(data.get(position).getStrSsr2());
            holder.txtLpInfo.setText(data.get(position).getStrBssr());
            holder.imgBianJi.setImageResource(R.mipmap.bianji_dark);
            holder.txtBianJi.setText("编辑");
            // Each of the three recruitment labels is hidden when its value is an empty string, so
            // an entry with only one tag shows one label.
            if ("".equals(data.get(position).getStrName1())) {
                holder.txtLpLabel1.setVisibility(View.GONE);
            } else {
                holder.txtLpLabel1.setVisibility(View.VISIBLE);
                holder.txtLpLabel1.setText(data.get(position).getStrName1());
            }
            if ("".equals(data.get(position).getStrName2())) {
                holder.txtLpLabel2.setVisibility(View.GONE);
            } else {
                holder.txtLpLabel2.setVisibility(View.VISIBLE);
                holder.txtLpLabel2.setText(data.get(position).getStrName2());
            }
            if ("".equals(data.get(position).getStrName3())) {
                holder.txtLpLabel3.setVisibility(View.GONE);
            } else {
                holder.txtLpLabel3.setVisibility(View.VISIBLE);
                holder.txtLpLabel3.setText(data.get(position).getStrName3());
            }
        } else if ("anYuan".equals(flag)) {
            holder.layFbXm.setVisibility(View.GONE);
            holder.layZjOrAy.setVisibility(View.VISIBLE);
            holder.layFbLp.setVisibility(View.GONE);
            holder.txtZjShenHe.setVisibility(View.GONE);
            holder.txtZjTime.setVisibility(View.VISIBLE);
            // In anYuan mode the edit button becomes a delete button, with a different icon and
            // text; the click handler below routes it to the delete listener.
            holder.imgBianJi.setImageResource(R.mipmap.shanchu_dark);
            holder.txtBianJi.setText("删除");
            holder.txtZjTitle.setText(data.get(position).getStrSsr());
            holder.txtZjInfo.setText(data.get(position).getStrBssr());
            holder.txtZjTime.setText(data.get(position).getStrTime());
        }
        // The listener captures the position passed to this bind call and reports that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClick.onItemClick(position);
            }
        });
        // In the first three modes the edit area behaves like a tap on the whole item; in anYuan
        // mode it calls the delete listener instead.
        holder.layBianJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("project".equals(flag) || "ziJin".equals(flag) || "liePin".equals(flag)) {
                    onitemClick.onItemClick(position);
                } else if ("anYuan".equals(flag)) {
                    delateitemClick.delateItemClick(position);
                }
            }
        });
        holder.layUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Project and ziJin entries refresh only when approved; pending or failed entries
                // show a toast, and any other status does nothing. liePin and anYuan entries
                // always refresh.
                if ("project".equals(flag) || "ziJin".equals(flag)) {
                    // The status is read from the list at click time, not taken from what was
                    // shown at bind time.
                    String shenHeNa = data.get(position).getStrGgr();
                    if ("审核中".equals(shenHeNa)) {
                        ToastUtils.showLongToast(context, "数据正在审核中,不可刷新!");
                    } else if ("审核失败".equals(shenHeNa)) {
                        ToastUtils.showLongToast(context, "数据审核失败,不可刷新!");
                    } else if ("审核通过".equals(shenHeNa) || "已审核".equals(shenHeNa)) {
                        upDataRefresh(data.get(position).getStrType());
                    }
                } else {
                    upDataRefresh(data.get(position).getStrType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        return data.size();
    }

    /**
     * Looks up each child view once per inflated item, so binding does no view searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layFbXm;
        ImageView imgPic;
        TextView txtName, txtShenHe, txtInfo, txtLabelInfo;
        LinearLayout layZjOrAy;
        TextView txtZjTitle, txtZjShenHe, txtZjInfo, txtZjTime;
        LinearLayout layFbLp;
        TextView txtZhiWei, txtMoney, txtLpInfo, txtLpLabel1, txtLpLabel2, txtLpLabel3;
        LinearLayout layBianJi;
        ImageView imgBianJi;
        TextView txtBianJi;
        LinearLayout layUpdate;

        public MyViewHolder(View itemView) {
            super(itemView);
            layFbXm = (LinearLayout) itemView.findViewById(R.id.lay_fb_xm);
            imgPic = (ImageView) itemView.findViewById(R.id.img_fb_logo);
            txtName = (TextView) itemView.findViewById(R.id.txt_fb_name);
            txtShenHe = (TextView) itemView.findViewById(R.id.txt_fb_shenhe);
            txtInfo = (TextView) itemView.findViewById(R.id.txt_fb_info);
            txtLabelInfo = (TextView) itemView.findViewById(R.id.txt_fb_label_info);
            layZjOrAy = (LinearLayout) itemView.findViewById(R.id.lay_fb_zjOrAy);
            txtZjTitle = (TextView) itemView.findViewById(R.id.txt_fb_zj_name);
            txtZjShenHe = (TextView) itemView.findViewById(R.id.txt_fb_zj_shenhe);
            txtZjInfo = (TextView) itemView.findViewById(R.id.txt_fb_zj_info);
            txtZjTime = (TextView) itemView.findViewById(R.id.txt_fb_zj_time);
            layFbLp = (LinearLayout) itemView.findViewById(R.id.lay_fb_lp);
            txtZhiWei = (TextView) itemView.findViewById(R.id.txt_fb_lp_name);
            txtMoney = (TextView) itemView.findViewById(R.id.txt_fb_lp_money);
            txtLpInfo = (TextView) itemView.findViewById(R.id.txt_fb_lp_info);
            txtLpLabel1 = (TextView) itemView.findViewById(R.id.txt_fb_lp_label1);
            txtLpLabel2 = (TextView) itemView.findViewById(R.id.txt_fb_lp_label2);
            txtLpLabel3 = (TextView) itemView.findViewById(R.id.txt_fb_lp_label3);
            layBianJi = (LinearLayout) itemView.findViewById(R.id.lay_fb_bianji);
            imgBianJi = (ImageView) itemView.findViewById(R.id.img_fb_bianji);
            txtBianJi = (TextView) itemView.findViewById(R.id.txt_fb_bianji);
            layUpdate = (LinearLayout) itemView.findViewById(R.id.lay_fabu_updata);
        }
    }

    //刷新
    private void upDataRefresh(String type) {
        // The dialog is created before the request, and both callbacks close it.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(context, "加载中...");
        // The token falls back to an empty string when none is stored, and it is still sent as the
        // header.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The request body is a single-key map; for example, a type of "42" becomes {"id":"42"}.
        map.put("id", type);
        String data = new Gson().toJson(map);
        // For a flag outside the four known modes the path stays empty, and the request goes to
        // AppConfig.IP4 alone.
        String url = "";
        if ("project".equals(flag)) {
            url = "project/updateRefreshTs";
        } else if ("ziJin".equals(flag)) {
            url = "financing/updateRefreshTs";
        } else if ("liePin".equals(flag)) {
            url = "hunter/updateRefreshTs";
        } else if ("anYuan".equals(flag)) {
            url = "casesource/updateRefreshTs";
        }
        // This is an asynchronous POST with a token header and the JSON body; the mode-specific
        // path is appended to AppConfig.IP4.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(data).setUrl(AppConfig.IP4 + url).build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("刷新---项目/资金/猎聘/案源条目：" + result);
                        try {
                            JSONObject jObject = new JSONObject(result);
                            // optString returns an empty string when "message" is missing, so the
                            // toast may be blank.
                            String message = jObject.optString("message");
                            ToastUtils.showLongToast(context, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed connection closes the dialog first, then shows a generic retry
                        // message.
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(context, "服务器连接失败,请重试!");
                    }
                });
    }

    //    条目的点击监听
    public interface OnitemClick {
        /**
         * Receives the adapter position captured at bind time.
         */
        void onItemClick(int position);
    }

    /**
     * Must be called before items can be tapped, since every mode's item tap uses this listener.
     */
    public void setOnitemClickLintener(FaBuAdapter.OnitemClick listener) {
        this.onitemClick = listener;
    }

    //    条目删除的点击监听
    public interface DelateitemClick {
        /**
         * Called only from the delete button in anYuan mode, with the bind-time position.
         */
        void delateItemClick(int position);
    }

    /**
     * Only anYuan-mode adapters need this listener; the other modes never call it.
     */
    public void setDelateitemClickLintener(FaBuAdapter.DelateitemClick listener) {
        this.delateitemClick = listener;
    }

}
