/*
 * Runs a chat screen. It reads the other person's name and avatar address from the launching
 * intent, embeds an EaseChatFragment that gets the intent extras as its arguments, and installs a
 * helper that adds both sides' names and avatars to every outgoing message. A global layout
 * listener on the fragment container scrolls the container up by the part of the window hidden
 * below the visible frame, minus an allowance when a navigation bar is judged present. On MIUI
 * that judgement is made once and kept in two fields; on other systems isNavigationBarExist is
 * asked on every layout pass. Media chosen in the picker comes back through onActivityResult and
 * is sent as a video message.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.JudgeMultiMediaType;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.RomUtil;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.util.Arrays;
import java.util.List;

import me.bzcoder.mediapicker.SmartMediaPicker;

public class ChatActivity extends FragmentActivity {
    private static final String NAVIGATION = "navigationBarBackground";

    private FrameLayout framBack; //返回按钮
    private TextView txtName; //名字
    private FrameLayout framSet; //对方个人信息
    private RelativeLayout relaMain;
    private SharedPreferences share;
    private String hisHeadUrl = "";
    private String hisName = "";
    private FrameLayout framBottom;

    /**
     * Set after the first MIUI layout pass so that the navigation bar check in onGlobalLayout runs
     * only once. XiaoMiDhlFlag then holds the result: "one" when a bar was found, "two" when none
     * was.
     */
    private boolean jiLuFlag = false;
    private String XiaoMiDhlFlag = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        UtilsStyle.statusBarLightMode(ChatActivity.this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(ChatActivity.this);
    }

    public void initView() {
        // The helper reads your own avatar and name from this preferences file, so it must be
        // loaded here before any message is sent.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        relaMain = findViewById(R.id.rela_chat_main);
        framBack = findViewById(R.id.fram_chat_back);
        txtName = findViewById(R.id.txt_chat_name);
        framSet = findViewById(R.id.fram_chat_set);
        framBottom = findViewById(R.id.ec_layout_container);

        framBack.setOnClickListener(new View.OnClickListener() {
            //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra gives null when an extra is absent, so in that case these fields go from
        // their empty defaults to null. Both values are later copied into each outgoing message
        // and passed on to PersonSettingActivity.
        hisHeadUrl = getIntent().getStringExtra("userImage");
        hisName = getIntent().getStringExtra("userName");
        txtName.setText("与"+hisName+"对话中");

        framSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this,PersonSettingActivity.class);
                intent.putExtra("imgUrl",hisHeadUrl);
                intent.putExtra("name",hisName);
                startActivity(intent);
            }
        });

        // The whole extras bundle of the intent becomes the fragment's arguments, so whatever keys
        // the caller supplied for the chat reach the fragment unchanged.
        chatFragment = new EaseChatFragment();
        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.ec_layout_container, chatFragment).commit();
        chatFragment.hideTitleBar();
        // helper is a field that is set up when the activity is constructed, so it already exists
        // here. Its callbacks use share, hisHeadUrl and hisName, which are set above.
        chatFragment.setChatFragmentHelper(helper);

        findViewById(R.id.ec_layout_container)
                .getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r receives the visible part of the window. The root view height minus r.bottom
                // is how much of the window is covered at the bottom, for example by the soft
                // keyboard, and the container is scrolled up by that gap.
                Rect r = new Rect();
                //判断当前页面显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取当前页面的高度
                int height = getWindow().getDecorView().getRootView().getHeight();
                Log.d("wu", r.bottom + "#" + height);
                // This allowance is subtracted when a navigation bar counts as present, because
                // the measured gap then includes the bar. Example: height 2340 and r.bottom 2200
                // give a gap of 140; if dip2px returns 120, the container scrolls by 20.
                int miaObuDhl = Util.dip2px(ChatActivity.this, 40); //导航栏按钮栏高度

                if (RomUtil.isMiui()){
                    if (!jiLuFlag){
                        //第一次执行，记录是否有导航栏
                        int caCha = height - r.bottom;
                        LogUtils.d("wu","差距离--"+caCha);
                        if (caCha > 60){
                            LogUtils.d("wu","小米有导航栏");
                            XiaoMiDhlFlag = "one"; //有导航栏，
                            findViewById(R.id.ec_layout_container).scrollTo(0,height - r.bottom - miaObuDhl); //导航栏高度
                        }else {
                            LogUtils.d("wu","小米无导航栏");
                            XiaoMiDhlFlag = "two"; //无导航栏
                            findViewById(R.id.ec_layout_container).scrollTo(0, height - r.bottom);

                        }
                        jiLuFlag = true;
                    }else {
                        // Later passes reuse the stored decision instead of measuring again, but
                        // still scroll by the current gap.
                        if (jiLuFlag){
                            //记录之后
                            if ("one".equals(XiaoMiDhlFlag)){
                                findViewById(R.id.ec_layout_container).scrollTo(0, height - r.bottom - miaObuDhl);
                            }else if ("two".equals(XiaoMiDhlFlag)){
                                findViewById(R.id.ec_layout_container).scrollTo(0, height - r.bottom);
                            }
                        }
                    }

                }else {
                    LogUtils.d("wu","非小米手机");
                    // On other systems the check runs on every layout pass, by scanning the
                    // children of the decor view.
                    boolean daoHangLanFlag = isNavigationBarExist(ChatActivity.this);
                    if (daoHangLanFlag){
                        LogUtils.d("wu","有导航栏");
                        findViewById(R.id.ec_layout_container).scrollTo(0, height - r.bottom - miaObuDhl);

                    }else {
                        LogUtils.d("wu","无导航栏");
                        findViewById(R.id.ec_layout_container).scrollTo(0, height - r.bottom);

                    }
                }
            }
        });
    }

    private EaseChatFragment chatFragment;


    /**
     * Callbacks that the chat fragment invokes. Only adding attributes, logging and deletion on
     * long press do anything here; the rest are empty or return defaults.
     */
    EaseChatFragment.EaseChatFragmentHelper helper = new EaseChatFragment.EaseChatFragmentHelper() {
        @Override
        public void onSetMessageAttributes(EMMessage message) {
            //set your own extends attributes
            message.setAttribute("myHeadUrl",share.getString("imgUrl",""));
            message.setAttribute("myName",share.getString("userName",""));
            message.setAttribute("hisHeadUrl",hisHeadUrl);
            message.setAttribute("hisName",hisName);
        }

        @Override
        public void onEnterToChatDetails() {

        }

        @Override
        public void onAvatarClick(String username) {
            //handling when user click avatar
            LogUtils.d("wu","头像点击----"+username);



        }

        @Override
        public void onAvatarLongClick(String username) {
            //handling when user long click avatar
        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {
            //消息框长按
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());

            try {
                conversation.removeMessage(message.getMsgId());
                EaseChatMessageList easeChatMessageList = new EaseChatMessageList(ChatActivity.this);
                easeChatMessageList.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            //demo这里不覆盖此方法，有需要请return true
            return false;
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            // Returning null gives the fragment no custom row provider.
            return null;
        }
    };


    //判断是否有虚拟按键 navigation
    public static boolean isNavigationBarExist(Activity activity) {

        // Looks for a direct child of the decor view whose id resource entry name equals
        // NAVIGATION. The method returns false when no child matches.
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();

        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();

                // Children with id -1 (View.NO_ID) are skipped before getResourceEntryName is
                // called, because such a view has no resource name to look up.
                if (vp.getChildAt(i).getId() != -1
                        && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp
                        .getChildAt(i).getId()))) {
                    return true;
                }
            }

        }

        return false;

    }

    /**
     * 多媒体选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null or empty list ends the handling, and nothing is sent.
        List<String> resultData = SmartMediaPicker.getResultData(this, requestCode, resultCode, data);
        if (resultData != null && resultData.size() > 0) {
            // Arrays.toString wraps the list in brackets and substring removes them. With one
            // item, the list holding /sdcard/a.mp4 becomes "[/sdcard/a.mp4]" and then
            // "/sdcard/a.mp4".
            String pathFull = Arrays.toString(resultData.toArray());
            String s = pathFull.substring(1, pathFull.length() - 1);
            // The thumbnail is made from path s and compressed to a file before the type check.
            // The file's absolute path is sent along with the video message.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(s, MediaStore.Images.Thumbnails.MICRO_KIND);
            String thumbPath = new JudgeMultiMediaType().compressImage(bitmap).getAbsolutePath();
            String videoDuration = "";
            String fileType = SmartMediaPicker.getFileType(resultData.get(0));
            // Only a video is sent, with its duration. For a file of another type the duration
            // stays empty and nothing is sent.
            if (fileType.contains("video")) {
                // The duration is turned into a string and then parsed back into an Integer for
                // mySendVideoMsg.
                videoDuration = SmartMediaPicker.getVideoDuration(resultData.get(0)) + "";
                //视频消息发送
                chatFragment.mySendVideoMsg(s,thumbPath,Integer.valueOf(videoDuration));
            }

        }
    }
}
