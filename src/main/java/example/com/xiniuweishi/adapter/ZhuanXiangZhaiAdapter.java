/*
 * Binds XiangMuBean items into RecyclerView rows that show a name, a type label with an optional
 * text color, and eleven title and value pairs taken from the item's point list.
 * onCreateViewHolder inflates the row, and MyViewHolder looks up every TextView once, so
 * onBindViewHolder only sets text and color. A tap on a row goes to the OnitemClick listener with
 * the bound position, so the host must register it through setOnitemClickLintener before rows can
 * be tapped.
 */
package example.com.xiniuweishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;

import java.util.List;

public class ZhuanXiangZhaiAdapter extends RecyclerView.Adapter<ZhuanXiangZhaiAdapter.MyViewHolder> {
    private Context context;
    /**
     * The list is held by reference, so getItemCount and every bind read it as it stands at the
     * time of the call.
     */
    private List<XiangMuBean> data;

    /**
     * Row taps go to this listener without a null check, so it must be set before the user can tap
     * a row.
     */
    private OnitemClick onitemClick;

    public ZhuanXiangZhaiAdapter(Context context, List<XiangMuBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's own layout params apply
        // while the RecyclerView handles attaching the row.
        View v = LayoutInflater.from(context).inflate(R.layout.recy_zxz_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtName.setText(data.get(position).getName()); //项目名称
        holder.txtTypeTitle.setText(data.get(position).getLabelName1());
        holder.txtType.setText(data.get(position).getLabel_1());
        // A non-empty value goes through Color.parseColor, so it must be a color string such as
        // "#FF0000" or a named color, or an IllegalArgumentException is thrown; when it is null or
        // empty the color is not changed here.
        String jinge = data.get(position).getJinge();
        if (jinge != null && !"".equals(jinge)) {
            holder.txtType.setTextColor(Color.parseColor(jinge));
        }
        List<LebalBean> pointLists = data.get(position).getPointLists();
        // The rows are filled only when exactly 11 points are present. Index 0 to 10 go to the
        // rows in the order below. Each point gives the title through getName and the value
        // through getReMark. With any other count, including null, the rows are cleared.
        if (pointLists != null && pointLists.size() == 11) {
            holder.txtXmzt_title.setText(pointLists.get(0).getName());
            holder.txtXmzt.setText(pointLists.get(0).getReMark());

            holder.txtZqmc_title.setText(pointLists.get(1).getName());
            holder.txtZqmc.setText(pointLists.get(1).getReMark());

            holder.txtCzbm_title.setText(pointLists.get(2).getName());
            holder.txtCzbm.setText(pointLists.get(2).getReMark());

            holder.txtZqbh_title.setText(pointLists.get(3).getName());
            holder.txtZqbh.setText(pointLists.get(3).getReMark());

            holder.txtSsqy_title.setText(pointLists.get(4).getName());
            holder.txtSsqy.setText(pointLists.get(4).getReMark());

            holder.txtXmztzTitle.setText(pointLists.get(5).getName());
            holder.txtXmztz.setText(pointLists.get(5).getReMark());

            holder.txtZxzTitle.setText(pointLists.get(6).getName());
            holder.txtZxz.setText(pointLists.get(6).getReMark());

            holder.txtYzzbjTitle.setText(pointLists.get(7).getName());
            holder.txtYzzbj.setText(pointLists.get(7).getReMark());

            holder.txtLiLvTitle.setText(pointLists.get(8).getName());
            holder.txtLiLv.setText(pointLists.get(8).getReMark());

            holder.txtZqqxTitle.setText(pointLists.get(9).getName());
            holder.txtZqqx.setText(pointLists.get(9).getReMark());

            holder.txtFxsjTitle.setText(pointLists.get(10).getName());
            holder.txtFxsj.setText(pointLists.get(10).getReMark());

        } else {
            // Clearing every title and value keeps a recycled row from showing the points of the
            // item it was last bound to.
            for (TextView row : new TextView[]{holder.txtXmzt_title, holder.txtXmzt, holder.txtZqmc_title,
                    holder.txtZqmc, holder.txtCzbm_title, holder.txtCzbm, holder.txtZqbh_title, holder.txtZqbh,
                    holder.txtSsqy_title, holder.txtSsqy, holder.txtXmztzTitle, holder.txtXmztz,
                    holder.txtZxzTitle, holder.txtZxz, holder.txtYzzbjTitle, holder.txtYzzbj,
                    holder.txtLiLvTitle, holder.txtLiLv, holder.txtZqqxTitle, holder.txtZqqx,
                    holder.txtFxsjTitle, holder.txtFxsj}) {
                row.setText("");
            }
        }
        // A new listener is set on each bind and replaces the one from the row's previous item; it
        // reports the position captured at bind time, not a later adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // data must not be null, since its size is read directly.
        return data.size();
    }

    /**
     * Caches the row's views; each title view pairs with the value view that is filled from the
     * same point index.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtZqmc;
        TextView txtType, txtTypeTitle;
        TextView txtCzbm, txtCzbm_title, txtZqbh, txtZqbh_title, txtSsqy, txtSsqy_title;
        TextView txtXmzt, txtXmzt_title;
        TextView txtZqmc_title;
        TextView txtXmztz, txtXmztzTitle, txtZxz, txtZxzTitle, txtYzzbj, txtYzzbjTitle, txtLiLv, txtLiLvTitle, txtZqqx,
                txtZqqxTitle, txtFxsj, txtFxsjTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_zxz_item_name);

            txtXmzt_title = itemView.findViewById(R.id.txt_zxz_item_xmzt_title);
            txtXmzt = itemView.findViewById(R.id.txt_zxz_item_xmzt);

            txtZqmc_title = itemView.findViewById(R.id.txt_zxz_item_zqmc_title);
            txtZqmc = itemView.findViewById(R.id.txt_zxz_item_zqmc);

            txtCzbm_title = itemView.findViewById(R.id.txt_zxz_item_czbm_title);
            txtCzbm = itemView.findViewById(R.id.txt_zxz_item_czbm);

            txtZqbh_title = itemView.findViewById(R.id.txt_zxz_item_zqbh_title);
            txtZqbh = itemView.findViewById(R.id.txt_zxz_item_zqbh);

            txtSsqy_title = itemView.findViewById(R.id.txt_zxz_item_xssqy_title);
            txtSsqy = itemView.findViewById(R.id.txt_zxz_item_xssqy);
            // The type title and type value come from getLabelName1 and getLabel_1, apart from the
            // point list.
            txtTypeTitle = itemView.findViewById(R.id.txt_zxz_item_type_title);
            txtType = itemView.findViewById(R.id.txt_zxz_item_type);

            txtXmztzTitle = itemView.findViewById(R.id.txt_zxz_xmztz_title);
            txtXmztz = itemView.findViewById(R.id.txt_zxz_xmztz);

            txtZxzTitle = itemView.findViewById(R.id.txt_zxz_zxz_title);
            txtZxz = itemView.findViewById(R.id.txt_zxz_zxz);

            txtYzzbjTitle = itemView.findViewById(R.id.txt_zxz_zbj_title);
            txtYzzbj = itemView.findViewById(R.id.txt_zxz_zbj);

            txtLiLvTitle = itemView.findViewById(R.id.txt_zxz_lilv_title);
            txtLiLv = itemView.findViewById(R.id.txt_zxz_lilv);

            txtZqqxTitle = itemView.findViewById(R.id.txt_zxz_zqqx_title);
            txtZqqx = itemView.findViewById(R.id.txt_zxz_zqqx);

            txtFxsjTitle = itemView.findViewById(R.id.txt_zxz_fxsj_title);
            txtFxsj = itemView.findViewById(R.id.txt_zxz_fxsj);
        }
    }

    /**
     * Callback for a tapped row; the argument is the position the row was bound with.
     */
    public interface OnitemClick {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnitemClickLintener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }
}
