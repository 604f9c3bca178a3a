/*
 * Inflates fg_guanxi_layout and returns it as the fragment's view, with no data loading or
 * listeners attached.
 */
package example.com.xiniuweishi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import example.com.xiniuweishi.R;

public class Fragment_GX extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_guanxi_layout ,container,false);

        return view;
    }

}
