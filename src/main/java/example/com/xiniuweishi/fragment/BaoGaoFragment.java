/*
 * Hosts a two-page ViewPager of child fragments below a pair of header tabs, and keeps the header
 * styling in step with the page on screen. Header taps and page swipes both route to
 * viewPagerItemChange, which restyles the two tabs, while the pager itself switches the page. The
 * inflated root view is cached in a field and reused when the view is created again. onResume can
 * force the second page through the shared AppConfig.isShowFlyjs flag and clears it after use. A
 * customer-service row opens SyMenuActivity on a server page URL.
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

public class BaoGaoFragment extends Fragment {

    /**
     * Cached inflated layout, kept across onCreateView calls so the same view tree is returned
     * instead of being inflated again.
     */
    private View rootView;

    private RelativeLayout relaFkbg,relaLsjd;
    private TextView txtFkbg,txtLsjd;
    private View vLineFkbg,vLineLsjd;
    private LinearLayout layKeFu;


    private ViewPager bg_viewpager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_baogao_layout,container,false);
        }else {
            // A cached view may still be attached to its old container, and a view that has a
            // parent cannot be added to another one, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // Runs on every call, including when the cached view is reused, so listeners and a new
        // pager adapter are set up again each time.
        initView(rootView);
        return rootView;
    }

    private void initView(View view){
        StatusBarUtil.setLightMode(getActivity());
        relaFkbg = (RelativeLayout) view.findViewById(R.id.rela_bg_title_fkbg);
        txtFkbg = (TextView) view.findViewById(R.id.txt_frag_bg_fkbg);
        vLineFkbg = view.findViewById(R.id.view_frag_bg_fkbg);

        relaLsjd = (RelativeLayout) view.findViewById(R.id.rela_bg_title_lsjd);
        txtLsjd = (TextView) view.findViewById(R.id.txt_frag_bg_lsjd);
        vLineLsjd = view.findViewById(R.id.view_frag_bg_lsjd);

        layKeFu = (LinearLayout) view.findViewById(R.id.lay_bg_kf);//客服

        bg_viewpager = (ViewPager) view.findViewById(R.id.bg_viewpager);

        // A tap restyles the headers at once and then moves the pager; onPageSelected then
        // restyles with the same index, which changes nothing.
        relaFkbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerItemChange(0);
                bg_viewpager.setCurrentItem(0);
            }
        });

        relaLsjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerItemChange(1);
                bg_viewpager.setCurrentItem(1);
            }
        });

        //客服
        layKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                // The page URL is the AppConfig.IP4 base plus a fixed path, passed to
                // SyMenuActivity under the "url" extra.
                intent.putExtra("url", AppConfig.IP4 + "user/customerServicePage");
                startActivity(intent);
            }
        });


        // The order of this list sets the page index used everywhere else: 0 is Frag_bg_fkbg under
        // the first header and 1 is Frag_bg_lsjd under the second.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_bg_fkbg());
        fragments.add(new Frag_bg_lsjd());
        // The child fragment manager makes the pages belong to this fragment rather than the
        // activity; getItem hands back the instances already in the list instead of creating new
        // ones.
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
        bg_viewpager.setAdapter(adapter);

        bg_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the headers in step when the user swipes; any index other than 0 or 1 is
                // ignored, matching the two-item list.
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

        // Starting state: first header highlighted and first page shown.
        viewPagerItemChange(0);
        bg_viewpager.setCurrentItem(0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is a one-time request to open the second page; resetting it means later
        // resumes keep whichever page the user chose.
        if(AppConfig.isShowFlyjs){
            viewPagerItemChange(1);
            bg_viewpager.setCurrentItem(1);
            AppConfig.isShowFlyjs = false;
        }
    }

    /**
     * The selected header gets white bold text and a visible underline, the other gets grey normal
     * text and an INVISIBLE underline, which still keeps its layout space. Both are set to size
     * 16, so only colour, weight and underline change. Any type other than 0 or 1 leaves the
     * styling as it was.
     */
    private void viewPagerItemChange(int type){
        if(type == 0){
            txtFkbg.setTextColor(Color.parseColor("#FFFFFF"));
            txtFkbg.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtFkbg.setTextSize(16);
            vLineFkbg.setVisibility(View.VISIBLE);

            txtLsjd.setTextColor(Color.parseColor("#999FB1"));
            txtLsjd.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtLsjd.setTextSize(16);
            vLineLsjd.setVisibility(View.INVISIBLE);

        }else if(type == 1){
            txtFkbg.setTextColor(Color.parseColor("#999FB1"));
            txtFkbg.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtFkbg.setTextSize(16);
            vLineFkbg.setVisibility(View.INVISIBLE);

            txtLsjd.setTextColor(Color.parseColor("#FFFFFF"));
            txtLsjd.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtLsjd.setTextSize(16);
            vLineLsjd.setVisibility(View.VISIBLE);
        }
    }

}
