/*
 * Collects a guarantee-institution registration form and submits it as one JSON request. Each
 * field row opens a picker activity with request code 336, and onActivityResult tells the replies
 * apart by result code, keeping ids in string fields and labels in the TextViews. The logo goes
 * through the camera or gallery, then the crop screen, then Luban compression, then upload.
 * Licence and sample files go through the system file chooser and upload, and land in two
 * attachment lists. checkData tests every field in a fixed order and only then calls
 * submitProjectData, which closes the screen when the server returns status 200.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.app.AppIns;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//保函机构入驻申请页面
public class BhJiGouRuZhuActivity extends BaseActivity implements View.OnClickListener {
  private FrameLayout framBack, framLjsq;//返回健、确定键
  private ImageView imgLogo, imaAddYyzz, imgAddBhyl, imgXieYi;//使用条款图标
  private LinearLayout layMain, layJgLx, layDiQu, layJgName, layKhLx, layJgYs;
  private LinearLayout layYinHang;
  private TextView txtJgLx, txtDiQu, txtJgName, txtKhLx, txtJgYs, txtTitleYh, txtAddYh, txtBhylTitle, txtXieYi;
  private View vLine;
  private RecyclerView recyYinHang, recyYyzz, recyBhyl;//银行/营业执照/保函样例

  private SharedPreferences share;
  /**
   * Both start as the empty string, and checkData compares them with "" to decide that nothing has
   * been chosen yet; onActivityResult fills them from the picker replies.
   */
  private String strJglxId = "", diQuId = "";//机构类型id、地区id
  private EasyPopup logoPop, quanXianInfoPop;
  /**
   * startPhotoZoom sets this to the crop output file, and the PHOTO_CLIP result reads it back.
   * Unlike cameraFile, it is not written into the saved instance state.
   */
  private File tempFile;
  //拍照上传图片动态申请权限
  private File cameraFile;//系统相机拍摄所存放的路径
  private int TAKE_CAMERA = 1001;//拍照
  private int PICK_PHOTO = 1002;//相册
  private int PHOTO_CLIP = 1003;//头像裁剪
  /**
   * FILE_REQUEST_CODE and the camera permission request both use 102, but one arrives in
   * onActivityResult and the other in onRequestPermissionsResult, so they never meet. PICK_PHOTO
   * is likewise used both as an activity request code and as a permission request code.
   */
  private int FILE_REQUEST_CODE = 102;//android11（含）以上版本 所有文件存储访问权限

  /**
   * upLoadImgs stores the raw "data" value of a successful image upload here, and
   * submitProjectData sends it as "logo". It stays empty if no logo was uploaded, and checkData
   * does not test it.
   */
  private String logoUrl = "";//logo
  private String strJgName = "";//机构名称
  /**
   * Holds the "ids" extra of the multi-choice picker and is sent unchanged as supportedLeogTypes.
   */
  private String strKhlxId = "";//客户类型？企业类型(多选)
  private String strJgysId = "";//机构优势
  /**
   * Set on each tap before a file is chosen. upLoadFile reads it only when the server response
   * arrives, so the value at that moment decides which attachment list gets the file.
   */
  private String uploadType = "";//上传附件code

  /**
   * Each bean is built by addYinHangData with imgUrl "noImg". submitProjectData serializes the
   * whole list as fcAgencies.
   */
  private List<LebalBean> listsYh = new ArrayList<>();//银行/额度
  /**
   * Each bean carries the local file name in name, the server url in title and the extension in
   * imgUrl. Only title is sent on submit.
   */
  private List<LebalBean> listsYyzz = new ArrayList<>();//营业执照
  private List<LebalBean> listsBhyl = new ArrayList<>();//保函样例
  private FuJianListItemAdapter yhAdapter, yyzzAdapter, bhylAdapter;

  /**
   * Flipped by the agreement icon. checkData refuses to submit while it is false.
   */
  private boolean isAgreeXieYi = false;//协议

  //  requestCode=336; resultCode=128
  protected final static int REQUEST_CODE_SELECT_FILE = 5;//选择文件标识
  /**
   * Used for the return from the all-files settings screen that the type "5" explanation popup
   * opens.
   */
  protected static final int REQUEST_CODE_FILE = 7;
  /*------onCreate------------------------------------------------------------------------*/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the camera output path after recreation, so a TAKE_CAMERA result can still read the
    // photo.
    if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
      cameraFile = new File(savedInstanceState.getString("cameraFile"));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // cameraFile stays null until the camera has been started once, so nothing is saved before
    // that.
    if (cameraFile != null)
      outState.putString("cameraFile", cameraFile.getAbsolutePath());
  }
  /*------initView------------------------------------------------------------------------*/
  @Override
  public int intiLayout() {
    return R.layout.activity_bh_ji_gou_ru_zhu;
  }
  @Override
  public void initView() {
    // The token stored under "token" in these preferences goes into the header of each upload and
    // of the submit request. A missing token is sent as an empty string.
    share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
    layMain = findViewById(R.id.lay_bhjgrz_main);
    framBack = findViewById(R.id.fram_bhjgrz_back);//返回健

    layJgLx = findViewById(R.id.lay_dbjgrz_jglx);//机构类型
    txtJgLx = findViewById(R.id.txt_dbjgrz_jglx);
    layDiQu = findViewById(R.id.lay_dbjgrz_diqu);//地区
    txtDiQu = findViewById(R.id.txt_dbjgrz_diqu);
    imgLogo = findViewById(R.id.img_dbjgrz_logo);//logo
    layJgName = findViewById(R.id.lay_dbjgrz_name);//机构名称
    txtJgName = findViewById(R.id.txt_dbjgrz_name);
    layKhLx = findViewById(R.id.lay_dbjgrz_khlx);//客户类型
    txtKhLx = findViewById(R.id.txt_dbjgrz_khlx);
    layJgYs = findViewById(R.id.lay_dbjgrz_jgys);//机构优势
    txtJgYs = findViewById(R.id.txt_dbjgrz_jgys);
    framBack.setOnClickListener(this);
    imgLogo.setOnClickListener(this);
    layJgName.setOnClickListener(this);
    layDiQu.setOnClickListener(this);
    layJgLx.setOnClickListener(this);
    layKhLx.setOnClickListener(this);
    layJgYs.setOnClickListener(this);

    layYinHang = findViewById(R.id.lay_dbjgrz_yinhang);//合作银行
    txtTitleYh = findViewById(R.id.txt_dbjgrz_yh);
    txtAddYh = findViewById(R.id.txt_dbjgrz_tjyh);
    recyYinHang = findViewById(R.id.recy_dbjgrz_tjyh);
    vLine = findViewById(R.id.vline_dbjgrz_tjyh);

    imaAddYyzz = findViewById(R.id.img_dbjgrz_yyzz);//营业执照
    recyYyzz = findViewById(R.id.recy_dbjgrz_yyzz);

    txtBhylTitle = findViewById(R.id.txt_dbjgrz_bhyl);
    imgAddBhyl = findViewById(R.id.img_dbjgrz_bhyl);//保函样例
    recyBhyl = findViewById(R.id.recy_dbjgrz_bhyl);

    imgXieYi = findViewById(R.id.img_bhjgrz_xieyi);
    txtXieYi = findViewById(R.id.txt_bhjgrz_xieyi);
    framLjsq = findViewById(R.id.fram_dbjgrz_ljsq);
    txtAddYh.setOnClickListener(this);
    imaAddYyzz.setOnClickListener(this);
    imgAddBhyl.setOnClickListener(this);
    imgXieYi.setOnClickListener(this);
    txtXieYi.setOnClickListener(this);
    framLjsq.setOnClickListener(this);

    // Each list gets its own vertical layout manager and adapter. The add methods below change the
    // list fields and then notify the matching adapter.
    LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyYinHang.setLayoutManager(manager1);
    yhAdapter = new FuJianListItemAdapter(this, listsYh);
    recyYinHang.setAdapter(yhAdapter);

    LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyYyzz.setLayoutManager(manager2);
    yyzzAdapter = new FuJianListItemAdapter(this, listsYyzz);
    recyYyzz.setAdapter(yyzzAdapter);

    LinearLayoutManager manager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyBhyl.setLayoutManager(manager3);
    bhylAdapter = new FuJianListItemAdapter(this, listsBhyl);
    recyBhyl.setAdapter(bhylAdapter);

    //照片上传pop
    logoPop = EasyPopup.create()
            .setContentView(this, R.layout.rzjhs_pop)
            .setWidth(Util.getWidth(this))
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f)
            .setDimColor(Color.parseColor("#000000"))
            .apply();
    //权益信息授权pop
    quanXianInfoPop = EasyPopup.create()
            .setContentView(this, R.layout.quanxian_info_pop_layout)
            .setWidth(Util.getWidth(this))
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f)
            .setDimColor(Color.parseColor("#000000"))
            .apply();
  }
  /*------onClick------------------------------------------------------------------------*/
  @Override
  public void onClick(View view) {
    // Every picker row uses request code 336, so onActivityResult can only tell the replies apart
    // by the result code each picker returns.
    switch (view.getId()) {
      case R.id.fram_bhjgrz_back:
        this.finish();
        break;
      case R.id.lay_dbjgrz_jglx://机构类型
        Intent intent2 = new Intent(this, ZccsChoiceGridItemActivity.class);
        intent2.putExtra("flag", "jgrz_jglx");
        startActivityForResult(intent2, 336);
        break;
      case R.id.lay_dbjgrz_diqu://地区
        Intent intent3 = new Intent(this, ProjectAreaActivity.class);
        intent3.putExtra("flag", "");
        startActivityForResult(intent3, 336);
        break;
      case R.id.img_dbjgrz_logo://logo
        // The image path never reads uploadType: upLoadImgs always writes logoUrl. The value only
        // means something to upLoadFile.
        uploadType = "logo";
        // The popup is shown first and its listeners are attached right after. The listeners are
        // needed only when the user taps, so this order works.
        logoPop.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
        initLogoPop(logoPop);
        break;
      case R.id.lay_dbjgrz_name://机构名称
        Intent intent5 = new Intent(this, SearchInfoActivity.class);
        intent5.putExtra("flag", "");
        startActivityForResult(intent5, 336);
        break;
      case R.id.lay_dbjgrz_khlx://客户类型
        Intent intent6 = new Intent(this, FbsjChoiceHysfActivity.class);
        intent6.putExtra("flag", "jgrz_khlx");
        startActivityForResult(intent6, 336);
        break;
      case R.id.lay_dbjgrz_jgys://机构优势
        Intent intent7 = new Intent(this, FbsjChoiceHysfActivity.class);
        intent7.putExtra("flag", "jgrz_jgys");
        startActivityForResult(intent7, 336);
        break;
      case R.id.txt_dbjgrz_tjyh://合作银行
        Intent intent8 = new Intent(this, AddHeZuoYinHangActivity.class);
        // Passes the chosen institution type id to the bank picker. It is the empty string if no
        // type has been chosen yet.
        intent8.putExtra("flag", strJglxId);
        startActivityForResult(intent8, 336);
        break;
      case R.id.img_dbjgrz_yyzz://营业执照
        uploadType = "yinYeZhiZhao";
        // Either opens the file chooser at once or, on Android 11 and up without all-files access,
        // shows the explanation popup first. The list is chosen later from uploadType.
        initFilesData();
        break;
      case R.id.img_dbjgrz_bhyl://保函样例
        uploadType = "baoHanYangLi";
        initFilesData();
        break;
      case R.id.img_bhjgrz_xieyi:
        // Toggles agreement and swaps the icon between the gray and green images, so the icon
        // always matches isAgreeXieYi.
        if (isAgreeXieYi) {
          isAgreeXieYi = false;
          imgXieYi.setImageResource(R.mipmap.gray_group);
        } else {
          isAgreeXieYi = true;
          imgXieYi.setImageResource(R.mipmap.green_group);
        }
        break;
      case R.id.txt_bhjgrz_xieyi:
        Intent intent1 = new Intent(this, SyMenuActivity.class);
        // Opens the agreement page in SyMenuActivity through its "url" extra. Nothing comes back,
        // so plain startActivity is used.
        intent1.putExtra("url", AppConfig.IP4 + "protocol/riskSysEnterProtocol");
        startActivity(intent1);
        break;
      case R.id.fram_dbjgrz_ljsq:
        // Nothing is sent from here directly. checkData submits only when every check passes.
        checkData();
        break;
    }
  }
  //照片Pop
  private void initLogoPop(EasyPopup pop) {
    // Looks up the popup's camera, gallery and cancel views, relabels the first two and attaches
    // one listener to each. Every listener dismisses the popup when it is done.
    FrameLayout framGq = pop.findViewById(R.id.fram_gqrz_pop);//相机
    TextView txt1 = pop.findViewById(R.id.txt1_gqrz_pop);
    FrameLayout framZq = pop.findViewById(R.id.fram_zqrz_pop);//相册
    TextView txt2 = pop.findViewById(R.id.txt2_gqrz_pop);
    FrameLayout framCancel = pop.findViewById(R.id.fram_cancel_jhspop);
    txt1.setText("拍照");
    txt2.setText("本地选取");
    //拍照
    framGq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //申请相机访问权限
        if (ContextCompat.checkSelfPermission(BhJiGouRuZhuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
          quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
          initQuanXianPop(quanXianInfoPop, "1");
          //没有权限的时候 申请权限授权
          requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
        } else {
          //Android N访问照相机规范
          String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
          cameraFile = new File(PathUtil.getInstance().getImagePath(),
                  dir + System.currentTimeMillis() + ".jpg");
          //判断路径是否存在
          if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
          }
          //拍照
          startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                  .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(BhJiGouRuZhuActivity.this, cameraFile))
            , TAKE_CAMERA);
        }
        pop.dismiss();
      }
    });

    //本地选取
    framZq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The gallery path first needs the storage runtime permission. Without it, this requests
        // the permission with code 101, whose result handler goes on to the same Android 11
        // checks.
        if (ContextCompat.checkSelfPermission(BhJiGouRuZhuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
          initQuanXianPop(quanXianInfoPop, "2");
          ActivityCompat.requestPermissions(BhJiGouRuZhuActivity.this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
          //适配android 11
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
              //Android 11及以上适配
              Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
              intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
              intent.addCategory(Intent.CATEGORY_OPENABLE);
              startActivityForResult(intent, PICK_PHOTO);
            } else {
              Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
              Uri uri = Uri.parse("package:" + getPackageName());
              intent.setData(uri);
              startActivityForResult(intent, FILE_REQUEST_CODE);
            }
          } else {
            //android 11以下 本地选择图片
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PICK_PHOTO);
          }
        }
        pop.dismiss();
      }
    });

    //取消
    framCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pop.dismiss();
      }
    });
  }
  //权益获取说明授权pop
  private void initQuanXianPop(EasyPopup pop, String type) {
    // The type string picks the explanation text: "1" camera, "2" and "4" the same storage text,
    // "3" video, and "5" file storage. Any other value leaves the previous text. The confirm
    // button is hidden first, so only type "5" shows it.
    TextView txtTitle = pop.findViewById(R.id.txt_qx_title_pop);
    TextView txtInfo = pop.findViewById(R.id.txt_qx_info_pop);
    FrameLayout framYes = pop.findViewById(R.id.fram_qx_info_pop_yes);
    framYes.setVisibility(View.GONE);
    if ("1".equals(type)) {
      txtTitle.setText(R.string.tv_quanxian_camara);
      txtInfo.setText(R.string.tv_quanxian_camara_info);
    } else if ("2".equals(type)) {
      txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
      txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
    } else if ("3".equals(type)) {
      txtTitle.setText(R.string.tv_quanxian_video);
      txtInfo.setText(R.string.tv_quanxian_video_info);
    } else if ("4".equals(type)) {
      txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
      txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
    } else if ("5".equals(type)) {
      txtTitle.setText(R.string.tv_quanxian_file_cunchu);
      txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
      framYes.setVisibility(View.VISIBLE);
      // The confirm listener is set again on each type "5" call and replaces the one before. It
      // closes the popup and opens the all-files settings screen.
      framYes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (quanXianInfoPop != null) {
            quanXianInfoPop.dismiss();
          }
          //适配android 11，申请所有文件访问权限
          Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
          Uri uri = Uri.parse("package:" + getPackageName());
          intent.setData(uri);
          // The return lands in the REQUEST_CODE_FILE block of onActivityResult, which opens the
          // file chooser if access is now granted.
          startActivityForResult(intent, REQUEST_CODE_FILE);
        }
      });

    }
  }
  //上传附件
  private void initFilesData() {
    //适配android 11
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (Environment.isExternalStorageManager()) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // Any MIME type may be picked, so licences and samples can be images, PDFs or other files.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
      } else {
        quanXianInfoPop.showAtLocation(layMain, Gravity.TOP, 0, 0);
        initQuanXianPop(quanXianInfoPop, "5");
      }
    } else {
      //android 11以下直接选择文件
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("*/*");
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }
  }
  //请求数据回调
  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The pickers answer with these result codes: 104 name, 107 area, 134 type, 125 customer type,
    // 126 advantages, 128 bank. A label turns white only when a non-empty text comes back, so an
    // empty reply keeps the placeholder look.
    if (requestCode == 336) {
      if (resultCode == 104) {//机构名称
        strJgName = data.getStringExtra("comName");
        if (strJgName != null && !"".equals(strJgName)) {
          txtJgName.setText(strJgName);
          txtJgName.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else if (resultCode == 107) {//所属地区
        String strArea = data.getStringExtra("strArea");
        // The city id is stored even when the area text is empty or null, and only the label
        // update is guarded.
        diQuId = data.getStringExtra("cityId");
        if (strArea != null && !"".equals(strArea)) {
          txtDiQu.setText(strArea);
          txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else if (resultCode == 134) {//机构类型
        String strJgLx = data.getStringExtra("item");
        // This id also drives the bank or non-bank wording here and the messages in checkData, and
        // it is passed to the bank picker.
        strJglxId = data.getStringExtra("id");
        if (strJgLx != null && !"".equals(strJgLx)) {
          txtJgLx.setText(strJgLx);
          txtJgLx.setTextColor(Color.parseColor("#FFFFFF"));
        }
        //银行类机构：55101、55102、55103、55104
        if ("55101".equals(strJglxId) || "55102".equals(strJglxId) || "55103".equals(strJglxId) || "55104".equals(strJglxId)) {
          //银行
          txtTitleYh.setText("合作银行");
          txtAddYh.setText("添加银行");
          txtBhylTitle.setText("保函样例（上传已开的保函）");
        } else {
          //非银行
          txtTitleYh.setText("合作机构");
          txtAddYh.setText("添加机构");
          txtBhylTitle.setText("保单样例（上传已开的保单）");
        }

      } else if (resultCode == 125) {//客户类型
        String strKhlx = data.getStringExtra("item");
        strKhlxId = data.getStringExtra("ids");
        if (strKhlx != null && !"".equals(strKhlx)) {
          txtKhLx.setText(strKhlx);
          txtKhLx.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else if (resultCode == 126) {//机构优势
        String strJgysName = data.getStringExtra("item");
        strJgysId = data.getStringExtra("ids");
        if (strJgysName != null && !"".equals(strJgysName)) {
          txtJgYs.setText(strJgysName);
          txtJgYs.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else if (resultCode == 128) {//合作银行
        LogUtils.e("wu", "name=" + data.getStringExtra("name"));
        LogUtils.e("wu", "diqu=" + data.getStringExtra("diqu"));
        LogUtils.e("wu", "zhihang=" + data.getStringExtra("zhihang"));

        // Argument order matters: name goes to the zhihang parameter and then setName, diqu goes
        // to zhxx and then setCity, and zhihang goes to fenhang and then setDetailName.
        addYinHangData(data.getStringExtra("name"), data.getStringExtra("diqu"), data.getStringExtra("zhihang"));
      }
    }
    //图片
    if (requestCode == TAKE_CAMERA) {
      if (resultCode == RESULT_OK) {//相机回调
        //部分机型拍下的照片会旋转，需要校正照片的角度方向
        String imagePath = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), AppIns.getContext());
        if (!"".equals(imagePath)) {
          compressWithSt(imagePath);
        }
      }
    } else if (requestCode == PICK_PHOTO) {//相册回调
      if (resultCode == RESULT_OK) {
        if (data.getData() != null) {
          // Starts the chain: resolve the path, crop it, get the PHOTO_CLIP result, compress, and
          // upload as the logo.
          handleImageOnKitKat(data);
        }
      }
    } else if (requestCode == PHOTO_CLIP) {//裁剪头像回调
      if (resultCode == RESULT_OK) {
        // Reads the fixed crop output file that startPhotoZoom set before starting the crop
        // screen.
        String imagePath = tempFile.getAbsolutePath();
        if (!"".equals(imagePath)) {
          compressWithSt(imagePath);
        }
      }
    } else if (requestCode == FILE_REQUEST_CODE) {//适配android 11回调
      // This runs after returning from the all-files settings screen. It checks all-files access
      // (below Android 11, the read and write runtime permissions) before opening the image picker.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
              : (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_PHOTO);
      } else {
        ToastUtils.showLongToast(this, "存储权限获取失败!");
      }
    }

    // REQUEST_CODE_FILE is the return from the settings screen opened by the type "5"
    // explanation. Below Android 11 nothing is done here.
    if (requestCode == REQUEST_CODE_FILE) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Environment.isExternalStorageManager()) {
          Intent intent = new Intent("android.intent.action.GET_CONTENT");
          intent.setType("*/*");
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        } else {
          ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "文件访问权限获取失败");
        }
      }
    }

    // A null intent or a null uri is skipped, so a cancelled chooser uploads nothing.
    if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
      //得到url
      Uri returnUri = data.getData();
      if (returnUri != null) {
        upLoadFile(returnUri);//上传文件到服务器
      }
    }
  }
  //图片/文件压缩
  private void compressWithSt(String photoPath) {
    // Luban compresses only files above the 500 KB threshold. The filter returns false for an
    // empty path or a name ending in ".gif" in any case, for example "A.GIF", and Luban then
    // passes the original file on without compressing it.
    Luban.with(this)
            .load(photoPath)
            .ignoreBy(500)//不压缩的阈值，单位为K,500K
            .filter(new CompressionPredicate() {//忽略不压缩图片的过滤规则
              @Override
              public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
              }
            })
            .setCompressListener(new OnCompressListener() {//设置回调
              @Override
              public void onStart() {
                //压缩开始前调用，可以在方法内启动 loading UI
              }
              @Override
              public void onSuccess(File file) {
                //压缩完成以后，调用服务器接口，将压缩后的图片文件发送
                upLoadImgs(file.getPath());
              }
              @Override
              public void onError(Throwable e) {
                //当压缩过程出现问题时调用
                e.printStackTrace();
              }
            }).launch();//启动压缩
  }
  /*----- 3、android4.4以上版本的处理图片的方法-------------------------------------------------------------------------------------*/
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void handleImageOnKitKat(Intent data) {
    // Resolves a picked image uri to a file path, which displayImage sends to the crop screen.
    String imagePath = null;
    Uri uri = data.getData();
    if (DocumentsContract.isDocumentUri(this, uri)) {
      //如果是document类型的uri，则通过document id处理
      String docId = DocumentsContract.getDocumentId(uri);
      if ("com.android.providers.media.documents".equals(uri.getAuthority())) {//MediaProvider
        // A media document id has the form "type:id", so "image:42" gives "42" and the selection
        // "_id=42" for the images table.
        String id = docId.split(":")[1];  //解析出数字格式的id
        String selection = MediaStore.Images.Media._ID + "=" + id;
        imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
      } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {//downloads
        // A downloads document id is parsed as a long and appended to the public downloads uri. A
        // non-numeric id throws here.
        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
        imagePath = getImagePath(contentUri, null);
      }
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
      //如果是content类型的uri，则使用普通方式处理
      imagePath = getImagePath(uri, null);
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      //如果是file类型的uri，直接获取图片对应的路径
      imagePath = uri.getPath();
    }
    displayImage(imagePath);  //根据图片路径显示图片
  }
  //4、通过Uri和selection来获取真实的图片路径
  private String getImagePath(Uri uri, String selection) {
    String path = null;
    Cursor cursor = getContentResolver().query(uri, null, selection, null, null);//4.1、通过Uri和selection来获取真实的图片路径
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
      }
      cursor.close();
    }
    return path;
  }
  //5、最后根据图片路径显示图片
  private void displayImage(String imagePath) {
    // Android N and up wraps the file through FileProvider with the authority string given here,
    // while older versions use a plain file uri. Both go to the crop screen.
    if (imagePath != null) {
      //android N适配
      File f = new File(imagePath);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Uri imageContentUri = FileProvider.getUriForFile(
                this,
                "com.zy.rhinowe.fileprovider",
                f);
        startPhotoZoom(imageContentUri);
      } else {
        Uri mImageCaptureUri = Uri.parse("file://" + imagePath);
        startPhotoZoom(mImageCaptureUri);
      }
    } else {
      ToastUtils.showLongToast(this, "获取图片失败");
    }
  }
  /**
   * Asks the system crop activity for a square 400 by 400 crop. The result goes to a fixed file
   * path instead of the returned intent, and onActivityResult reads it back through tempFile.
   */
  public void startPhotoZoom(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");// crop=true是设置在开启的Intent中设置显示的view可以剪裁
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
    if (Build.MANUFACTURER.contains("HUAWEI")) {
      intent.putExtra("aspectX", 9998);
      intent.putExtra("aspectY", 9999);
    } else {
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
    }
    // outputX,outputY 是剪裁图片的宽高
    intent.putExtra("outputX", 400);
    intent.putExtra("outputY", 400);
    // On N and up, the crop activity gets read and write grants on the uri, and the uri is also
    // added as clip data.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
    }
    // Every crop writes the same file name, so a new crop overwrites the last one. mkdir creates
    // only the last folder level.
    tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/bhjgrz_logo.png");
    File tempFilePaht = new File(Environment.getExternalStorageDirectory().getPath() + "/xiniuwei/");
    if (!tempFilePaht.exists()) {
      tempFilePaht.mkdir();
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile)); //返回的是照片的全路径
    // With return-data false, the cropped image is read from the output file and not from the
    // result intent.
    intent.putExtra("return-data", false);//设置为不返回数据

    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    startActivityForResult(intent, PHOTO_CLIP);
  }
  //注册回调方法，处理申请结果
  // 首先重写onRequersPermissionResult方法，再续添加case 为你所申请的权限（是跟你申请权限时候所添加的标识是一样的，否则不调用方法）
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResult) {
    // A request counts as granted only when every entry in grantResult is granted. An empty array
    // leaves hasPermiss true.
    super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    if (requestCode == 101) { //存储访问权限
      boolean hasPermiss = true;
      for (int gr : grantResult) {
        if (gr != PackageManager.PERMISSION_GRANTED) {
          hasPermiss = false;
          break;
        }
      }
      // Follows the same route as the gallery tap: the picker if access is ready, or else the
      // all-files settings screen on Android 11 and up.
      if (hasPermiss) {
        //适配android 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11及以上适配
          if (Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, PICK_PHOTO);
          } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, FILE_REQUEST_CODE);
          }
        } else {
          //旧方式
          Intent intent = new Intent(Intent.ACTION_PICK);
          intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
          startActivityForResult(intent, PICK_PHOTO);
        }
      } else {
        ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
      }
      // The explanation popup is closed after either outcome, and the method returns at once.
      if (quanXianInfoPop != null) {
        quanXianInfoPop.dismiss();
      }
      return;
    } else if (requestCode == 102) {  //相机拍照权限
      boolean hasPermiss = true;
      for (int gr : grantResult) {
        if (gr != PackageManager.PERMISSION_GRANTED) {
          hasPermiss = false;
          break;
        }
      }
      if (hasPermiss) {
        //Android N访问照相机规范
        String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        cameraFile = new File(PathUtil.getInstance().getImagePath(),
                dir + System.currentTimeMillis() + ".jpg");
        //判断路径是否存在
        if (!cameraFile.getParentFile().exists()) {
          cameraFile.getParentFile().mkdirs();
        }
        //拍照
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(BhJiGouRuZhuActivity.this, cameraFile))
          , TAKE_CAMERA);
      } else {
        ToastUtils.showLongToast(this, "缺少‘相机’权限，请前往设置!");
      }
      if (quanXianInfoPop != null) {
        quanXianInfoPop.dismiss();
      }
      return;
    } else if (requestCode == PICK_PHOTO) {  //本地相册
      boolean hasPermiss = true;
      for (int gr : grantResult) {
        if (gr != PackageManager.PERMISSION_GRANTED) {
          hasPermiss = false;
          break;
        }
      }
      if (hasPermiss) {
        // Opens ACTION_PICK with the MIME type set on this intent. This branch does not close the
        // explanation popup.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, PICK_PHOTO);
      } else {
        ToastUtils.showLongToast(this, "缺少‘文件读写’权限，请前往设置!");
      }
      return;
    } else if (requestCode == 105) {
      boolean hasPermiss = true;
      for (int gr : grantResult) {
        if (gr != PackageManager.PERMISSION_GRANTED) {
          hasPermiss = false;
          break;
        }
      }
      // Code 105 only logs or shows a toast here and starts nothing.
      if (hasPermiss) {//统一权限
        LogUtils.e("wu", "++++++统一权限啊");
      } else {
        ToastUtils.showLongToast(this, "需要开启权限才能使用此功能!");
      }
      if (quanXianInfoPop != null) {
        quanXianInfoPop.dismiss();
      }
      return;
    }
  }
  /*----图片上传-----------------------------------------------------------------------------------------------------*/
  private void upLoadImgs(String path) {
    //加载显示状态
    Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "图片/文件上传中...");
    String token = share.getString("token", "");
    OkHttpUtil.getDefault().doUploadFileAsync(
            HttpInfo.Builder()
                    .addHead("token", token)
                    .setUrl(AppConfig.IP4 + "res/leogEntFileUpload")
                    .addUploadFile("file", path, new ProgressCallback() {
                      @Override
                      public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtils.d("WU", "上传进度：" + percent);
                      }
                      @Override
                      public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        // A response text that contains this marker is treated as a failed request
                        // and shown to the user as it is.
                        if (info.getRetDetail().contains("请检查")) {
                          DialogUtils.closeDialog(loadingDialog);
                          ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "上传失败！" + info.getRetDetail());
                        } else {
                          try {
                            JSONObject jo = new JSONObject(info.getRetDetail());
                            String code = jo.optString("status");
                            if ("200".equals(code)) {
                              // logoUrl keeps the value exactly as returned, and only the
                              // displayed url gets the IP4 prefix.
                              logoUrl = jo.optString("data");
                              String imgUrl = jo.optString("data");
                              // Relative paths are made absolute for Glide: "a/b.png" becomes IP4
                              // + "a/b.png", while a value starting with "http" or an empty value
                              // is left as it is.
                              if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                imgUrl = AppConfig.IP4 + imgUrl;
                              }
                              Glide.with(BhJiGouRuZhuActivity.this).load(imgUrl).into(imgLogo);
                              DialogUtils.closeDialog(loadingDialog);
                            } else {
                              String msg = jo.optString("message");
                              ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, msg);
                              DialogUtils.closeDialog(loadingDialog);
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "上传失败！");
                          }
                        }
                      }
                    }).build());

  }

  //文件上传
  private void upLoadFile(Uri uri) {
    Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "文件上传中...");
    // Turns the chooser uri into a file path. A null or empty path closes the dialog and asks the
    // user to choose again.
    String path = EaseCompat.getPath(this, uri);
    if (path != null && !"".equals(path)) {
      LogUtils.d("wu", "文件路径=" + path);
      // The display name is the part after the last slash, for example "/sdcard/Download/lic.pdf"
      // gives "lic.pdf".
      String xsName = path.substring(path.lastIndexOf("/") + 1);
      String token = share.getString("token", "");
      OkHttpUtil.getDefault().doUploadFileAsync(
              HttpInfo.Builder()
                      .addHead("token", token)
                      .setUrl(AppConfig.IP4 + "res/leogEntFileUpload")
                      .addUploadFile("file", path, new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                          LogUtils.d("WU", "上传进度：" + percent);
                        }
                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                          super.onResponseMain(filePath, info);
                          if (info.getRetDetail().contains("请检查")) {
                            DialogUtils.closeDialog(loadingDialog);
                            ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "上传失败！" + info.getRetDetail());
                          } else {
                            // Return code 1 goes on to parse the body, code 6 shows the size
                            // message, and any other code shows the network message.
                            if (info.getRetCode() == 1) {
                              LogUtils.d("wu", "发送请求成功");
                              LogUtils.d("附件上传返回:", info.getRetDetail());

                              try {
                                JSONObject jo = new JSONObject(info.getRetDetail());
                                String status = jo.optString("status");
                                String message = jo.optString("message");
                                // The server message is shown whatever the status. Only status
                                // "200" adds an attachment.
                                ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, message);
                                String zdfType = "";
                                String xsZdfUrl = "";
                                if ("200".equals(status)) {
                                  xsZdfUrl = jo.optString("data");

                                  // The type is everything after the first dot of the returned
                                  // url, for example "upload/lic.pdf" gives "pdf". A url with no
                                  // dot keeps the empty type.
                                  int end_Index = xsZdfUrl.indexOf('.');
                                  if (end_Index != -1) {
                                    zdfType = xsZdfUrl.substring(end_Index + 1);
                                  }
                                  // uploadType is read when the response arrives. A value other
                                  // than these two, such as "logo", adds the uploaded file to no
                                  // list.
                                  if ("yinYeZhiZhao".equals(uploadType)) {
                                    addYyzzData(xsName, xsZdfUrl, zdfType);//营业执照
                                  } else if ("baoHanYangLi".equals(uploadType)) {
                                    addBhylData(xsName, xsZdfUrl, zdfType);//保函样例
                                  }
                                }
                                DialogUtils.closeDialog(loadingDialog);
                              } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.closeDialog(loadingDialog);
                              }
                            } else if (info.getRetCode() == 6) {
                              DialogUtils.closeDialog(loadingDialog);
                              ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "文件超过大小，请检查后再上传！");
                            } else {
                              DialogUtils.closeDialog(loadingDialog);
                              ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "文件上传出错，请检查网络稍后重试！");
                            }
                          }
                        }
                      }).build()
      );
    } else {
      DialogUtils.closeDialog(loadingDialog);
      ToastUtils.showLongToast(this, "文件路径访问受限，请重新选择！");
    }
  }
  //合作银行
  private void addYinHangData(String zhihang, String zhxx, String fenhang) {
    // Fills the bank bean from the picker reply and marks it with imgUrl "noImg". The delete
    // listener is set again on each add and replaces the earlier one.
    LebalBean bean = new LebalBean();
    bean.setDetailName(fenhang);
    bean.setCity(zhxx);
    bean.setName(zhihang);
    bean.setImgUrl("noImg");

    listsYh.add(bean);
    yhAdapter.notifyItemInserted(listsYh.size());
    yhAdapter.notifyDataSetChanged();
    // Right after an add the size is at least one, so this always shows the separator. The delete
    // listener below hides it again when the list empties.
    if (listsYh.size() > 0) {
      vLine.setVisibility(View.VISIBLE);
    } else {
      vLine.setVisibility(View.GONE);
    }
    yhAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
      @Override
      public void onItemDelateClick(int position) {
        // The position comes from the adapter, and the whole list is redrawn after the removal so
        // the later rows shift up.
        listsYh.remove(position);
        if (listsYh.size() > 0) {
          vLine.setVisibility(View.VISIBLE);
        } else {
          vLine.setVisibility(View.GONE);
        }
        yhAdapter.notifyDataSetChanged();
      }
    });
  }
  //营业与资质附件
  private void addYyzzData(String xsName, String xsZdfUrl, String zdfType) {
    // Stores the display name, the server url in title and the extension in imgUrl.
    // submitProjectData later sends only the titles.
    LebalBean bean = new LebalBean();
    bean.setName(xsName);
    bean.setTitle(xsZdfUrl);
    bean.setImgUrl(zdfType);
    listsYyzz.add(bean);
    yyzzAdapter.notifyItemInserted(listsYyzz.size());
    yyzzAdapter.notifyDataSetChanged();
    yyzzAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
      @Override
      public void onItemDelateClick(int position) {
        listsYyzz.remove(position);
        yyzzAdapter.notifyDataSetChanged();
      }
    });
  }
  //保函样例附件
  private void addBhylData(String xsName, String xsZdfUrl, String zdfType) {
    // Works the same way as addYyzzData, but for the sample list and its adapter.
    LebalBean bean = new LebalBean();
    bean.setName(xsName);
    bean.setTitle(xsZdfUrl);
    bean.setImgUrl(zdfType);
    listsBhyl.add(bean);
    bhylAdapter.notifyItemInserted(listsBhyl.size());
    bhylAdapter.notifyDataSetChanged();

    bhylAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
      @Override
      public void onItemDelateClick(int position) {
        listsBhyl.remove(position);
        bhylAdapter.notifyDataSetChanged();
      }
    });
  }
  //checkData
  private void checkData() {
    // Checks fields in this order: type, area, name, customer type, advantages, partners,
    // licences, samples, agreement. The first missing item shows a toast and nothing is sent.
    if ("".equals(strJglxId)) {
      ToastUtils.showLongToast(this, "请选择机构类型！");
    } else if ("".equals(diQuId)) {
      ToastUtils.showLongToast(this, "请选择所属地区！");
    } else if ("".equals(strJgName)) {
      ToastUtils.showLongToast(this, "请选择机构名称！");
    } else if ("".equals(strKhlxId)) {
      ToastUtils.showLongToast(this, "请选择开函类型！");
    } else if ("".equals(strJgysId)) {//机构优势
      ToastUtils.showLongToast(this, "请选择机构优势！");
    } else if (listsYh.size() == 0) {//合作银行/机构
      // Uses the same four bank-type ids as onActivityResult to choose between bank and
      // institution wording.
      if ("55101".equals(strJglxId) || "55102".equals(strJglxId) || "55103".equals(strJglxId) || "55104".equals(strJglxId)) {
        ToastUtils.showLongToast(this, "请添加合作银行！");
      } else {
        ToastUtils.showLongToast(this, "请添加合作机构！");
      }
    } else if (listsYyzz.size() == 0) {//营业执照/资质文件
      ToastUtils.showLongToast(this, "请上传营业执照或资质文件！");
    } else if (listsBhyl.size() == 0) {//保函/保单样例
      if ("55101".equals(strJglxId) || "55102".equals(strJglxId) || "55103".equals(strJglxId) || "55104".equals(strJglxId)) {
        ToastUtils.showLongToast(this, "请上传保函样例！");
      } else {
        ToastUtils.showLongToast(this, "请上传保单样例！");
      }
    } else if (!isAgreeXieYi) {//是否同意
      ToastUtils.showLongToast(this, "请阅读并同意《机构入驻协议》!");
    } else {
      submitProjectData();
    }
  }
  //提交机构入驻申请
  private void submitProjectData() {
    // Collects the server urls kept in title for both attachment lists, in the order they were
    // added.
    List<String> yyzzList = new ArrayList<>();
    if (listsYyzz.size() > 0) {
      for (int i = 0; i < listsYyzz.size(); i++) {
        LebalBean lebalBean = listsYyzz.get(i);
        yyzzList.add(lebalBean.getTitle());
      }
    }
    List<String> yangLiList = new ArrayList<>();
    if (listsBhyl.size() > 0) {
      for (int i = 0; i < listsBhyl.size(); i++) {
        LebalBean lebalBean = listsBhyl.get(i);
        yangLiList.add(lebalBean.getTitle());
      }
    }

    String ccToken = share.getString("token", "");//缓存
    Map<String, Object> params = new HashMap<>();
    params.put("type", strJglxId);//机构类型
    params.put("city", diQuId);//地区
    params.put("logo", logoUrl);//logo
    params.put("name", strJgName);//机构名称
    params.put("supportedLeogTypes", strKhlxId);//开函类型（多选）
    params.put("entTags", strJgysId);//机构优势
    params.put("entLicense", yyzzList);//营业执照
    params.put("leogExample", yangLiList);//保函样例
    // The partner beans go in whole, so Gson sends their fields as it maps them, including the
    // "noImg" marker.
    params.put("fcAgencies", listsYh);//合作银行

    // Gson turns the map into one JSON object, with the two url lists as arrays. It is posted with
    // the token header to the apply endpoint.
    String jsonstr = new Gson().toJson(params);
    HttpInfo info = HttpInfo.Builder()
            .addHead("token", ccToken)
            .addParamJson(jsonstr)
            .setUrl(AppConfig.IP4 + "leog/leogFcAccountOpenApply")
            .build();
    OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
      @Override
      public void onSuccess(HttpInfo info) throws IOException {
        String responseStr = info.getRetDetail();
        LogUtils.d("保函机构入驻申请" + "---返回：" + responseStr);
        try {
          JSONObject json = new JSONObject(responseStr);

          String status = json.optString("status");
          String message = json.optString("message");
          ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, message);
          // A status of "200" closes the screen after the toast. Any other status keeps the form
          // open so the user can retry.
          if ("200".equals(status)) {
            BhJiGouRuZhuActivity.this.finish();
          }
        } catch (JSONException e) {
          LogUtils.d(e.toString());
          e.printStackTrace();
        }
      }
      @Override
      public void onFailure(HttpInfo info) throws IOException {
        // A failed connection only shows a retry toast, and the form and its lists stay as they
        // were.
        ToastUtils.showLongToast(BhJiGouRuZhuActivity.this, "服务器连接失败,请重试!");
      }
    });

  }
  @Override
  public void initData() {

  }
}
