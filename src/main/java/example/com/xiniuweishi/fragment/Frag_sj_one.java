/*
 * Keeps a single inflated root view across repeated onCreateView calls and looks up its WebView
 * each time.
 */
package example.com.xiniuweishi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import example.com.xiniuweishi.R;

public class Frag_sj_one extends Fragment {

    private WebView webView;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从原父布局中移除
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_fbsj_zsjs, container, false);
        } else {
            // A View can have only one parent, so returning it still attached would make the new
            // container's addView throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        initview(rootView);

        return rootView;
    }


    private void initview(View view) {
        webView = (WebView)view.findViewById(R.id.fbsj_zsjs_webview);
    }


}
