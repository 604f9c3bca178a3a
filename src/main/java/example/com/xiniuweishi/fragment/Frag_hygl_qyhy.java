/*
 * Inflates the fg_hygl_qyhy layout, looks up its image, text and layout views, and gives its
 * RecyclerView a vertical LinearLayoutManager. The add text and the three action layouts all send
 * clicks to this fragment's onClick, which tells them apart by view id; a tap on the add text
 * opens AddHuiYuanActivity for a result under request code 422, and that result comes back through
 * onActivityResult.
 */
package example.com.xiniuweishi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.AddHuiYuanActivity;

public class Frag_hygl_qyhy extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView imgIcon, imgVipLv;
    private TextView txtName, txtVipPsNum, txtVipDhNum, txtVipDhm, txtTime, txtAdd;
    private LinearLayout layShanChu, layJianKong, layAllCheck;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_hygl_qyhy, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        imgIcon = view.findViewById(R.id.img_hygl_qyhy);
        txtName = view.findViewById(R.id.txt_hygl_qyhy);
        imgVipLv = view.findViewById(R.id.img_qyhy_viplv);
        txtVipPsNum = view.findViewById(R.id.txt_qyhy_person_num);
        txtVipDhNum = view.findViewById(R.id.txt_qyhy_duihuan_num);
        txtVipDhm = view.findViewById(R.id.txt_qyhy_dhm);
        txtTime = view.findViewById(R.id.txt_qyhy_time);
        txtAdd = view.findViewById(R.id.txt_qyhy_add);
        layShanChu = view.findViewById(R.id.lay_qyhy_del);
        layJianKong = view.findViewById(R.id.lay_qyhy_jk);
        layAllCheck = view.findViewById(R.id.lay_qyhy_qx);

        // The fragment itself is the listener for all four views, so a tap on any of them reaches
        // onClick, where its view id picks the case that runs.
        txtAdd.setOnClickListener(this);
        layShanChu.setOnClickListener(this);
        layJianKong.setOnClickListener(this);
        layAllCheck.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recy_hygl_qyhy);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Switching on R.id values relies on them being compile-time constants, which is what this
     * lint check warns about.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_qyhy_add:
                Intent intentA = new Intent(getActivity(), AddHuiYuanActivity.class);
                // Request code 422 is what onActivityResult receives for this launch; that method
                // here only calls super.
                startActivityForResult(intentA, 422);
                break;
        }
    }
}
