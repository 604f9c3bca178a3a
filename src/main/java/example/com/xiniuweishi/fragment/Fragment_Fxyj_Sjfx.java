/*
 * Inflates one fixed layout as this fragment's view and does nothing else.
 */
package example.com.xiniuweishi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import example.com.xiniuweishi.R;

/*监控/分析总预警--事件分析*/
public class Fragment_Fxyj_Sjfx extends Fragment {

    /**
     * Second tab of FxyjMoreActivity. Like Fragment_GX it shows a static layout only, with no
     * data, listeners or state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fg_fxyj_sjfx, container, false);

        return view;
    }

}
