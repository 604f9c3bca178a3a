/*
 * Shows two child fragments in a ViewPager under two header tabs, with taps and swipes both routed
 * through viewPagerItemChange to restyle the headers. The root view is inflated once and cached;
 * on later calls it is detached from any previous parent, and initView then builds the listeners
 * and the adapter again. A customer-service row opens SyMenuActivity with a server URL. Unlike
 * BaoGaoFragment there are no underline views, so text colour and weight alone mark the selected
 * tab.
 */
package example.com.xiniuweishi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SyMenuActivity;

import java.util.ArrayList;
import java.util.List;

//保函
public class BaoHanFragment extends Fragment {

    /**
     * Cached root view, returned again on later onCreateView calls instead of being inflated
     * again.
     */
    private View rootView;

    private RelativeLayout relaYhBh,relaQyCx;
    private TextView txtYhBh,txtQyCx;


    private ViewPager bh_viewpager;

    private LinearLayout layKeFu;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_baohan_layout,container,false);
        }else {
            // Detaching is needed because a view that still has a parent cannot be attached to the
            // new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View view){
        StatusBarUtil.setLightMode(getActivity());
        relaYhBh = (RelativeLayout) view.findViewById(R.id.rela_bh_yhbh);
        txtYhBh = (TextView) view.findViewById(R.id.lay_frag_bh_yhbh);


        relaQyCx = (RelativeLayout) view.findViewById(R.id.rela_bh_qycx);
        txtQyCx = (TextView) view.findViewById(R.id.lay_frag_bh_qycx);

        layKeFu = (LinearLayout) view.findViewById(R.id.lay_bh_kf);

        // These handlers read bh_viewpager when tapped, not when set; the field is assigned
        // further down in this method, before any tap can arrive.
        relaYhBh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerItemChange(0);
                bh_viewpager.setCurrentItem(0);
            }
        });

        relaQyCx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerItemChange(1);
                bh_viewpager.setCurrentItem(1);
            }
        });

        //客服
        layKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                // The URL is the AppConfig.IP4 base plus a fixed path, given to SyMenuActivity
                // under the "url" extra.
                intent.putExtra("url", AppConfig.IP4 + "user/customerServicePage");
                startActivity(intent);
            }
        });



        bh_viewpager = (ViewPager) view.findViewById(R.id.baohan_viewpager);

        // The list index is the page index: 0 is Frag_bh_yhbh under the first header and 1 is
        // Frag_qiyecaixian under the second.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_bh_yhbh());
        fragments.add(new Frag_qiyecaixian());
        // Pages are owned through the child fragment manager, and getItem returns the prebuilt
        // list entries rather than new instances.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }
        };
        bh_viewpager.setAdapter(adapter);

        // Page 0 is selected before the listener is attached, so onPageSelected does not fire for
        // it; the headers are therefore styled directly on the next line.
        bh_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);

        bh_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header styling in step with swipes; indexes other than 0 and 1 are
                // ignored.
                switch (position){
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The selected header gets white bold text and the other grey normal text. Both stay at size
     * 22, so only colour and weight change. Types other than 0 or 1 do nothing.
     */
    private void viewPagerItemChange(int type){
        if(type == 0){
            txtYhBh.setTextColor(Color.parseColor("#FFFFFF"));
            txtYhBh.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            txtYhBh.setTextSize(22);

            txtQyCx.setTextColor(Color.parseColor("#999FB1"));
            txtQyCx.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            txtQyCx.setTextSize(22);

        }else if(type == 1){
            txtYhBh.setTextColor(Color.parseColor("#999FB1"));
            txtYhBh.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            txtYhBh.setTextSize(22);

            txtQyCx.setTextColor(Color.parseColor("#FFFFFF"));
            txtQyCx.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            txtQyCx.setTextSize(22);
        }
    }
}
