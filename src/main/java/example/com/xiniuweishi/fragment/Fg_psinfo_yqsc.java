/*
 * Shows two fixed sample entries in a vertical RecyclerView through ShouCangAdapter, which here
 * takes no tag argument. The flow matches the sibling psinfo fragments: inflate psinfo_xmjk, set a
 * vertical LinearLayoutManager on recy_xmjk, then rebuild the list and attach a new adapter.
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
import example.com.xiniuweishi.adapter.ShouCangAdapter;
import example.com.xiniuweishi.bean.MyFengXianBean;

import java.util.ArrayList;
import java.util.List;

public class Fg_psinfo_yqsc extends Fragment {

    private RecyclerView recyclerView;
    private ShouCangAdapter adapter;
    /**
     * Reused across view recreations; initData empties it before adding the two entries.
     */
    private List<MyFengXianBean> lists;

    public Fg_psinfo_yqsc() {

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
        // Without this clear, each recreation of the view would append two more copies.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        MyFengXianBean bean1 = new MyFengXianBean();
        // These entries fill five fields: a title, a relative time text, a source tag, a count
        // string in StrSsr, and StrCompany, which is empty in the first entry and non-empty in the
        // second, so the adapter receives both cases.
        bean1.setStrType("小米将联合三星首发6400万超清相机手机 和1亿像素超清相机手机…");
        bean1.setStrTime("5分钟前");
        bean1.setStrGgType("#来自36氪");
        bean1.setStrSsr("265");
        bean1.setStrCompany("");

        MyFengXianBean bean2 = new MyFengXianBean();
        bean2.setStrType("华为最新手机,黑科技迎来重大科技变革…");
        bean2.setStrTime("8分钟前");
        bean2.setStrGgType("#来自36氪");
        bean2.setStrSsr("17732");
        bean2.setStrCompany("123");

        lists.add(bean1);
        lists.add(bean2);

        // The adapter is rebuilt on each call and receives the same list instance held in lists.
        adapter = new ShouCangAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
    }
}
