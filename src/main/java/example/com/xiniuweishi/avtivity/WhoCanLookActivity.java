/*
 * Lets the user choose who may see their project: everyone ("0"), only themselves and
 * administrators ("1"), or some user roles ("2"), and returns that choice to the calling activity.
 * Clicks on the three mode rows move the tick icon and set viewFlag. Clicks on the three role rows
 * toggle a per-role flag, swap a green or gray icon, and add or remove a fixed role id in
 * listsRoleid. Saving joins those ids into viewRoleId and returns both strings with result code
 * 201; cancel closes without setting a result. initView must run before any click, because it
 * creates listsRoleid and sets the default mode.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WhoCanLookActivity extends BaseActivity implements View.OnClickListener {

    //谁可以查看我的项目--对应的图标切换
    private TextView txtCancel,txtSave;
    private ImageView imgPublic, imgPrivate, imgSome, imaPart1, imaPart2, imaPart3;
    private LinearLayout layPublic, layPrivate, laySome, laySkykPart, layPart1, layPart2, layPart3;
    /**
     * Record whether each role row is checked; each click flips its flag, so the flag decides
     * whether that click adds or removes the role id.
     */
    private boolean part1Check = false, part2Check = false, part3Check = false;
    private String viewFlag = "";   //0--全部朋友   1--自己和管理员    2--部分用户
    private String viewRoleId = ""; //viewFlag为2时有值
    /**
     * Selected role ids in click order. For example, checking role 3 and then role 1 gives
     * ["300000", "100000"]. It is cleared when switching to mode 0 or 1.
     */
    private List<String> listsRoleid; //部分用户角色id集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_who_can_look;
    }

    @Override
    public void initView() {
        //谁可以查看我的项目--对应的图标切换
        txtCancel = (TextView) findViewById(R.id.txt_skyk_cancel);  //取消
        txtSave = (TextView) findViewById(R.id.txt_skyk_save);      //保存确定
        layPublic = (LinearLayout) findViewById(R.id.lay_skyk_all); //全部朋友 。
        imgPublic = (ImageView) findViewById(R.id.img_skyk_all);
        layPrivate = (LinearLayout) findViewById(R.id.lay_skyk_sm); //自己和管理员
        imgPrivate = (ImageView) findViewById(R.id.img_skyk_sm);
        laySome = (LinearLayout) findViewById(R.id.lay_skyk_some);  //部分用户
        imgSome = (ImageView) findViewById(R.id.img_skyk_some);
        laySkykPart = (LinearLayout) findViewById(R.id.lay_part_some);//部分用户所属身份布局
        layPart1 = (LinearLayout) findViewById(R.id.lay_skyk_part1);
        imaPart1 = (ImageView) findViewById(R.id.img_skyk_part1);
        layPart2 = (LinearLayout) findViewById(R.id.lay_skyk_part2);
        imaPart2 = (ImageView) findViewById(R.id.img_skyk_part2);
        layPart3 = (LinearLayout) findViewById(R.id.lay_skyk_part3);
        imaPart3 = (ImageView) findViewById(R.id.img_skyk_part3);

        // All eight clickable views share this activity as listener, so onClick dispatches on the
        // view id.
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        layPublic.setOnClickListener(this);
        layPrivate.setOnClickListener(this);
        laySome.setOnClickListener(this);
        layPart1.setOnClickListener(this);
        layPart2.setOnClickListener(this);
        layPart3.setOnClickListener(this);

        //初始化
        viewFlag = "0"; //默认
        viewRoleId = "";//默认
        if (listsRoleid == null) {  //部分用户选择后集合
            listsRoleid = new ArrayList<>();
        } else {
            listsRoleid.clear();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_skyk_cancel:      //取消
                // Closes without setResult, so the caller gets neither viewFlag nor viewRoleId.
                finish();
                break;
            case R.id.txt_skyk_save:        //确定---保存
                saveData();
                break;
            case R.id.lay_skyk_all:         //公开-全部朋友
                imgPublic.setVisibility(View.VISIBLE);  //切换显示
                imgPrivate.setVisibility(View.INVISIBLE);
                imgSome.setVisibility(View.INVISIBLE);
                laySkykPart.setVisibility(View.GONE);
                //赋值
                viewFlag = "0";
                viewRoleId = "";
                // Dropping the ids together with resetParts keeps the list and the role rows in
                // step before mode 2 can be chosen again.
                listsRoleid.clear();
                resetParts();
                break;
            case R.id.lay_skyk_sm:          //仅自己和管理员
                imgPublic.setVisibility(View.INVISIBLE);
                imgPrivate.setVisibility(View.VISIBLE);
                imgSome.setVisibility(View.INVISIBLE);
                laySkykPart.setVisibility(View.GONE);
                //赋值
                viewFlag = "1";
                viewRoleId = "";
                listsRoleid.clear();
                resetParts();
                break;
            case R.id.lay_skyk_some:        //部分用户
                imgPublic.setVisibility(View.INVISIBLE);
                imgPrivate.setVisibility(View.INVISIBLE);
                imgSome.setVisibility(View.VISIBLE);
                laySkykPart.setVisibility(View.VISIBLE);
                //赋值
                viewFlag = "2";
                // Role selections are left in place, so tapping this row again does not uncheck
                // roles already chosen.
                viewRoleId = "";
                break;
            case R.id.lay_skyk_part1:       //部分用户-身份1
                if (!part1Check) {
                    imaPart1.setImageResource(R.mipmap.green_group);
                    part1Check = true;
                    // Checking any role also forces mode 2, even if the mode row itself was not
                    // tapped.
                    viewFlag = "2";
                    // Each role row maps to a fixed id: row 1 adds "100000", row 2 "200000" and
                    // row 3 "300000".
                    listsRoleid.add("100000");
                } else {
                    imaPart1.setImageResource(R.mipmap.gray_group);
                    part1Check = false;
                    // Unchecking scans the list and removes entries equal to this row's id. A row
                    // adds its id only while its flag is false, so one check followed by one
                    // uncheck adds and then removes one entry.
                    if (listsRoleid.size() > 0) {
                        for (int i = 0; i < listsRoleid.size(); i++) {
                            if (listsRoleid.get(i).equals("100000")) {
                                listsRoleid.remove(i);
                            }
                        }
                    }
                }
                break;
            case R.id.lay_skyk_part2:       //部分用户-身份2
                if (!part2Check) {
                    imaPart2.setImageResource(R.mipmap.green_group);
                    part2Check = true;
                    viewFlag = "2";
                    listsRoleid.add("200000");
                } else {
                    imaPart2.setImageResource(R.mipmap.gray_group);
                    part2Check = false;
                    if (listsRoleid.size() > 0) {
                        for (int i = 0; i < listsRoleid.size(); i++) {
                            if (listsRoleid.get(i).equals("200000")) {
                                listsRoleid.remove(i);
                            }
                        }
                    }
                }
                break;
            case R.id.lay_skyk_part3:       //部分用户-身份3
                if (!part3Check) {
                    imaPart3.setImageResource(R.mipmap.green_group);
                    part3Check = true;
                    viewFlag = "2";
                    listsRoleid.add("300000");
                } else {
                    imaPart3.setImageResource(R.mipmap.gray_group);
                    part3Check = false;
                    if (listsRoleid.size() > 0) {
                        for (int i = 0; i < listsRoleid.size(); i++) {
                            if (listsRoleid.get(i).equals("300000")) {
                                listsRoleid.remove(i);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Unchecks all three role rows, flags and icons alike. Callers clear listsRoleid themselves so
     * that the list matches the flags.
     */
    private void resetParts() {
        part1Check = false;
        part2Check = false;
        part3Check = false;
        imaPart1.setImageResource(R.mipmap.gray_group);
        imaPart2.setImageResource(R.mipmap.gray_group);
        imaPart3.setImageResource(R.mipmap.gray_group);
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Mode 2 with no role chosen is rejected with a toast, and the screen stays open.
        if ("2".equals(viewFlag)) { //部分用户
            if (listsRoleid.size() == 0) {
                ToastUtils.showLongToast(WhoCanLookActivity.this, "请选择部分可见用户身份!");
                return;
            }
            // Joins the ids with a trailing comma, so ["100000", "300000"] becomes
            // "100000,300000,". It appends to viewRoleId, which the mode rows reset to empty.
            for (int j = 0; j < listsRoleid.size(); j++) {
                viewRoleId += listsRoleid.get(j) + ",";
            }
        }
        Intent inSkyk = new Intent();
        inSkyk.putExtra("viewFlag", viewFlag);
        inSkyk.putExtra("viewRoleId", viewRoleId);
        // The caller reads result code 201 and the extras viewFlag and viewRoleId. For modes 0 and
        // 1, viewRoleId is empty.
        setResult(201, inSkyk);
        finish();
    }
}
