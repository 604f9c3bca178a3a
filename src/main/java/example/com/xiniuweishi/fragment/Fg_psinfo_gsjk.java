/*
 * Fragment that fills a vertical RecyclerView with eight hard-coded MyFengXianBean rows, each
 * holding a project label in strType and a time string in strTime, shown through
 * AllJianKongAdapter. onCreateView inflates psinfo_xmjk, initview attaches the layout manager, and
 * initData then builds and binds the rows in one pass; there is no network call and no refresh
 * path.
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

/**人员详情-公司监控*/
public class Fg_psinfo_gsjk extends Fragment {

    private RecyclerView recyclerView;
    private AllJianKongAdapter adapter;
    /**
     * Reused across initData calls; clearing it first keeps a second call from appending another
     * eight rows.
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
        // Runs after the layout manager is set, because initData binds the adapter immediately.
        initData();
    }

    private void initData() {
        if(lists == null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        // Only strType and strTime are set on each bean; every other field keeps its default.
        MyFengXianBean bean5 = new MyFengXianBean();
        bean5.setStrType("示例房产借贷项目222");
        bean5.setStrTime("2019-08-01");
        MyFengXianBean bean6 = new MyFengXianBean();
        bean6.setStrType("示例房产借贷项目333");
        bean6.setStrTime("2019-08-02");
        MyFengXianBean bean7 = new MyFengXianBean();
        bean7.setStrType("示例房产借贷项目444");
        bean7.setStrTime("2019-08-03");
        MyFengXianBean bean8 = new MyFengXianBean();
        bean8.setStrType("示例房产借贷项目555");
        bean8.setStrTime("2019-08-04");
        MyFengXianBean bean9 = new MyFengXianBean();
        bean9.setStrType("示例房产借贷项目666");
        bean9.setStrTime("2019-08-05");
        MyFengXianBean bean10 = new MyFengXianBean();
        bean10.setStrType("示例房产借贷项目777");
        bean10.setStrTime("2019-08-06");
        MyFengXianBean bean11 = new MyFengXianBean();
        bean11.setStrType("示例房产借贷项目888");
        bean11.setStrTime("2019-08-07");
        MyFengXianBean bean12 = new MyFengXianBean();
        bean12.setStrType("示例房产借贷项目999");
        bean12.setStrTime("2019-08-08");

        // The add order fixes the display order: bean5 first, bean12 last.
        lists.add(bean5);
        lists.add(bean6);
        lists.add(bean7);
        lists.add(bean8);
        lists.add(bean9);
        lists.add(bean10);
        lists.add(bean11);
        lists.add(bean12);

        // "all_jk_gs" is handed to the adapter as its third argument along with the eight rows.
        adapter = new AllJianKongAdapter(getActivity(), lists, "all_jk_gs");
        recyclerView.setAdapter(adapter);
    }
}
