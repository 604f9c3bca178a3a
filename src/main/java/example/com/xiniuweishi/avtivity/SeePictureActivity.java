/*
 * Shows pictures full screen with Glide. When the "lists" extra holds URLs, they are paged in a
 * ViewPager starting at the "position" extra; otherwise the single "imgUrl" extra is loaded into
 * one ImageView. Tapping the single image closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import example.com.xiniuweishi.R;

import java.util.ArrayList;
import java.util.List;

public class SeePictureActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private List<String> lists = new ArrayList<>();
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so both window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //去掉状态栏
        setContentView(R.layout.activity_see_picture);
        initView();
    }

    public void initView() {
        imageView = findViewById(R.id.img_seepicture);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager_seepicture);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces the field's empty list; an absent extra gives null, so the branch below checks
        // it before the adapter ever reads lists.
        lists = getIntent().getStringArrayListExtra("lists");
        int position = getIntent().getIntExtra("position", 0);
        if (lists != null && lists.size() > 0) {
            imageView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ImgAdapter());
            viewPager.setCurrentItem(position);
        } else {
            String imgUrl = getIntent().getStringExtra("imgUrl");
            imageView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            // A missing or empty URL leaves the ImageView blank without calling Glide.
            if (imgUrl != null && !"".equals(imgUrl)) {
                Glide.with(this).load(imgUrl).into(imageView);
            }
        }
    }

    /**
     * Builds pages on demand from lists, using each page's own view as its key object.
     */
    class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView per page; returning it as the key lets isViewFromObject compare by
            // identity and destroyItem remove it directly.
            ImageView imageView = new ImageView(SeePictureActivity.this);
            Glide.with(SeePictureActivity.this).load(lists.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
