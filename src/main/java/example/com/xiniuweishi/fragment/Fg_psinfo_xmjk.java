/*
 * Shows a fixed vertical list of eight sample entries, each carrying only a type text and a time
 * string, through AllJianKongAdapter with the "all_jk_xm" tag. onCreateView inflates psinfo_xmjk,
 * the same layout and recy_xmjk list used by the other psinfo fragments. initview installs a
 * vertical LinearLayoutManager, and initData rebuilds the list and attaches a fresh adapter.
 * Nothing is fetched, so every view creation shows the same rows in the same order.
 */
package example.com.xiniuweishi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllJianKongAdapter;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.ArrayList;
import java.util.List;

public class Fg_psinfo_xmjk extends Fragment {

    private RecyclerView recyclerView;
    private AllJianKongAdapter adapter;
    /**
     * Kept across view recreations and passed to the adapter; initData clears it before refilling.
     */
    private List<MyFengXianBean> lists;

    public Fg_psinfo_xmjk() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initData();
    }

    private void initData() {
        // Clearing instead of appending means a second onCreateView still shows eight rows, not
        // sixteen.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        MyFengXianBean bean1 = new MyFengXianBean();
        // Only StrType and StrTime are set on these beans; every other field stays at its
        // constructed value.
        bean1.setStrType("万石房产借贷项目1");
        bean1.setStrTime("2019-08-01");

        MyFengXianBean bean2 = new MyFengXianBean();
        bean2.setStrType("万石房产借贷项目2");
        bean2.setStrTime("2019-08-02");

        MyFengXianBean bean3 = new MyFengXianBean();
        bean3.setStrType("万石房产借贷项目3");
        bean3.setStrTime("2019-08-03");

        MyFengXianBean bean4 = new MyFengXianBean();
        bean4.setStrType("万石房产借贷项目4");
        bean4.setStrTime("2019-08-04");

        MyFengXianBean bean5 = new MyFengXianBean();
        bean5.setStrType("万石房产借贷项目5");
        bean5.setStrTime("2019-08-05");

        MyFengXianBean bean6 = new MyFengXianBean();
        bean6.setStrType("万石房产借贷项目6");
        bean6.setStrTime("2019-08-06");

        MyFengXianBean bean7 = new MyFengXianBean();
        bean7.setStrType("万石房产借贷项目7");
        bean7.setStrTime("2019-08-07");

        MyFengXianBean bean8 = new MyFengXianBean();
        bean8.setStrType("万石房产借贷项目8");
        bean8.setStrTime("2019-08-08");

        // No sorting happens anywhere here, so this insertion order, entry 1 through 8, is the
        // top-to-bottom display order.
        lists.add(bean1);
        lists.add(bean2);
        lists.add(bean3);
        lists.add(bean4);
        lists.add(bean5);
        lists.add(bean6);
        lists.add(bean7);
        lists.add(bean8);

        // A new adapter replaces any earlier one on each call; the string tag is forwarded
        // unchanged to AllJianKongAdapter.
        adapter = new AllJianKongAdapter(getActivity(), lists, "all_jk_xm");
        recyclerView.setAdapter(adapter);
    }
}
