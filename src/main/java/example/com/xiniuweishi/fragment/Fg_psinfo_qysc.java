/*
 * Shows a fixed vertical list of five sample entries in a RecyclerView, built in code rather than
 * loaded. onCreateView inflates psinfo_xmjk and initview puts a vertical LinearLayoutManager on
 * recy_xmjk. initData then fills the list and attaches a MyShouCangAdapter created with the "qiye"
 * string, so the screen always shows the same five rows.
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
import example.com.xiniuweishi.adapter.MyShouCangAdapter;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.ArrayList;
import java.util.List;

public class Fg_psinfo_qysc extends Fragment {

    private RecyclerView recyclerView;
    private MyShouCangAdapter adapter;
    /**
     * Backing list handed to the adapter; the first initData creates it, and later calls clear and
     * reuse it rather than replacing it.
     */
    private List<MyFengXianBean> lists;

    public Fg_psinfo_qysc() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attach set to false because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // A RecyclerView without a layout manager lays out no rows, so one is installed before
        // initData attaches the adapter.
        recyclerView.setLayoutManager(linearLayoutManager);

        initData();
    }

    private void initData() {
        // The field outlives the view, so onCreateView can run initData again; clearing first
        // keeps the count at five rather than growing to 10, then 15.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        MyFengXianBean bean1 = new MyFengXianBean();
        // Each entry sets only the four Ssr/Bssr fields, with StrSsr always empty; the bean's
        // other fields keep whatever MyFengXianBean gives them on construction.
        bean1.setStrSsr("");
        bean1.setStrSsr2("值域科技有限公司");
        bean1.setStrBssr("赵一");
        bean1.setStrBssr2("陕西");

        MyFengXianBean bean2 = new MyFengXianBean();
        bean2.setStrSsr("");
        bean2.setStrSsr2("MTO股份有限公司");
        bean2.setStrBssr("钱二");
        bean2.setStrBssr2("北京");

        MyFengXianBean bean3 = new MyFengXianBean();
        bean3.setStrSsr("");
        bean3.setStrSsr2("可可西里有限公司");
        bean3.setStrBssr("孙三");
        bean3.setStrBssr2("广东");

        MyFengXianBean bean4 = new MyFengXianBean();
        bean4.setStrSsr("");
        bean4.setStrSsr2("华润集团股份有限公司");
        bean4.setStrBssr("李四");
        bean4.setStrBssr2("湖北");

        MyFengXianBean bean5 = new MyFengXianBean();
        bean5.setStrSsr("");
        bean5.setStrSsr2("恒歌数码有限公司");
        bean5.setStrBssr("周五");
        bean5.setStrBssr2("河北");

        lists.add(bean1);
        lists.add(bean2);
        lists.add(bean3);
        lists.add(bean4);
        lists.add(bean5);

        // A new adapter is built on every call instead of notifying the old one; the third
        // argument is passed through to MyShouCangAdapter as a plain string tag.
        adapter = new MyShouCangAdapter(getActivity(), lists,"qiye");
        recyclerView.setAdapter(adapter);
    }
}
