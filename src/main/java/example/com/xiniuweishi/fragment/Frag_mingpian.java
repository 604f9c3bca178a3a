/*
 * Shows one image from a URL and offers a bottom popup menu to share that URL as an image to
 * WeChat friends, WeChat Moments or QQ through ShareSDK, copy it to the clipboard, open a feedback
 * screen, or close the host activity. The URL comes from the constructor and is also stored in the
 * fragment arguments, which initView reads back each time the view is created. initView loads the
 * image with Glide and builds the popup; tapping the share frame shows the popup and binds its
 * items. onClick dispatches every click in the fragment by view id.
 */
package example.com.xiniuweishi.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.YiJianFanKuiActivity;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.util.HashMap;

public class Frag_mingpian extends Fragment implements View.OnClickListener {
    private RelativeLayout relaMain;
    private View rootView;
    private ImageView imageView;
    private FrameLayout framShare;
    /**
     * Empty until set from the constructor or the arguments; an empty value means no image load
     * and an empty share image URL.
     */
    private String muUrl = "";
    private EasyPopup popOtherMenu;

    /**
     * No-argument form with no arguments set, so muUrl stays empty unless arguments are supplied
     * some other way.
     */
    public Frag_mingpian() {
    }

    public Frag_mingpian(String url) {
        this.muUrl = url;
        // Kept in the arguments too: a recreated screen (e.g. the phone turned) rebuilds this
        // fragment with the constructor above, and initView reads the address back from them.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached for the fragment's lifetime; when reused, it is first detached
        // from its old parent, because a View can have only one parent and adding it again would
        // throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_mingpian_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on both paths, so views are looked up again and a new popup is built on every view
        // creation.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        if (getArguments() != null) {
            // Falls back to an empty string when the key is absent.
            muUrl = getArguments().getString("url", "");
        }
        relaMain = view.findViewById(R.id.rela_wdmp_main);
        imageView = view.findViewById(R.id.img_mp_background);
        framShare = view.findViewById(R.id.fram_mp_share);
        // An empty muUrl skips the load. The same muUrl is the image shared to WeChat and QQ and
        // the text copied to the clipboard.
        if (!"".equals(muUrl)){
            Glide.with(getActivity())
                    .load(muUrl)
                    .into(imageView);
        }
        framShare.setOnClickListener(this);

        // Full width from Util.getWidth, with the screen behind dimmed to 0.5 of black while it
        // shows.
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(),R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Routes every menu item to this fragment's onClick; it is called on each share tap, right
     * after the popup is shown.
     */
    private void initPop(EasyPopup popOtherMenu) {
        TextView weixin = popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView pyq = popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView qq = popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView copy = popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView update = popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView jubao = popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView fanhui = popOtherMenu.findViewById(R.id.txt_pp_fanhui);
        TextView lianxi = popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        weixin.setOnClickListener(this);
        pyq.setOnClickListener(this);
        qq.setOnClickListener(this);
        copy.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        update.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fanhui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_mp_share:
                // Shown first, then its items are bound in the same click handler, so the
                // listeners are in place before the user can tap a menu item.
                popOtherMenu.showAtLocation(relaMain, Gravity.BOTTOM, 0, 0);
                initPop(popOtherMenu);
                break;
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_copy:
                copyTextToClipboard(muUrl);
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_update:
                ToastUtils.showLongToast(getActivity(),"刷新中...");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_jubao:
                startActivity(new Intent(getActivity(),YiJianFanKuiActivity.class));
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_fanhui:
                popOtherMenu.dismiss();
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

        }
    }

    //分享给QQ好友或者微信好友
    private void shareTencent(String flag) {
        Platform platform = null;
        Platform.ShareParams params = new Platform.ShareParams();

        // All three targets share the same image-type share with muUrl as the image URL.
        if ("wxFriend".equals(flag) || "wxPenYouQuan".equals(flag) || "QQ".equals(flag)) {
            params.setShareType(Platform.SHARE_IMAGE);
            LogUtils.e("wu", "muUrl---------" + muUrl);
            params.setImageUrl(muUrl);
        }
        if ("wxFriend".equals(flag)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            // The client check reports through a callback that only shows a toast; the share call
            // below runs without waiting for it.
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("wxPenYouQuan".equals(flag)) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                    }
                }
            });
        } else if ("QQ".equals(flag)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean) {
                        ToastUtils.showLongToast(getActivity(), "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });
        }
        // Every share outcome is only logged; the user sees no result message.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });
        platform.share(params);
    }

    private void copyTextToClipboard(final String text) {
        // Posted to the UI thread; the label passed to ClipData is not shown to the user, and the
        // copied text is muUrl.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("playerId", text));
                ToastUtils.showLongToast(getActivity(), "链接已复制!");
            }
        });

    }
}
