/*
 * Collects enterprise invoice details, confirms them in a bottom popup and posts them to the
 * billing endpoint. The hosting activity's intent supplies the amount and order id. When its
 * "ttlx" extra is "1", the intent also prefills the name, the tax number and the four extra
 * fields. Those four extra values are kept in fields, edited in KfpAddMoreInfoActivity and
 * returned through onActivityResult. Submitting checks the three required inputs, then shows the
 * popup filled from the current inputs, and the popup's confirm button sends the request; a "200"
 * status returns result code 301 to the activity and finishes it.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.KfpAddMoreInfoActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发票-企业版
 * */
public class Fg_dzfp_qiye extends Fragment {

    private EasyPopup ppWindow;
    private LinearLayout layMain;
    private EditText edtQiYeName,edtShuiHao,edtEmail;
    private TextView txtTotalMoney,txtMoreInfo;
    private FrameLayout framTiJiao;

    /**
     * Order id read from the activity intent and sent unchanged in the submit request.
     */
    private String orderId = "";
    /**
     * The four extra details start empty. Intent extras on load or the extra-info screen's result
     * may overwrite them, and they are both forwarded to that screen and sent in the submit body.
     */
    private String strPhone = "";
    private String strAddress = "";
    private String strBank = "";
    private String strBankAccount = "";

