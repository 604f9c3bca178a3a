/*
 * Fragment that shows a fixed list of ten placeholder entries in a vertical RecyclerView; nothing
 * is loaded from the network or from storage. onCreateView inflates psinfo_xmjk, the same layout
 * Fg_psinfo_gsjk inflates, and initview sets the layout manager before initData builds the beans
 * and binds a MyShouCangAdapter, so the list is filled by the time the view is returned.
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

/**人员详情-个人收藏*/
public class Fg_psinfo_grsc extends Fragment {

    private RecyclerView recyclerView;
    private MyShouCangAdapter adapter;
    /**
     * Created on the first initData call and cleared on later ones, so rebuilding the view never
     * doubles the rows.
     */
    private List<MyFengXianBean> lists;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk,container,false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Called after the layout manager is set, because initData binds the adapter right away.
        initData();
    }

    private void initData() {
        if(lists == null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        // Each bean gets an empty strSsr and a numbered test label in strSsr2; no other
        // MyFengXianBean field is set, so all the rest keep their defaults.
        MyFengXianBean bean5 = new MyFengXianBean();
        bean5.setStrSsr("");
        bean5.setStrSsr2("测试用户1");
        MyFengXianBean bean6 = new MyFengXianBean();
        bean6.setStrSsr("");
        bean6.setStrSsr2("测试用户2");
        MyFengXianBean bean7 = new MyFengXianBean();
        bean7.setStrSsr("");
        bean7.setStrSsr2("测试用户3");
        MyFengXianBean bean8 = new MyFengXianBean();
        bean8.setStrSsr("");
        bean8.setStrSsr2("测试用户4");
        MyFengXianBean bean9 = new MyFengXianBean();
        bean9.setStrSsr("");
        bean9.setStrSsr2("测试用户5");
        MyFengXianBean bean10 = new MyFengXianBean();
        bean10.setStrSsr("");
        bean10.setStrSsr2("测试用户6");
        MyFengXianBean bean11 = new MyFengXianBean();
        bean11.setStrSsr("");
        bean11.setStrSsr2("测试用户7");
        MyFengXianBean bean12 = new MyFengXianBean();
        bean12.setStrSsr("");
        bean12.setStrSsr2("测试用户8");
        MyFengXianBean bean13 = new MyFengXianBean();
        bean13.setStrSsr("");
        bean13.setStrSsr2("测试用户9");
        MyFengXianBean bean14 = new MyFengXianBean();
        bean14.setStrSsr("");
        bean14.setStrSsr2("测试用户10");

        // The add order fixes the display order, from label 1 through label 10.
        lists.add(bean5);
        lists.add(bean6);
        lists.add(bean7);
        lists.add(bean8);
        lists.add(bean9);
        lists.add(bean10);
        lists.add(bean11);
        lists.add(bean12);
        lists.add(bean13);
        lists.add(bean14);

        // The string "geren" is passed as the adapter's third argument together with the ten rows.
        adapter = new MyShouCangAdapter(getActivity(), lists,"geren");
        recyclerView.setAdapter(adapter);
    }
}
