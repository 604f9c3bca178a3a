/*
 * Collects and publishes a business posting in one of four modes picked by the "flag" intent extra
 * (caiLiao, jianCai, yeWu, anYuan). The mode decides the labels, which rows are visible, the type
 * code passed to pickers and the endpoint used on submit. initView wires the views and then calls
 * initData, which fetches a publication id into proId and prefills phone and email; every upload
 * sends that id as pcid, so it is empty until that reply arrives. Selection rows open other
 * activities with request code 200, and onActivityResult stores the returned ids by result code.
 * Images, one video and attachments are uploaded as soon as they are chosen, and their server ids
 * are kept so they can be deleted. The publish button checks the mode's required ids, then
 * submitData posts them and, on status 200, clears the form and opens MyFaBuActivity.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.PathUtil;
import com.hys.utils.AppUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.adapter.PostArticleImgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.UpLoadFileBean;
import example.com.xiniuweishi.listener.OnRecyclerItemClickListener;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.FileUtils;
import example.com.xiniuweishi.util.Glide4Engine;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.PhotoBitmapUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bzcoder.mediapicker.SmartMediaPicker;
import me.bzcoder.mediapicker.config.MediaPickerEnum;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布商机、采购发布
 */
public class FbShangJiActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Preferences file "zcCookie"; every request in this screen reads its "token" entry and sends
     * it as the "token" header, falling back to "" when absent.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private TextView txtTitle;
    private TextView txtClean;

    private TextView txtBiaoTiName;
    private TextView txtBiaoTi;
    private TextView txtPlName;
    private TextView txtPinLei;
    private TextView txtHysfName;
    private TextView txtHysf;
    private LinearLayout layCglb;
    private TextView txtFlName;
    private TextView txtXmFenlei;
    private View vLineCglb;

    private EditText edtInfo;
    private TextView txtInfoNum;

    private ImageView imgVideo;
    private ImageView imgVideoPlay;
    private FrameLayout framDelateVd;
    private RecyclerView recyPicture; //多张图片
    private PostArticleImgAdapter imgAdapter;
    private EasyPopup myUploadPop;  //选择视频或相片
    private EasyPopup quanXianInfoPop;  // 申请权限说明对话框
    private EasyPopup ppViewClean; //清空数据的弹框
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * Either "checkPicture", "checkVideo" or "". upLoadFiles reads it to choose the ft query
     * value, and its response callback reads it again when the reply arrives to decide whether the
     * result goes to the video tile or the image grid. So it must still hold the same value when
     * the upload finishes.
     */
    private String checkType = ""; // 选择的是图片还是视频
    /**
     * Image limit. It caps the picker count and decides when the add tile disappears. MyHandler
     * picks "picture" when it equals 6 and "video" otherwise; afterDelateData and cleanData set it
     * back to 6.
     */
    private int IMAGE_SIZE = 6; //上传图片的个数
    /**
     * Request codes for startActivityForResult; onActivityResult matches them one by one in
     * independent if blocks.
     */
    private int PICK_PHOTO = 1002;
    private int TAKE_CAMERA = 1004;  //照相
    private int PICK_VIDEO = 1006;  //本地视频选择
    private int TAKE_VIDEO = 1008;  //视频拍摄

    /**
     * The numbers 101 and 102 are also used as permission request codes. Those arrive in
     * onRequestPermissionsResult, a separate callback, so they are not confused with these
     * activity results.
     */
    private int OTHER_TAKE_VIDEO = 101;  //相机拍摄
    private int FILE_REQUEST_CODE = 102;


    private LinearLayout layHangYe;
    private TextView txtHangYe;
    private View vLine_hy;
    private LinearLayout layPpName;
    private EditText edtPpName;
    private View vLine_ppname;
    private TextView txtDiQu;
    private LinearLayout layLight;
    private TextView txtLightName;
    private TextView txtLight;
    private View vLine_light;
    private LinearLayout layBiaoQian;
    private TextView txtBiaoQian;
    private EditText edtName;
    private EditText edtWeChat;
    private EditText edtPhone;
    private EditText edtEmail;

    private ImageView imgChoiceXieYi;
    private TextView txtXieYi;
    private FrameLayout framFaBu;


    private boolean isAgreeXieYi = false;  // 是否同意协议
    /**
     * Publication id from the getPubParamBusiness reply. It is sent as pcid on image, video and
     * attachment uploads, and as "id" in the publish body.
     */
    private String proId = "";
    /**
     * Mode string from the launching intent; it may be null if the extra is missing. Every
     * comparison is written as "literal".equals(flag), so a null flag just matches no branch.
     */
    private String flag = "";
    private String strName = "";  //标题

    /**
     * Service type id. It is set by result codes 103 and 104, sent as mainType for anYuan, and
     * must be non-empty before the label picker opens.
     */
    private String typeId = "";  //类别ID
    /**
     * Selected ids start as "" and are filled by onActivityResult: hangYeId by 105 or 110,
     * cgTypeId by 121, hysfId by 122, xmlbId by 123, diQuId by 107, lightId by 200 and labelId by
     * 109. The publish checks treat "" as not chosen, and cleanData resets them all to "".
     */
    private String hangYeId = "";
    private String cgTypeId = "";
    private String hysfId = "";
    private String xmlbId = "";
    private String diQuId = "";
    private String lightId = "";
    private String labelId = "";
    /**
     * Type code sent as the "type" extra to FbsjChoiceHysfActivity: "3001" for caiLiao, "3002" for
     * jianCai, "3003" for yeWu, and left "" for anYuan.
     */
    private String fbType = "";


    /**
     * Output files handed to the system camera. The capture results only upload them when the file
     * exists afterwards.
     */
    private File cameraFile;   //照相机file
    private File cameraFile2;  //拍摄视频
    /**
     * Server records (id and preview path) of uploaded videos and images. The image grid is
     * rebuilt from newFilePathLists, and the clear dialog deletes each entry on the server.
     */
    private List<UpLoadFileBean> newVideoPathLists = new ArrayList<>();
    private List<UpLoadFileBean> newFilePathLists = new ArrayList<>();

    private RecyclerView recy_fuJianList; //附件列表
    private ImageView imgAddFuJian; //添加附件按钮
    /**
     * Returned from the all-files-access settings screen before the attachment picker can open.
     */
    protected static final int REQUEST_CODE = 4; // 所有文件访问权限设置返回
    protected static final int REQUEST_CODE_SELECT_FILE = 5;  // 附件选择返回
    /**
     * Attachments shown in recy_fuJianList, each holding the server id, the name and the file
     * type. At most 8 are accepted; fuJianAdapter shares this same list, so changing it in place
     * and notifying refreshes the rows.
     */
    List<LebalBean> lists = new ArrayList<LebalBean>();
    int count = 0;
    private FuJianListItemAdapter fuJianAdapter;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. afterDelateData sends it message 1 to swap in a new grid adapter.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Passed to PostArticleImgAdapter: "Full" once IMAGE_SIZE images are uploaded, "Not_Full"
     * while the add tile is shown, "" on first display.
     */
    String upLoadState = ""; //图片是否已选满

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, because it looks up every view by id and then
        // starts the first network request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_shang_ji);
        initView();

        // 设置状态栏字体暗色显示
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        // 设置状态栏透明
        UtilsStyle.makeStatusBarTransparent(FbShangJiActivity.this);
    }

    public void initView() {
        // Must be assigned before initData, which initView calls at its end and which reads the
        // token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_fbsj_back);
        txtTitle = (TextView) findViewById(R.id.txt_fbsj_title);
        txtClean = (TextView) findViewById(R.id.txt_fbsj_clean);

        txtBiaoTiName = (TextView) findViewById(R.id.txt_fbsj_name);
        txtBiaoTi = (TextView) findViewById(R.id.txt_fbsj_name_info);
        txtPlName = (TextView) findViewById(R.id.txt_fbsj_plName);
        txtPinLei = (TextView) findViewById(R.id.txt_fbsj_pinlei);
        txtHysfName = (TextView) findViewById(R.id.txt_fbsj_hysf_title);
        txtHysf = (TextView) findViewById(R.id.txt_fbsj_hysf);
        layCglb = (LinearLayout) findViewById(R.id.lay_fbsj_cglb);
        txtFlName = (TextView) findViewById(R.id.txt_fbsj_flName);
        txtXmFenlei = (TextView) findViewById(R.id.txt_fbsj_fenlei);
        vLineCglb = findViewById(R.id.vline_fbsj_cglb);

        edtInfo = (EditText) findViewById(R.id.edt_fbsj_info);
        txtInfoNum = (TextView) findViewById(R.id.txt_fbsj_infonum);

        layHangYe = (LinearLayout) findViewById(R.id.lay_fbsj_hangye);
        txtHangYe = (TextView) findViewById(R.id.txt_fbsj_hangye);
        vLine_hy = findViewById(R.id.vline_hy);
        layPpName = (LinearLayout) findViewById(R.id.lay_fbsj_ppname);
        edtPpName = (EditText) findViewById(R.id.edt_fbsj_ppname);
        vLine_ppname = findViewById(R.id.vline_ppname);
        txtDiQu = (TextView) findViewById(R.id.txt_fbsj_diqu);
        layLight = (LinearLayout) findViewById(R.id.lay_fbsj_light);
        txtLightName = (TextView) findViewById(R.id.txt_fbsj_light_name);
        txtLight = (TextView) findViewById(R.id.txt_fbsj_light);
        vLine_light = findViewById(R.id.vline_light);
        layBiaoQian = (LinearLayout) findViewById(R.id.lay_fbsj_label);
        txtBiaoQian = (TextView) findViewById(R.id.txt_fbsj_biaoqian);
        edtName = (EditText) findViewById(R.id.edt_fbsj_name);
        edtWeChat = (EditText) findViewById(R.id.edt_fbsj_wechat);
        edtPhone = (EditText) findViewById(R.id.edt_fbsj_phone);
        edtEmail = (EditText) findViewById(R.id.edt_fbsj_email);

        imgChoiceXieYi = (ImageView) findViewById(R.id.img_fbsj_xieyi);
        txtXieYi = (TextView) findViewById(R.id.txt_fbsj_xieyi);
        framFaBu = (FrameLayout) findViewById(R.id.fram_fbsj_fabu);

        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtBiaoTi.setOnClickListener(this);
        txtPinLei.setOnClickListener(this);
        txtHysf.setOnClickListener(this);
        txtXmFenlei.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtLight.setOnClickListener(this);
        txtBiaoQian.setOnClickListener(this);
        imgChoiceXieYi.setOnClickListener(this);
        txtXieYi.setOnClickListener(this);
        framFaBu.setOnClickListener(this);

        //统计输入字符数
        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, for example "12/1000" after twelve
                // characters; the text itself is not cut here.
                txtInfoNum.setText(s.length() + "/" + 1000);
            }
        });

        imgVideo = (ImageView) findViewById(R.id.img_fbsj_video);
        imgVideo.setOnClickListener(this);
        imgVideoPlay = (ImageView) findViewById(R.id.img_fbsj_video_play);
        framDelateVd = (FrameLayout) findViewById(R.id.fram_fbsj_video_delate);
        framDelateVd.setOnClickListener(this);

        // 图片Recy
        recyPicture = findViewById(R.id.recy_fbsj_pic);
        // Four-column grid, so up to six images plus the add tile fill two rows.
        recyPicture.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 用户默认自定义加号
        String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        // The adapter receives this list, so later changes to dragImages take effect when a new
        // adapter is built from it.
        dragImages.add(imageUri); //在集合中添加添加图片的图片,滑动添加图片的图片永远在集合末尾
        imgAdapter = new PostArticleImgAdapter(FbShangJiActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);
        // 第一个参数是要监听的RecyclerView，第二个是监听的回调接口
        recyPicture.addOnItemTouchListener(new OnRecyclerItemClickListener(recyPicture) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                checkType = "checkPicture";
                // Only the add tile opens the picture chooser; taps on uploaded images do nothing
                // here. checkType is set first so the popup shows only the photo rows.
                if (dragImages.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    myUploadPop.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.BOTTOM, 0, 0);
                    initUploadPop(myUploadPop, checkType);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press on any position but the last marks that image in the adapter; the
                // last position is skipped because it holds the add tile while the grid is not
                // full.
                if (!(vh.getLayoutPosition() == dragImages.size() - 1)) {
                    imgAdapter.choicePosition(vh.getLayoutPosition());
                }
            }
        });

        recy_fuJianList = (RecyclerView) findViewById(R.id.recy_fbsj_fujian_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recy_fuJianList.setLayoutManager(linearLayoutManager);
        imgAddFuJian = (ImageView) findViewById(R.id.img_fbsj_add_fujian);
        imgAddFuJian.setOnClickListener(this);


        // 选择上传视频或相片
        myUploadPop = EasyPopup.create().setContentView(this, R.layout.pop_picorvideo)
                .setWidth(Util.getWidth(this))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000")).apply();

        //清空数据弹框
        ppViewClean = EasyPopup.create().setContentView(FbShangJiActivity.this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(FbShangJiActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // 申请权限的说明对话框
        quanXianInfoPop = EasyPopup.create().setContentView(FbShangJiActivity.this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(FbShangJiActivity.this))
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Mode setup. Each branch rewrites the row labels and hints and hides the rows that mode
        // does not use; anYuan leaves fbType empty and shows the industry and label rows instead
        // of the highlight row.
        flag = getIntent().getStringExtra("flag");
        // Purchase mode: the category, identity and project-type rows are all required at publish
        // time.
        if ("caiLiao".equals(flag)) {
            fbType = "3001";
            txtTitle.setText("采购发布");
            txtBiaoTiName.setText("采购标题");
            txtBiaoTi.setText("您的采购标题");
            txtPlName.setText("采购品类");
            txtPinLei.setText("您采购的产品类别");
            txtHysfName.setText("采购身份");
            txtHysf.setText("您的采购主体性质");
            txtFlName.setText("项目类别");
            txtXmFenlei.setText("您采购的产品将用于那种项目");
            edtInfo.setHint("在这填入你采购的详细内容... \n例如：采购的名称、规格、数量、特点、优势等");

            txtLightName.setText("采购亮点");
            layLight.setVisibility(View.VISIBLE);
            vLine_light.setVisibility(View.GONE);
            layHangYe.setVisibility(View.GONE);
            vLine_hy.setVisibility(View.GONE);
            layPpName.setVisibility(View.GONE);
            vLine_ppname.setVisibility(View.GONE);
            layBiaoQian.setVisibility(View.GONE);

        } else if ("jianCai".equals(flag)) {
            // Supply mode uses the same rows and checks as caiLiao, with supply wording.
            fbType = "3002";
            txtTitle.setText("供应发布");
            txtBiaoTiName.setText("供应标题");
            txtBiaoTi.setText("您的供应标题");
            txtPlName.setText("供应类别");
            txtPinLei.setText("您供应的产品类别");
            txtHysfName.setText("供应来源");
            txtHysf.setText("您供应的产品渠道");
            txtFlName.setText("项目案例");
            txtXmFenlei.setText("您的产品供应过哪些项目");
            edtInfo.setHint("在这填入你供应的详细内容... \n例如：供应的名称、规格、价格、数量、特点、优势等");

            txtLightName.setText("供应亮点");
            layLight.setVisibility(View.VISIBLE);
            vLine_light.setVisibility(View.GONE);
            layHangYe.setVisibility(View.GONE);
            vLine_hy.setVisibility(View.GONE);
            layPpName.setVisibility(View.GONE);
            vLine_ppname.setVisibility(View.GONE);
            layBiaoQian.setVisibility(View.GONE);

        } else if ("yeWu".equals(flag)) {
            // Cooperation mode hides the project-type row, so xmlbId is never required for it.
            fbType = "3003";
            txtTitle.setText("商务合作");
            txtBiaoTiName.setText("合作标题");
            txtBiaoTi.setText("请输入商务合作的标题");
            txtPlName.setText("业务类别");
            txtPinLei.setText("选择您需要合作的业务类型");
            txtHysfName.setText("合作身份");
            txtHysf.setText("选择您的合作身份");

            layCglb.setVisibility(View.GONE);
            vLineCglb.setVisibility(View.GONE);

            edtInfo.setHint("1、在这输入你需要合作的详细内容，例如：设计合作、产品代理、渠道合作、技术合作等\n" +
                    "2、详细内容不能填写手机号、微信等联系方式，否则您发布的信息将被删除处理\n" +
                    "3、相同内容不可重复发布，点击刷新，便可首位曝光。");

            txtLightName.setText("合作亮点");
            layLight.setVisibility(View.VISIBLE);
            vLine_light.setVisibility(View.GONE);
            layHangYe.setVisibility(View.GONE);
            vLine_hy.setVisibility(View.GONE);
            layPpName.setVisibility(View.GONE);
            vLine_ppname.setVisibility(View.GONE);
            layBiaoQian.setVisibility(View.GONE);

        } else if ("anYuan".equals(flag)) {
            // Case-source mode; besides title, category and identity it shows the industry and
            // label rows, and its publish check needs hangYeId, diQuId and labelId.
            txtTitle.setText("案源发布");
            txtBiaoTiName.setText("案源标题");
            txtBiaoTi.setText("请填写案源标题");
            txtPlName.setText("服务类型");
            txtPinLei.setText("请选择服务类型");

            layCglb.setVisibility(View.GONE);
            vLineCglb.setVisibility(View.GONE);

            edtInfo.setHint("请简单介绍你需要的服务内容及相关联信息...");

            layHangYe.setVisibility(View.VISIBLE);
            vLine_hy.setVisibility(View.VISIBLE);
            layPpName.setVisibility(View.GONE);
            vLine_ppname.setVisibility(View.GONE);
            layLight.setVisibility(View.GONE);
            layBiaoQian.setVisibility(View.VISIBLE);
        }

        // Runs last so the fetched phone and email land in fields that already exist.
        initData();
    }

    /**
     * Shows only the rows that fit checkType: take photo and album for pictures, record and local
     * file for video. The listeners are set again on each call and capture p, so each tap
     * dismisses the popup it was shown in.
     */
    private void initUploadPop(EasyPopup p, String checkType) {
        FrameLayout framPszp = (FrameLayout) p.findViewById(R.id.fram_fbsj_pszp);
        FrameLayout framBdxc = (FrameLayout) p.findViewById(R.id.fram_fbsj_bdxc);
        FrameLayout framPssp = (FrameLayout) p.findViewById(R.id.fram_fbsj_pssp);
        FrameLayout framBdsp = (FrameLayout) p.findViewById(R.id.fram_fbsj_bdsp);

        if ("checkPicture".equals(checkType)) { //只选择并上传图片时
            framPszp.setVisibility(View.VISIBLE);
            framBdxc.setVisibility(View.VISIBLE);
            framPssp.setVisibility(View.GONE);
            framBdsp.setVisibility(View.GONE);
        } else if ("checkVideo".equals(checkType)) { //只选择或拍摄并上传视频时
            framPszp.setVisibility(View.GONE);
            framBdxc.setVisibility(View.GONE);
            framPssp.setVisibility(View.VISIBLE);
            framBdsp.setVisibility(View.VISIBLE);
        }

        // Take photo: without CAMERA permission it shows explanation "1" and requests code 102.
        // onRequestPermissionsResult then repeats the capture if the permission is granted;
        // otherwise the camera opens straight away.
        framPszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPermission = ContextCompat.checkSelfPermission(FbShangJiActivity.this, Manifest.permission.CAMERA);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    // 显示申请权限说明
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "1");

                    ActivityCompat.requestPermissions(FbShangJiActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                } else {
                    // The file name carries the current time in milliseconds, so each capture
                    // writes a new file. The parent folders are created first because the camera
                    // app only writes the file, not its directories.
                    String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    // The camera writes the full-size photo to cameraFile; onActivityResult with
                    // TAKE_CAMERA reads it from there rather than from the returned intent.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbShangJiActivity.this, cameraFile)), TAKE_CAMERA);

                }

                p.dismiss();
            }
        });

        framBdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album: needs WRITE_EXTERNAL_STORAGE, requested with code 101 together with
                // explanation "2".
                int checkPermission = ContextCompat.checkSelfPermission(FbShangJiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    // 显示申请权限说明
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "2");

                    ActivityCompat.requestPermissions(FbShangJiActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                } else {
                    MultiImageSelector.create()
                            .showCamera(false)  // show camera or not. true by default
                            .count(IMAGE_SIZE - dragImages.size() + 1)  // max select image size
                            .multi()  // 图片多选
                            .start(FbShangJiActivity.this, PICK_PHOTO);  //requestcode=1002
                }
                //响应点击事件之后取消PopupWindow
                p.dismiss();
            }
        });

        framPssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording needs both CAMERA and RECORD_AUDIO; if either is missing, both are
                // requested together under code 103.
                int checkPermissionCamara = ActivityCompat.checkSelfPermission(FbShangJiActivity.this, Manifest.permission.CAMERA);
                int checkPermissionAudio = ActivityCompat.checkSelfPermission(FbShangJiActivity.this, Manifest.permission.RECORD_AUDIO);
                if (checkPermissionCamara != PackageManager.PERMISSION_GRANTED || checkPermissionAudio != PackageManager.PERMISSION_GRANTED) {
                    // 显示申请权限说明
                    quanXianInfoPop.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.TOP, 0, 0);
                    initQuanXianPop(quanXianInfoPop, "3");

                    ActivityCompat.requestPermissions(FbShangJiActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 103);
                } else {
                    picVideoSelect();
                }

                //响应点击事件之后取消PopupWindow
                p.dismiss();
            }
        });

        framBdsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 30 and above, local video selection first needs all-files access. Without
                // it, the settings screen opens under FILE_REQUEST_CODE, and onActivityResult
                // reopens the video picker if access was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 判断是否是Android 11手机，进行获取文件存储权限的申请
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, FILE_REQUEST_CODE); // 所有文件的访问权限
                    } else {
                        // GET_CONTENT with CATEGORY_OPENABLE limits the chooser to content that
                        // can be opened as a stream.
                        Intent getVideo = new Intent(Intent.ACTION_GET_CONTENT);
                        getVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        //打开系统文件管理app。
                        getVideo.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(getVideo, PICK_VIDEO);
                    }
                } else { //其他系统的手机
                    // Below API 30 the video gallery opens directly, with no permission check at
                    // this point.
                    Intent getVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    getVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(getVideo, PICK_VIDEO);
                }
                p.dismiss();
            }
        });
    }

    /**
     * Starts video recording. API 30 and above use the system recorder writing to cameraFile2,
     * handled under TAKE_VIDEO. Older versions use SmartMediaPicker in camera mode, whose results
     * are read in the OTHER_TAKE_VIDEO branch.
     */
    private void picVideoSelect() {

        // 当处于 Android 11 的时候，使用 Camera Intent 的方式获取文件
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            try {
                String action = "android.media.action.VIDEO_CAPTURE";
                Intent localIntent = new Intent();
                localIntent.setAction(action);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                //先创建一个临时文件，用于保存呼叫系统相机拍摄的视频
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // Like the photo file: a timestamped ".mp4" whose parent folders are created
                // before the recorder writes to it.
                cameraFile2 = new File(PathUtil.getInstance().getVideoPath(), absolutePath + System.currentTimeMillis() + ".mp4");
                if (!cameraFile2.getParentFile().exists()) {
                    cameraFile2.getParentFile().mkdirs();
                }
                //这个Uri代表了这个文件
                Uri fileUri = EaseCompat.getUriForFile(this, cameraFile2);
                //将这个Uri作为EXTRA放进Intent
                localIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                //设置视频清晰度(0-1   1最高)
                localIntent.putExtra("android.intent.extra.videoQuality", 1);
                //设置视频大小限制(字节为单位)
                localIntent.putExtra("android.intent.extra.sizeLimit", 100L * 1024 * 1024); // 100M
                // Flag value 2 is Intent.FLAG_GRANT_WRITE_URI_PERMISSION, which lets the recording
                // app write to the output URI.
                localIntent.addFlags(2);
                startActivityForResult(localIntent, TAKE_VIDEO); //requestcode=1008
            } catch (Exception e) {
                // Any failure while building or launching the intent is only logged, so the tap
                // has no visible effect.
                e.printStackTrace();
            }
            // Returns so that the SmartMediaPicker path below runs only on versions before API 30.
            return;
        }

        // 拍摄视频
        SmartMediaPicker.builder(this)
                .withMaxImageSelectable(0)
                .withMaxVideoSelectable(1)                      //最多选择1个视频
                .withCountable(false)                           //显示选择的顺序
                .withMaxVideoLength(35 * 1000)                  //视频最大时长
                .withMaxVideoSize(100)                          //视频大小限制(M)
                .withMaxHeight(1920)                            //设置压缩之后的视频高度
                .withMaxWidth(1080)                             //设置压缩之后的视频宽度
                .withMaxImageSize(2)                            //设置压缩之后的图片大小
                .withIsMirror(true)                             //设置拍摄的视频是否左右镜像
                .withImageEngine(new Glide4Engine())            //设置图片加载引擎
                .withMediaPickerType(MediaPickerEnum.CAMERA)    //直接启动相机
                .build().show();
    }

    /**
     * 初始化申请权限说明弹框
     *
     * @param quanXianInfoPop
     */
    private void initQuanXianPop(EasyPopup quanXianInfoPop, String num) {
        // Fills the permission explanation popup by key: "1" camera, "2" storage, "3" camera plus
        // microphone, "4" the same storage text as "2". Any other key leaves the previous texts in
        // place.
        TextView titlePop = quanXianInfoPop.findViewById(R.id.txt_qx_title_pop);
        TextView infoPop = quanXianInfoPop.findViewById(R.id.txt_qx_info_pop);
        if ("1".equals(num)) {
            titlePop.setText(R.string.tv_quanxian_camara);
            infoPop.setText(R.string.tv_quanxian_camara_info);
        } else if ("2".equals(num)) {
            titlePop.setText(R.string.tv_quanxian_camara_cunchu);
            infoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        } else if ("3".equals(num)) {
            titlePop.setText(R.string.tv_quanxian_video);
            infoPop.setText(R.string.tv_quanxian_video_info);
        } else if ("4".equals(num)) {
            titlePop.setText(R.string.tv_quanxian_camara_cunchu);
            infoPop.setText(R.string.tv_quanxian_camara_cunchu_info);
        }
    }

    /**
     * Fetches the publication id and the account's phone and email. The loading dialog is closed
     * on every path, including a parse failure, because closeDialog runs after the try block.
     */
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> mapJson = new HashMap<>();
        // An empty "type" is sent in every mode; fbType is not used for this request.
        mapJson.put("type", "");
        Gson gson = new Gson();
        String paramJson = gson.toJson(mapJson);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getPubParamBusiness")
                        .addParamJson(paramJson) //json 请求字符串
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String listStr = info.getRetDetail();
                        LogUtils.d("发布商机id：" + listStr);
                        try {
                            JSONObject jsonObject = new JSONObject(listStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // Stored for later requests: uploads and submitData both send this
                                // value.
                                proId = jsonObject.optString("pubId");
                                String phone = jsonObject.optString("phoneNum");
                                edtPhone.setText(phone);
                                String email = jsonObject.optString("email");
                                edtEmail.setText(email);
                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbShangJiActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Dispatches taps by view id. Every selection screen is started with request code 200, and the
     * result code it returns tells onActivityResult which field to fill.
     */
    @Override
    public void onClick(View v) {
        // Stays null for cases that do not open a screen, such as back, agreement toggle and video
        // delete.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fram_fbsj_back:
                finish();
                break;
            // The title screen gets a mode-specific flag; anYuan passes none.
            case R.id.txt_fbsj_name_info: //输入标题
                intent = new Intent(this, ProjectNameActivity.class);
                if ("caiLiao".equals(flag)) {
                    intent.putExtra("flag", "qycg_title");
                } else if ("jianCai".equals(flag)) {
                    intent.putExtra("flag", "cjgy_title");
                } else if ("yeWu".equals(flag)) {
                    intent.putExtra("flag", "ywhz_title");
                }
                startActivityForResult(intent, 200);

                break;
            case R.id.txt_fbsj_pinlei:
                intent = new Intent(this, ZccsChoiceGridItemActivity.class);
                intent.putExtra("flag", "shangJi_ywlb");
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fbsj_hysf:
                intent = new Intent(this, FbsjChoiceHysfActivity.class);
                intent.putExtra("flag", "shangJi_hysf");
                // Both identity and project-type rows open the same activity, told apart by the
                // "flag" extra and filtered by fbType.
                intent.putExtra("type", fbType);
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fbsj_fenlei: // 项目分类
                intent = new Intent(this, FbsjChoiceHysfActivity.class);
                intent.putExtra("flag", "shangJi_xmlb");
                intent.putExtra("type", fbType);
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fbsj_hangye:
                // yeWu picks an industry category from BlzcSsqkActivity, while the other modes use
                // ProjectLingYuActivity with the mode flag. In the shown setup this row is visible
                // only for anYuan.
                if ("yeWu".equals(flag)) {
                    // 进到此页面选择改为【行业分类】
                    intent = new Intent(this, BlzcSsqkActivity.class);
                    intent.putExtra("flag", "ywhz_hangye");
                    startActivityForResult(intent, 200);

                } else {
                    intent = new Intent(this, ProjectLingYuActivity.class);
                    intent.putExtra("flag", flag);
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.txt_fbsj_diqu: // 省市区
                intent = new Intent(this, ProjectAreaActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fbsj_light: //各种亮点
                intent = new Intent(this, AddLdLabelActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 200);
                break;
            case R.id.txt_fbsj_biaoqian: //案源标签
                // Labels depend on the chosen service type, so the label screen is blocked until
                // typeId is set by result code 103 or 104.
                if ("".equals(typeId)) {
                    ToastUtils.showLongToast(this, "请选择服务类型!");
                    return;
                }
                intent = new Intent(this, SjLabelActivity.class);
                intent.putExtra("anYuanId", typeId);
                intent.putExtra("name", "案源标签");
                intent.putExtra("flag", "anYuan");
                startActivityForResult(intent, 200);
                break;
            case R.id.img_fbsj_video: // 上传视频
                // Marks the upload as video before the popup opens, so both the popup rows and the
                // later upload reply treat the file as a video.
                checkType = "checkVideo";
                myUploadPop.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.BOTTOM, 0, 0);
                initUploadPop(myUploadPop, checkType);
                break;
            case R.id.img_fbsj_xieyi:
                // Toggles agreement and swaps the checkbox image; publishing is refused while it
                // is false.
                if (!isAgreeXieYi) {
                    isAgreeXieYi = true;
                    imgChoiceXieYi.setImageResource(R.mipmap.green_group);
                } else {
                    isAgreeXieYi = false;
                    imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_fbsj_xieyi:
                intent = new Intent(FbShangJiActivity.this, SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "protocol/pubAttentionProtocol");
                startActivity(intent);
                break;
            case R.id.txt_fbsj_clean:
                ppViewClean.showAtLocation(findViewById(R.id.lay_fbsj_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);

                break;
            case R.id.fram_fbsj_video_delate:  //删除视频
                // The delete button is made visible only after a successful video upload has added
                // an entry, so index 0 exists when it is tapped.
                delateVideoData(newVideoPathLists.get(0).getId());
                break;
            case R.id.fram_fbsj_fabu: { //发布
                // Checks run in order and stop at the first missing value with its own toast. For
                // example, a caiLiao form with a title but no category reports only the category.
                if ("caiLiao".equals(flag)) {
                    if ("".equals(strName)) {
                        ToastUtils.showLongToast(this, "请填写采购标题!");
                        return;
                    } else if ("".equals(cgTypeId)) {
                        ToastUtils.showLongToast(this, "请选择要采购的品类!");
                        return;
                    } else if ("".equals(hysfId)) {
                        ToastUtils.showLongToast(this, "请选择你的行业身份!");
                        return;
                    } else if ("".equals(xmlbId)) {
                        ToastUtils.showLongToast(this, "请选择参与的项目类别!");
                        return;
                    }
                }
                if ("jianCai".equals(flag)) {
                    if ("".equals(strName)) {
                        ToastUtils.showLongToast(this, "请填写供应标题!");
                        return;
                    } else if ("".equals(cgTypeId)) {
                        ToastUtils.showLongToast(this, "请选择要供应的品类!");
                        return;
                    } else if ("".equals(hysfId)) {
                        ToastUtils.showLongToast(this, "请选择你的行业身份!");
                        return;
                    } else if ("".equals(xmlbId)) {
                        ToastUtils.showLongToast(this, "请选择你服务过的项目类别!");
                        return;
                    }
                }
                if ("yeWu".equals(flag)) {
                    if ("".equals(strName)) {
                        ToastUtils.showLongToast(this, "请填写合作标题!");
                        return;
                    } else if ("".equals(cgTypeId)) {
                        ToastUtils.showLongToast(this, "请选择你的合作类别!");
                        return;
                    } else if ("".equals(hysfId)) {
                        ToastUtils.showLongToast(this, "请选择你的行业身份!");
                        return;
                    }
                }
                // Only an empty string is rejected; text made of spaces passes.
                if ("".equals(edtInfo.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写详细内容!");
                    return;
                }
                // Area and highlight are required for the three business modes; anYuan requires
                // industry, area and label instead.
                if ("caiLiao".equals(flag) || "jianCai".equals(flag) || "yeWu".equals(flag)) {
                    if ("".equals(diQuId)) {
                        ToastUtils.showLongToast(this, "请选择所在地区!");
                        return;
                    } else if ("".equals(lightId)) {
                        ToastUtils.showLongToast(this, "请选择相关亮点!");
                        return;
                    }
                } else if ("anYuan".equals(flag)) {
                    if ("".equals(hangYeId)) {
                        ToastUtils.showLongToast(this, "请选择所属行业!");
                        return;
                    } else if ("".equals(diQuId)) {
                        ToastUtils.showLongToast(this, "请选择所在地区!");
                        return;
                    } else if ("".equals(labelId)) {
                        ToastUtils.showLongToast(this, "请选择案源标签!");
                        return;
                    }
                }
                // Phone is optional, but any entered value must be exactly 11 characters long; a
                // 10-character entry is rejected.
                if (!"".equals(edtPhone.getText().toString())) {
                    if (edtPhone.getText().toString().length() != 11) {
                        ToastUtils.showLongToast(this, "请检查输入的手机号码是否正确!");
                        return;
                    }
                }
                if (!isAgreeXieYi) {
                    ToastUtils.showLongToast(this, "请阅读并同意《发布须知》!");
                    return;
                }

                // Reached only when every check for the current mode has passed and the agreement
                // is ticked.
                submitData();
            }

            break;

            case R.id.img_fbsj_add_fujian:  //添加附件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 判断是否是Android 11手机，进行获取文件存储权限的申请
                    if (!Environment.isExternalStorageManager()) {

                        Intent intent_r = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent_r.setData(uri);
                        startActivityForResult(intent_r, REQUEST_CODE); // 所有文件的访问权限
                    } else {
                        Intent intent_rr = new Intent(Intent.ACTION_GET_CONTENT);
                        intent_rr.setType("*/*");
                        //打开系统文件管理app。
                        intent_rr.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent_rr, REQUEST_CODE_SELECT_FILE);
                    }
                } else { //其他系统的手机
                    Intent intent_other = new Intent(Intent.ACTION_GET_CONTENT);
                    intent_other.setType("*/*");
                    intent_other.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent_other, REQUEST_CODE_SELECT_FILE);
                }
                break;
        }

    }

    /**
     * 添加附件后，显示附件列表
     *
     * @param id
     * @param fileName
     */
    private void addFuJianData(String id, String fileName, String fileType) {
        // Adds a row for an uploaded attachment, up to 8 rows. When 8 are already listed, only a
        // toast is shown and the list stays unchanged.
        if (lists.size() >= 8) {
            ToastUtils.showLongToast(FbShangJiActivity.this, "最多可以添加8个附件！");
        } else {
            // Counts additions; cleanData sets it back to 0.
            count++;
            LebalBean beam = new LebalBean();
            beam.setsId(id);
            beam.setName(fileName);
            beam.setImgUrl(fileType);
            lists.add(beam);
            // A new adapter is built on every addition, so the delete listener has to be attached
            // again each time.
            fuJianAdapter = new FuJianListItemAdapter(FbShangJiActivity.this, lists);
            recy_fuJianList.setAdapter(fuJianAdapter);

            fuJianAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
                @Override
                public void onItemDelateClick(int position) {  //position是选中的附件位置
                    // The position comes from the adapter row; the id is read from lists at that
                    // position before the delete request is sent.
                    delateFuJian(position, lists.get(position).getsId());
                }
            });
        }
    }


    // 清空数据弹框事件
    private void initPopViewClean(EasyPopup popView) {
        // Wires the confirm popup for clearing the form. "No" only closes it, and "Yes" removes
        // the server files and resets every field.
        TextView txtNo = (TextView) popView.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) popView.findViewById(R.id.txt_pop_cleandata_yes);

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the uploaded files on the server, then clears the form before closing
                // the confirm popup.
                for (LebalBean bean : lists) {
                    // The deletes run asynchronously and their replies are only logged. The loops
                    // must run before cleanData, because cleanData empties the very lists they
                    // iterate.
                    delateUploadedFile(bean.getsId());
                }
                for (UpLoadFileBean bean : newVideoPathLists) {
                    delateUploadedFile(bean.getId());
                }
                for (UpLoadFileBean bean : newFilePathLists) {
                    delateUploadedFile(bean.getId());
                }
                cleanData();
                popView.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block below tests its own request code independently, so several can be checked for
        // one result but only the matching one acts.
        super.onActivityResult(requestCode, resultCode, data);
        /***************附件选择**/
        if (requestCode == REQUEST_CODE) {
            // 返回的处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) { //判断是否授予所有文件访问权限
                Intent intent_rr = new Intent(Intent.ACTION_GET_CONTENT);
                intent_rr.setType("*/*");
                //打开系统文件管理app。
                intent_rr.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent_rr, REQUEST_CODE_SELECT_FILE);

            } else {
                ToastUtils.showLongToast(FbShangJiActivity.this, "存储权限获取失败");
            }
        }
        // Uploads the picked attachment if the picker returned a URI; a cancelled pick returns no
        // data and is ignored.
        if (REQUEST_CODE_SELECT_FILE == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    upLoadFileFuJian(uri);
                }
            }

        }

        /*************各选择页返回**/
        if (requestCode == 200) {
            // A cancelled selection screen returns RESULT_CANCELED (0), which matches no case, so
            // data is read only for the result codes listed.
            switch (resultCode) {
                case 300: // 标题
                    // Stored even when null or empty, but the label changes only for a non-empty
                    // title, so the title check in the publish step still sees the stored value.
                    strName = data.getStringExtra("proName");
                    if (strName != null && !"".equals(strName)) {
                        txtBiaoTi.setText(strName);
                        txtBiaoTi.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 107: // 选择所在地区
                    // The area id is stored before the text check, so a result with a city id but
                    // no area text still satisfies the area requirement.
                    String str107 = data.getStringExtra("strArea");
                    diQuId = data.getStringExtra("cityId");
                    if (str107 != null && !"".equals(str107)) {
                        txtDiQu.setText(str107);
                        txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 103:  //品类
                    // Codes 103 and 104 both fill typeId and the category text; 103 reads extras
                    // "strHzlx"/"hzlxId", 104 reads "item"/"ids".
                    String hzlxStr = data.getStringExtra("strHzlx");
                    typeId = data.getStringExtra("hzlxId");
                    if (hzlxStr != null && !"".equals(hzlxStr)) {
                        txtPinLei.setText(hzlxStr);
                        txtPinLei.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 104:  // 服务类型
                    String projectLbStr104 = data.getStringExtra("item");
                    typeId = data.getStringExtra("ids");
                    if (projectLbStr104 != null && !"".equals(projectLbStr104)) {
                        txtPinLei.setText(projectLbStr104);
                        txtPinLei.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                // Result code 110 writes hangYeId but shows its text in the category row
                // txtPinLei, not in the industry row.
                case 110:
                    String str = data.getStringExtra("item");
                    hangYeId = data.getStringExtra("id");
                    if (str != null && !"".equals(str)) {
                        txtPinLei.setText(str);
                        txtPinLei.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;

                // 所属行业
                case 105:
                    String str105 = data.getStringExtra("item");
                    hangYeId = data.getStringExtra("lingyuId");
                    if (str105 != null && !"".equals(str105)) {
                        txtHangYe.setText(str105);
                        txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                // 行业身份
                case 122:
                    // For codes 122, 121 and 123 the id is taken only when the returned text is
                    // non-empty; an empty text leaves the previous id and label in place.
                    String str122 = data.getStringExtra("item"); // 行业身份
                    if (str122 != null && !"".equals(str122)) {
                        txtHysf.setText(str122);
                        txtHysf.setTextColor(Color.parseColor("#FFFFFF"));
                        hysfId = data.getStringExtra("ids");
                    }
                    break;
                case 121:
                    String str121 = data.getStringExtra("item"); // 品类
                    if (str121 != null && !"".equals(str121)) {
                        txtPinLei.setText(str121);
                        txtPinLei.setTextColor(Color.parseColor("#FFFFFF"));
                        cgTypeId = data.getStringExtra("id");
                    }
                    break;
                case 123: // 项目类别
                    String str123 = data.getStringExtra("item");
                    if (str123 != null && !"".equals(str123)) {
                        txtXmFenlei.setText(str123);
                        txtXmFenlei.setTextColor(Color.parseColor("#FFFFFF"));
                        xmlbId = data.getStringExtra("ids");
                    }
                    break;
                case 109:
                    ArrayList<String> lists2 = data.getStringArrayListExtra("lists");
                    labelId = data.getStringExtra("ids");
                    // Joins the labels with commas and drops the trailing one, so ["A","B"]
                    // becomes "A,B,", then "A,B". labelId is stored even when the list is empty.
                    if (lists2.size() > 0) {
                        String strLebal = "";
                        for (int j = 0; j < lists2.size(); j++) {
                            strLebal += lists2.get(j) + ",";
                        }

                        txtBiaoQian.setText(strLebal.substring(0, strLebal.length() - 1));
                        txtBiaoQian.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                    break;
                case 200:
                    ArrayList<String> lists = data.getStringArrayListExtra("lists");
                    // Highlights keep their trailing comma, so ["A","B"] is shown as "A,B,";
                    // lightId is stored only when at least one highlight is returned.
                    if (lists.size() > 0) {
                        String strLight = "";
                        for (int i = 0; i < lists.size(); i++) {
                            strLight += lists.get(i) + ",";
                        }
                        txtLight.setText(strLight);
                        txtLight.setTextColor(Color.parseColor("#FFFFFF"));
                        lightId = data.getStringExtra("ids");
                    }
                    break;
            }
        }


        if (requestCode == TAKE_CAMERA) {
            // The existence check skips cancelled captures, where the camera did not write the
            // file.
            if (cameraFile != null && cameraFile.exists()) {
                checkType = "checkPicture";
                //  图片旋转处理
                String photoPaths = PhotoBitmapUtils.amendRotatePhoto(cameraFile.getAbsolutePath(), getApplicationContext());
                // The image is uploaded from the path returned by amendRotatePhoto, which may
                // differ from cameraFile's own path.
                upLoadFiles(photoPaths);
            }
        }

        // Each selected path is uploaded by its own request with its own loading dialog. Replies
        // append to newFilePathLists in the order they arrive, not the order chosen.
        if (requestCode == PICK_PHOTO && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList.size() > 0) {
                checkType = "checkPicture";

                for (int i = 0; i < pathList.size(); i++) {
                    upLoadFiles(pathList.get(i));  //图片上传
                }
            }
        }

        // 上传视频文件  (本地视频选择)
        if (requestCode == PICK_VIDEO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                checkType = "checkVideo";

                String fileVdPath = "";

                // getFilePath is tried first and its result reused; when it returns "" the path
                // comes from EaseCompat.getPath.
                if (!"".equals(FileUtils.getFilePath(FbShangJiActivity.this, uri))){
                    fileVdPath = FileUtils.getFilePath(FbShangJiActivity.this, uri);
                } else {
                    fileVdPath = EaseCompat.getPath(FbShangJiActivity.this, uri);
                }
                // 视频文件大小判断(MB)
                double videoSize = FileUtils.getFileOrFilesSize(fileVdPath, 3);
                // Uses the same 100 MB ceiling as recording. A file that is too large resets
                // checkType, so the upload reply routing is not left set to video.
                if (videoSize > 100) {
                    ToastUtils.showLongToast(FbShangJiActivity.this, "视频文件超过100M,请重新选择!");
                    checkType = "";
                } else {
                    upLoadFiles(fileVdPath);
                }
            }
        }

        // Android 11 照相机拍摄视频
        if (requestCode == TAKE_VIDEO) {
            // 录制视频的处理方式
            if (cameraFile2 != null && cameraFile2.exists()) {
                checkType = "checkVideo";
                upLoadFiles(cameraFile2.getAbsolutePath());
            }
        }

        // Android 11 以下系统手机拍摄
        if (requestCode == OTHER_TAKE_VIDEO) {
            List<String> list = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
            // A null or empty result list means nothing was recorded, and nothing is uploaded.
            if (list != null && list.size() > 0) {
                checkType = "checkVideo";

                // Turns the one-element list into a plain path: ["/x/v.mp4"] prints as
                // "[/x/v.mp4]", and cutting the first and last character leaves "/x/v.mp4". With
                // more elements the result would hold ", " separators, which the picker's
                // one-video limit keeps from happening.
                String vdPath = Arrays.toString(list.toArray());
                vdPath = vdPath.substring(1, vdPath.length() - 1);
                if (SmartMediaPicker.getFileType(list.get(0)).contains("video")) {
                    SmartMediaPicker.getVideoDuration(list.get(0));
                }

                LogUtils.d("File", "vdPath==" + vdPath);
                upLoadFiles(vdPath);  //视频上传
            }
        }

        // 所有文件访问权限设置返回后选择本地视频
        if (requestCode == FILE_REQUEST_CODE) {

            // After returning from settings, the picker opens only if all-files access is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) { //判断是否授予所有文件访问权限
                Intent getVideo = new Intent(Intent.ACTION_GET_CONTENT);
                getVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                getVideo.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getVideo, PICK_VIDEO);

            } else {
                ToastUtils.showLongToast(FbShangJiActivity.this, "存储权限获取失败!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each block repeats the same all-granted check and then retries the action that was
        // waiting for the permission. An empty grantResults array skips the loop and counts as
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**图片 相册打开*/
        if (requestCode == 101) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Same slot arithmetic as the album row: free image slots plus one for the add
                // tile.
                MultiImageSelector.create()
                        .showCamera(false)  // show camera or not. true by default
                        .count(IMAGE_SIZE - dragImages.size() + 1)  // max select image size
                        .multi()  // 图片多选
                        .start(FbShangJiActivity.this, PICK_PHOTO);
            } else {
                // 缺少‘文件读写’权限，请前往设置!
                ToastUtils.showLongToast(FbShangJiActivity.this, "缺少‘文件读写’权限，请前往设置!");
            }
            // The explanation popup was shown when the request started and is closed after any
            // answer, granted or not.
            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
        /*** 相机权限打开 */
        if (requestCode == 102) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {

                // Repeats the photo capture from the take-photo row, with a new timestamped file.
                String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                cameraFile = new File(PathUtil.getInstance().getImagePath(), absolutePath + System.currentTimeMillis() + ".jpg");
                if (!cameraFile.getParentFile().exists()) {
                    cameraFile.getParentFile().mkdirs();
                }

                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(FbShangJiActivity.this, cameraFile)), TAKE_CAMERA);

            } else {
                // 缺少‘相机’权限，请前往设置!
                ToastUtils.showLongToast(FbShangJiActivity.this, "缺少‘相机’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
        /*** 相机和录音权限打开 */
        if (requestCode == 103) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Recording proceeds only when both camera and microphone are granted.
                picVideoSelect(); //拍摄视频

            } else {
                // 提示缺少的权限
                ToastUtils.showLongToast(FbShangJiActivity.this, "缺少‘拍摄’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
        /*** 本地视频选择权限打开 */
        if (requestCode == 104) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // Opens the video gallery after storage access is granted under code 104, using
                // the same pick as devices below API 30.
                Intent getVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                getVideo.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(getVideo, PICK_VIDEO);

            } else {
                // 提示缺少的权限
                ToastUtils.showLongToast(FbShangJiActivity.this, "缺少‘文件读写’权限，请前往设置!");
            }

            if (quanXianInfoPop != null) {
                quanXianInfoPop.dismiss();
            }

        }
    }


    /**
     * 单张图、视频上传
     */
    private void upLoadFiles(String filePath) {
        // Uploads one image or video file to the attachment endpoint and routes the reply by
        // checkType. The dialog is closed on every outcome: the "请检查" early return, status 200,
        // other statuses and exceptions.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbShangJiActivity.this, "图片/视频上传中...");
        String token = share.getString("token", "");
        String apiFt = "";
        // ft=2 marks a video and ft=3 an image; bt=5 and pcid=proId are sent for both.
        if ("checkVideo".equals(checkType)) {
            apiFt = "?pcid=" + proId + "&bt=5&ft=2"; //视频
        } else {
            apiFt = "?pcid=" + proId + "&bt=5&ft=3"; //图片
        }

        OkHttpUtil.getDefault().doUploadFileAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + apiFt)
                .addUploadFile("file", filePath, new ProgressCallback() { //file是接口里的参数名称
                    @Override
                    public void onProgressMain(int percent, long bytes, long total, boolean done) {
                        // 主线程
                        LogUtils.d("WU", "上传进度：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        super.onResponseMain(filePath, info);
                        LogUtils.d("上传返回:", info.getRetDetail());
                        String str = info.getRetDetail();
                        // A reply starting with "请检查" is treated as a failed upload and shown
                        // as-is; JSON parsing is not attempted.
                        if (str.startsWith("请检查")) {
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbShangJiActivity.this, "上传失败！" + info.getRetDetail());
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray dataList = jsonObject.optJSONArray("data");
                                if (dataList != null && dataList.length() > 0) {
                                    // Only the first record of the "data" array is read, because
                                    // one file is sent per request.
                                    JSONObject objData = dataList.optJSONObject(0); // [{}]
                                    if (objData != null) {
                                        UpLoadFileBean bean = new UpLoadFileBean();
                                        String id = objData.optString("id");
                                        bean.setId(id);

                                        // Relative preview paths get AppConfig.IP4 in front, so
                                        // "res/a.jpg" becomes IP4 + "res/a.jpg". Paths already
                                        // starting with "http" and empty paths are kept unchanged.
                                        String path = objData.optString("previewPath");
                                        if (!"".equals(path) && !path.startsWith("http")){
                                            path = AppConfig.IP4+path;
                                        }
                                        bean.setAccessPath(path);

                                        // Video replies show the returned preview on the video
                                        // tile and reveal the play and delete overlays.
                                        if ("checkVideo".equals(checkType)) {
                                            newVideoPathLists.add(bean);
                                            Glide.with(FbShangJiActivity.this).load(path).into(imgVideo);
                                            imgVideoPlay.setVisibility(View.VISIBLE);
                                            framDelateVd.setVisibility(View.VISIBLE);
                                            // The tile stops opening the chooser while a video is
                                            // present; delateVideoData and cleanData make it
                                            // clickable again.
                                            imgVideo.setClickable(false);
                                        } else {
                                            newFilePathLists.add(bean);

                                            // Image replies are appended and the grid is rebuilt
                                            // from the updated list.
                                            afterDelateData();
                                        }
                                    }
                                }

                                // Status 200 with an empty or missing "data" array still closes
                                // the dialog, without changing any list.
                                DialogUtils.closeDialog(dialog);

                            } else {
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                                DialogUtils.closeDialog(dialog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeDialog(dialog);
                            ToastUtils.showLongToast(FbShangJiActivity.this, "上传失败！");
                        }
                    }
                }).build());
    }

    /**
     * Rebuilds dragImages from newFilePathLists after an upload or a delete, then asks MyHandler
     * to redraw the grid.
     */
    private void afterDelateData() {
        if (newFilePathLists.size() > 0) {
            // dragImages is rebuilt in the same order as newFilePathLists, so grid index i matches
            // record i in MyHandler's delete listener.
            dragImages.clear();
            for (int i = 0; i < newFilePathLists.size(); i++) {
                String path = newFilePathLists.get(i).getAccessPath();
                dragImages.add(i, path);
            }
            // The add tile is appended only while there is room: 5 images give 6 entries and
            // "Not_Full", 6 images give 6 entries and "Full" with no add tile.
            if (newFilePathLists.size() < IMAGE_SIZE) {
                upLoadState = "Not_Full";
                String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
                dragImages.add(imageUri);
            } else {
                upLoadState = "Full";
            }

            // The adapter swap is posted to MyHandler rather than done here, so it runs on the
            // main thread whichever thread called this method.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        } else {
            // With no images left, the grid returns to its first state: only the add tile,
            // checkType cleared and the limit back at 6.
            checkType = "";
            IMAGE_SIZE = 6;
            dragImages.clear();
            upLoadState = "Not_Full";
            String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
            dragImages.add(imageUri);
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);


        }
    }

    /**
     * 附件上传
     *
     * @param uri
     */
    private void upLoadFileFuJian(Uri uri) {
        // Uploads one attachment with ft=4 and adds a row when the reply succeeds. A URI that
        // cannot be turned into a file path is refused before any request is made.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "文件上传中...");

        String path = EaseCompat.getPath(this, uri);
        if (path == null || "".equals(path)) {
            DialogUtils.closeDialog(dialog);
            ToastUtils.showLongToast(FbShangJiActivity.this, "文件路径访问受限，请重新选择！");
            return;
        }
        LogUtils.d("wu", "文件路径=" + path);

        String apiUrl0 = "?pcid=" + proId + "&bt=5&ft=4"; //附件
        String token = share.getString("token", "");
        OkHttpUtil.getDefault()
                .doUploadFileAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileUpload" + apiUrl0)
                        .addUploadFile("file", path, new ProgressCallback() { //file是接口里的参数名称
                            @Override
                            public void onProgressMain(int percent, long bytes, long total, boolean done) {
                                // 主线程
                                LogUtils.d("WU", "上传进度：" + percent);
                            }

                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                // Outcome is judged by the library's return code: 1 parses the
                                // body, 6 is reported as too large, and anything else as a network
                                // error.
                                if (info.getRetCode() == 1) {
                                    LogUtils.d("wu", "发送请求成功");
                                    LogUtils.d("附件上传返回:", info.getRetDetail());
                                    try {
                                        JSONObject jsonObjectHttp = new JSONObject(info.getRetDetail());
                                        String stataus = jsonObjectHttp.optString("status");
                                        String msg = jsonObjectHttp.optString("message");
                                        // The server message is shown whether the status is 200 or
                                        // not; a row is added only on 200.
                                        ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                                        if ("200".equals(stataus)) {
                                            JSONArray dataList = jsonObjectHttp.optJSONArray("data");
                                            if (dataList != null && dataList.length() > 0) {
                                                JSONObject objData = dataList.optJSONObject(0); // [{}]
                                                if (objData != null) {
                                                    String id = objData.optString("id");
                                                    String fileName = objData.optString("name");
                                                    String fileType = objData.optString("type");
                                                    addFuJianData(id, fileName, fileType);

                                                }
                                            }
                                        }
                                        DialogUtils.closeDialog(dialog);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A parse failure only closes the dialog; no row is added
                                        // and no toast is shown.
                                        DialogUtils.closeDialog(dialog);
                                    }
                                } else if (info.getRetCode() == 6) { // 文件超过大小
                                    DialogUtils.closeDialog(dialog);
                                    ToastUtils.showLongToast(FbShangJiActivity.this, "文件超过大小，请检查后再上传！");
                                } else {
                                    DialogUtils.closeDialog(dialog);
                                    LogUtils.d("wu", info.getRetDetail());
                                    ToastUtils.showLongToast(FbShangJiActivity.this, "文件上传出错，请检查网络稍后重试！");
                                }

                            }

                        }).build());

    }

    // 清空时删除已上传的文件
    private void delateUploadedFile(String id) {
        // Deletes one uploaded file by id without waiting for the result; both outcomes are only
        // logged. The clear dialog uses it for attachments, video and images.
        String token = share.getString("token", "");
        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("id", id);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(new Gson().toJson(mapJson))
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        LogUtils.d("删除文件：" + info.getRetDetail());
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    /**
     * 附件删除接口
     *
     * @param position
     * @param proId
     */
    private void delateFuJian(int position, String proId) {
        // The bean is captured before the request and removed by identity on success, so rows
        // added or removed meanwhile do not shift which entry is dropped. The proId parameter here
        // is the attachment id and hides the field of the same name.
        LebalBean delBean = lists.get(position);

        String token = share.getString("token", "");
        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("id", proId);  // 附件ID
        Gson gson = new Gson();
        String paramJson = gson.toJson(mapJson);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(paramJson) //json 请求字符串
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String listStr = info.getRetDetail();
                        LogUtils.d("删除附件：" + listStr);
                        try {
                            JSONObject jsonObject = new JSONObject(listStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                lists.remove(delBean);
                                // fuJianAdapter holds the same lists object, so notifying it shows
                                // the removal.
                                fuJianAdapter.notifyDataSetChanged();
                            } else {
                                String msg = jsonObject.optString("message");

                                ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }
                });
    }


    /**
     * Deletes the uploaded video on the server, and only on status 200 resets the tile to its
     * empty placeholder; a failed request leaves the tile and newVideoPathLists unchanged.
     */
    private void delateVideoData(String id) {
        String token = share.getString("token", "");
        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("id", id);
        Gson gson = new Gson();
        String paramJson = gson.toJson(mapJson);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(paramJson) //json 请求字符串
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Left before the reply: Glide cannot start a load for a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        String listStr = info.getRetDetail();
                        LogUtils.d("删除短视频：" + listStr);
                        try {
                            JSONObject jsonObject = new JSONObject(listStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // Clearing the list keeps the clear dialog from deleting this
                                // video a second time.
                                newVideoPathLists.clear();
                                Glide.with(FbShangJiActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);
                                imgVideoPlay.setVisibility(View.GONE);
                                framDelateVd.setVisibility(View.GONE);
                                imgVideo.setClickable(true);

                            } else {
                                String msg = jsonObject.optString("message");

                                ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }
                });
    }

    /**
     * Builds a fresh PostArticleImgAdapter over dragImages whenever message 1 arrives, because the
     * adapter takes its limit and fullness state only when it is created.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                String imgSort = "";
                if (IMAGE_SIZE == 6) {
                    imgSort = "picture";
                } else {
                    imgSort = "video";
                }
                // upLoadState and dragImages were set by afterDelateData just before the message
                // was sent.
                imgAdapter = new PostArticleImgAdapter(FbShangJiActivity.this, dragImages, IMAGE_SIZE, imgSort, upLoadState);
                recyPicture.setAdapter(imgAdapter);
                imgAdapter.setOnDetaleItemLintener(new PostArticleImgAdapter.DeleteItemListener() {
                    @Override
                    public void onDeleteItem(int i) {
                        // Grid index i is used directly in newFilePathLists; this holds because
                        // afterDelateData puts the images first in the same order and the add tile
                        // last.
                        String id = newFilePathLists.get(i).getId();
                        delateImageData(i, id);
                    }
                });
            }
        }
    }

    /**
     * 删除上传的图片
     */
    private void delateImageData(int i, String id) {
        // Deletes one uploaded image and, on status 200, removes it by identity and rebuilds the
        // grid; other statuses only show the server message.
        UpLoadFileBean delBean = newFilePathLists.get(i);
        String token = share.getString("token", "");
        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("id", id);
        Gson gson = new Gson();
        String paramJson = gson.toJson(mapJson);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "res/attachmentFileDelete")
                        .addParamJson(paramJson) //json 请求字符串
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String listStr = info.getRetDetail();
                        LogUtils.d("删除图片：" + listStr);
                        try {
                            JSONObject jsonObject = new JSONObject(listStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                newFilePathLists.remove(delBean);
                                afterDelateData();

                            } else {
                                String msg = jsonObject.optString("message");

                                ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());

                    }
                });

    }


    // 去发布
    private void submitData() {
        // Builds the publish body for the current mode, adds the four contact fields in every mode
        // and posts it. On status 200 it clears the form, opens MyFaBuActivity with the same flag
        // and finishes this screen.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> mapJson = new HashMap<>();
        String apiUrl = "";
        // caiLiao and jianCai send the same keys and differ only in endpoint.
        if ("caiLiao".equals(flag)) {
            mapJson.put("id", proId);
            mapJson.put("title", strName); //标题
            mapJson.put("mainType", cgTypeId); //主类别
            mapJson.put("industryPosition", hysfId); //行业身份
            mapJson.put("industry", xmlbId); //项目类别
            mapJson.put("content", edtInfo.getText().toString());
            mapJson.put("area", diQuId);
            mapJson.put("lightspot", lightId); //亮点
            apiUrl = "business/publishMaterialsNeed";
        } else if ("jianCai".equals(flag)) {
            mapJson.put("id", proId);
            mapJson.put("title", strName);
            mapJson.put("mainType", cgTypeId);
            mapJson.put("industryPosition", hysfId);
            mapJson.put("industry", xmlbId);
            mapJson.put("content", edtInfo.getText().toString());
            mapJson.put("area", diQuId);
            mapJson.put("lightspot", lightId);
            apiUrl = "business/publishMaterialsSupply";
        } else if ("yeWu".equals(flag)) {
            mapJson.put("id", proId);
            mapJson.put("title", strName);
            mapJson.put("industryPosition", hysfId);
            // yeWu sends its chosen category as "industry" and sends no mainType.
            mapJson.put("industry", cgTypeId);
            mapJson.put("content", edtInfo.getText().toString());
            mapJson.put("area", diQuId);
            mapJson.put("lightspot", lightId);
            apiUrl = "business/publishBusinessCooperation";
        } else if ("anYuan".equals(flag)) {
            mapJson.put("id", proId);
            mapJson.put("title", strName);
            mapJson.put("mainType", typeId);
            mapJson.put("content", edtInfo.getText().toString());
            mapJson.put("industry", hangYeId);
            mapJson.put("area", diQuId);
            // anYuan sends the service type as mainType, the industry as "industry" and the chosen
            // labels in the "lightspot" key.
            mapJson.put("lightspot", labelId);

            apiUrl = "business/publishCaseSource";
        }
        // Contact fields are sent as typed, including empty strings.
        mapJson.put("userName", edtName.getText().toString());
        mapJson.put("wxNum", edtWeChat.getText().toString());
        mapJson.put("phoneNum", edtPhone.getText().toString());
        mapJson.put("email", edtEmail.getText().toString());
        Gson gson = new Gson();
        String paramJson = gson.toJson(mapJson);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(paramJson) //json 请求字符串
                        .setUrl(AppConfig.IP4 + apiUrl)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String listStr = info.getRetDetail();
                        LogUtils.d("发布商机/案源：" + listStr);
                        try {
                            JSONObject jsonObject = new JSONObject(listStr);
                            String msg = jsonObject.optString("message");
                            // The server message is shown for every parsed reply, success or not.
                            ToastUtils.showLongToast(FbShangJiActivity.this, msg);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // 清空所有数据
                                cleanData();
                                // The form is cleared before leaving, so the finished screen holds
                                // no selections.
                                Intent intent = new Intent(FbShangJiActivity.this, MyFaBuActivity.class);
                                intent.putExtra("flag", flag);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbShangJiActivity.this, "服务器连接失败,请重试!");

                    }
                });
    }


    /**
     * Resets the form and its chosen values. Title, category, identity and project texts become "请选择" followed
     * by their row label, such as "请选择采购标题". Video and images go back to the empty state.
     */
    private void cleanData() {
        // Resetting the ids to "" means the publish checks require every selection again after a
        // clear.
        strName = "";
        typeId = "";
        hangYeId = "";
        cgTypeId = "";
        hysfId = "";
        xmlbId = "";
        diQuId = "";
        lightId = "";
        labelId = "";
        txtBiaoTi.setText("请选择" + txtBiaoTiName.getText());
        txtBiaoTi.setTextColor(Color.parseColor("#565B67"));
        txtPinLei.setText("请选择" + txtPlName.getText());
        txtPinLei.setTextColor(Color.parseColor("#565B67"));
        txtHysf.setText("请选择" + txtHysfName.getText());
        txtHysf.setTextColor(Color.parseColor("#565B67"));
        txtXmFenlei.setText("请选择" + txtFlName.getText());
        txtXmFenlei.setTextColor(Color.parseColor("#565B67"));

        edtInfo.setText("");

        edtName.setText("");
        edtWeChat.setText("");
        edtPhone.setText("");
        edtEmail.setText("");
        // 视频
        newVideoPathLists.clear();
        // Restores the empty video tile and clears newVideoPathLists, so a later video can be
        // uploaded and no server id remains to delete.
        Glide.with(FbShangJiActivity.this).load(R.mipmap.waitload_dark_bg).into(imgVideo);

        imgVideoPlay.setVisibility(View.GONE);
        framDelateVd.setVisibility(View.GONE);
        imgVideo.setClickable(true);

        // 图片
        newFilePathLists.clear();
        // The image grid returns to a single add tile with the limit at 6 and checkType cleared,
        // the same state initView creates.
        IMAGE_SIZE = 6;
        dragImages.clear();
        checkType = "";
        // 用户默认自定义加号
        String imageUri = "android.resource://" + AppUtils.getPackageInfo(getApplicationContext()).packageName + "/mipmap/2131624451";
        dragImages.add(imageUri); //在集合中添加添加图片的图片,滑动添加图片的图片永远在集合末尾
        imgAdapter = new PostArticleImgAdapter(FbShangJiActivity.this, dragImages, IMAGE_SIZE, "picture", "");
        recyPicture.setAdapter(imgAdapter);

        edtPpName.setText("");
        txtHangYe.setText("请选择");
        txtHangYe.setTextColor(Color.parseColor("#565B67"));
        txtDiQu.setText("请选择");
        txtDiQu.setTextColor(Color.parseColor("#565B67"));
        txtLight.setText("请选择");
        txtLight.setTextColor(Color.parseColor("#565B67"));

        txtBiaoQian.setText("请选择");
        txtBiaoQian.setTextColor(Color.parseColor("#565B67"));

        // 附件
        lists.clear();
        // The attachment list is emptied in place, so the existing adapter, if one was created,
        // shows no rows after notification.
        count = 0;
        if (fuJianAdapter != null) {
            fuJianAdapter.notifyDataSetChanged();
        }
        // 协议
        isAgreeXieYi = false;
        imgChoiceXieYi.setImageResource(R.mipmap.gray_group);
    }

}