    /**
     * Preferences store holding the login token, which submitData reads before each request,
     * defaulting to an empty string.
     */
    private SharedPreferences share;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_dzfp_qiye,container,false);
        initview(view);
        return view;
    }

    private void initview(View view) {

        share = getActivity().getSharedPreferences("zcCookie",
                Context.MODE_PRIVATE);

        layMain = view.findViewById(R.id.lay_dzfp_qy_main);
        edtQiYeName = view.findViewById(R.id.edt_kjdzfp_qyname);
        edtShuiHao = view.findViewById(R.id.edt_kjdzfp_qysh);
        txtMoreInfo = view.findViewById(R.id.txt_kjdzfp_moreinfo);
        txtTotalMoney = view.findViewById(R.id.txt_kjdzfp_totalmoney);
        edtEmail = view.findViewById(R.id.edt_kjdzfp_email);
        framTiJiao = view.findViewById(R.id.fram_dzfp_qiye_tijiao);

        txtMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current extra values so the next screen can show them; request code
                // 401 is what onActivityResult matches before accepting the returned values.
                Intent it = new Intent(getActivity(), KfpAddMoreInfoActivity.class);
                it.putExtra("phone",strPhone);
                it.putExtra("address",strAddress);
                it.putExtra("bankName",strBank);
                it.putExtra("bankNumber",strBankAccount);
                startActivityForResult(it, 401);
            }
        });

        framTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first empty field, so only one toast
                // appears; whitespace-only text counts as filled because nothing is trimmed.
                if ("".equals(edtQiYeName.getText().toString())){

                    ToastUtils.showLongToast(getActivity(),"请输入企业名称！");

                    return;
                }

                if ("".equals(edtShuiHao.getText().toString())){

                    ToastUtils.showLongToast(getActivity(),"请输入企业税号！");

                    return;
                }

                if ("".equals(edtEmail.getText().toString())){

                    ToastUtils.showLongToast(getActivity(),"请输入电子邮箱地址！");

                    return;
                }

                // ppWindow is built further down in initview, but a click can only arrive after
                // initview returns, so the field is set by then. initPopView runs on every submit
                // tap, so the popup shows the latest input text.
                ppWindow.showAtLocation(layMain, Gravity.BOTTOM,0,0);
                initPopView(ppWindow);

            }
        });

        // Built once per view and reused for every confirmation, at full screen width, with the
        // background dimmed to half while shown.
        ppWindow = EasyPopup.create().setContentView(getActivity(), R.layout.pop_kjdzfp) // 设置contentView
                .setWidth(Util.getWidth(getActivity()))                                // 设置宽度
                .setFocusAndOutsideEnable(false)                                       // 设置是否获取焦点
                .setBackgroundDimEnable(true)                                          // 设置背景是否昏暗
                .setDimValue(0.5f)                                                     // 设置昏暗值
                .setDimColor(Color.parseColor("#000000"))             // 设置昏暗颜色
                .apply();

        // Reads the hosting activity's intent rather than fragment arguments, so whichever
        // activity shows this fragment must supply "money" and "orderId".
        Intent it = getActivity().getIntent();

        if (it != null){

            String strMoney = it.getStringExtra("money");
            txtTotalMoney.setText(strMoney);
            orderId = it.getStringExtra("orderId");

            String strTTLX = it.getStringExtra("ttlx");

            // Only when "ttlx" is "1" are earlier enterprise values prefilled; any other value
            // leaves the inputs empty and the extra fields at their defaults.
            if ("1".equals(strTTLX)){

                String strQYName = it.getStringExtra("name");
                String strQYShuiHao = it.getStringExtra("number");
                edtQiYeName.setText(strQYName);
                edtShuiHao.setText(strQYShuiHao);

                strPhone = it.getStringExtra("phone");
                strAddress = it.getStringExtra("address");
                strBank = it.getStringExtra("bankName");
                strBankAccount = it.getStringExtra("bankNumber");

                // The four extras are shown joined by "、", and the text turns white to mark the
                // row as filled.
                txtMoreInfo.setText(strPhone + "、" + strAddress + "、" + strBank + "、" + strBankAccount);
                txtMoreInfo.setTextColor(Color.parseColor("#FFFFFF"));
            }

        }

    }

    /**
     * Copies a snapshot of the three inputs into the popup and wires its close button (dismiss
     * only) and its confirm button (dismiss, then submit); setting the listeners again on each
     * call replaces the earlier ones.
     */
    private void initPopView(EasyPopup popview) {

        FrameLayout framClose = popview.findViewById(R.id.fram_tc_kfp_close);
        framClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popview.dismiss();

            }
        });

        TextView txtFPTT = popview.findViewById(R.id.txt_tc_kfp_fptt);
        TextView txtSH = popview.findViewById(R.id.txt_tc_kfp_sh);
        TextView txtEmail = popview.findViewById(R.id.txt_tc_kfp_email);

        txtFPTT.setText(edtQiYeName.getText().toString());
        txtSH.setText(edtShuiHao.getText().toString());
        txtEmail.setText(edtEmail.getText().toString());

        FrameLayout framConfim = popview.findViewById(R.id.fram_tc_kfp_confim);
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup closes before the request starts, and submitData opens its own loading
                // dialog.
                popview.dismiss();

                submitData();
            }
        });
    }

    /**
     * Builds the JSON body from the inputs and the stored extras, taking the amount from the
     * displayed total text, and posts it with the stored token as a "token" header.
     */
    private void submitData() {

        final Dialog pd = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token","");

        Map<String ,Object> jsonMap = new HashMap<>();

        jsonMap.put("orderId",orderId);
        jsonMap.put("type","1");
        jsonMap.put("name",edtQiYeName.getText().toString());
        jsonMap.put("dutyParagraph",edtShuiHao.getText().toString());
        jsonMap.put("phone",strPhone);
        jsonMap.put("address",strAddress);
        jsonMap.put("bank",strBank);
        jsonMap.put("bankAccount",strBankAccount);
        jsonMap.put("totalAmount",txtTotalMoney.getText().toString());
        jsonMap.put("recEmail",edtEmail.getText().toString());

        String josnParam = new Gson().toJson(jsonMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",strToken)
                        .addParamJson(josnParam)
                        .setUrl(AppConfig.IP4 + "bill/addBill")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment may have been detached while the request ran; in that case
                        // only the loading dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(pd);
                            return;
                        }
                        String strDetail = info.getRetDetail();
                        LogUtils.d("开发票---企业--提交：" + strDetail);

                        try{

                            JSONObject jsResult = new JSONObject(strDetail);
                            String strStatus = jsResult.optString("status");
                            String strMessage = jsResult.optString("message");
                            // The server message is shown whatever the status, so a rejected
                            // submit reports the server's own text.
                            ToastUtils.showLongToast(getActivity(),strMessage);

                            if ("200".equals(strStatus)){

                                Intent it = new Intent();
                                // Result code 301 with an empty intent tells the launching
                                // activity the invoice was submitted; the activity finishes before
                                // the dialog is closed below.
                                getActivity().setResult(301,it);
                                getActivity().finish();
                            }

                        }catch (JSONException e){

                            // A malformed response is only logged; the dialog is still closed
                            // below and the form stays open.
                            e.printStackTrace();

                        }

                        DialogUtils.closeDialog(pd);


                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed even when the fragment is detached, but the toast
                        // needs a live activity.
                        DialogUtils.closeDialog(pd);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Values are applied only for request 401 with result code 202 and a non-null data intent;
        // any other result keeps the previous values.
        if (data != null){

            if (requestCode == 401){

                if (resultCode == 202){

                    // The return keys "bank" and "bankAccount" differ from the launch keys
                    // "bankName" and "bankNumber", so each side has to keep its own names.
                    strPhone = data.getStringExtra("phone");
                    strAddress = data.getStringExtra("address");
                    strBank = data.getStringExtra("bank");
                    strBankAccount = data.getStringExtra("bankAccount");

                    txtMoreInfo.setText(strPhone + "、" + strAddress + "、" + strBank + "、" + strBankAccount);
                    txtMoreInfo.setTextColor(Color.parseColor("#FFFFFF"));

                }

            }

        }
    }
}
