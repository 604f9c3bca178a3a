/*
 * Shows the report-type screen with a back button and a RecyclerView. initView binds the back and
 * save frames, makes back close the screen, and gives the RecyclerView a vertical linear layout
 * manager. initData runs no statements.
 */
package example.com.xiniuweishi.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;

import java.util.List;

/**
 * 报告类型
 */

public class BaoGaoTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private FrameLayout framBack, framSave;
    private RecyclerView recyclerView;
    private List<FengXianBean> lists;

    @Override
    public int intiLayout() {
        return R.layout.activity_bao_gao_type;
    }

    @Override
    public void initView() {
        framBack = findViewById(R.id.fram_bglx_back);
        framSave = findViewById(R.id.fram_bglx_save);

        // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView = findViewById(R.id.recy_bglx);
        // A RecyclerView needs a layout manager before it can measure and show any items; with
        // this one, rows stack from top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {

    }
}
