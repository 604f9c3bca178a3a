/*
 * Collects a personal name, ID number, email and optional extra details, then posts them as JSON
 * to the bill/addBill endpoint. initview finds the fields, builds a bottom confirmation popup and
 * prefills values from the host activity's intent. The extra details (phone, address, bank,
 * account) are kept in four string fields, which start empty and are filled from the intent or
 * from the result of KfpAddMoreInfoActivity. A submission runs in this order: submit tap,
 * empty-field checks, a popup showing the entered values, confirm, then submitData. A "200" status
 * finishes the host activity with result code 301.
 */
package example.com.xiniuweishi.fragment;

import android.app.Activity;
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

public class Fg_dzfp_geren extends Fragment {

    /**
     * Prefs file "zcCookie", read for the "token" value that is sent as a request header.
     */
    private SharedPreferences share;

    private EasyPopup ppWindow;

    private LinearLayout layMain;
    private EditText edtGeRenName,edtSfzh;
    private TextView txtMoreInfo,txtTotalMoney;
    private EditText edtEmail;
    private FrameLayout framTiJiao;

    /**
     * Taken from the host intent's "orderId" extra and sent unchanged in the request.
     */
    private String orderId = "";

    /**
     * Extra detail values shown joined in txtMoreInfo and sent with the bill; they are replaced
     * from the intent or from the KfpAddMoreInfoActivity result.
     */
    private String strPhone = "";
    private String strAddress = "";
    private String strBank = "";
    private String strBankAccount = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_dzfp_geren,container,false);
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView){
        share = getActivity().getSharedPreferences("zcCookie",Context.MODE_PRIVATE);

        layMain = (LinearLayout) rootView.findViewById(R.id.lay_dzfp_gr_main);

        edtGeRenName = (EditText) rootView.findViewById(R.id.edt_kjdzfp_grname);
        edtSfzh = (EditText) rootView.findViewById(R.id.edt_kjdzfp_sfzh);
        txtMoreInfo = (TextView) rootView.findViewById(R.id.txt_kjdzfp_grmore);

        txtTotalMoney = (TextView) rootView.findViewById(R.id.txt_kjdzfp_grzje);

        edtEmail = (EditText) rootView.findViewById(R.id.edt_kjdzfp_gremail);

        framTiJiao = (FrameLayout) rootView.findViewById(R.id.fram_dzfp_geren_tijiao);


        //更多信息
        txtMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current extra details so the editor opens with them; its answer comes
                // back in onActivityResult under request code 402.
                Intent intent = new Intent(getActivity(), KfpAddMoreInfoActivity.class);
                intent.putExtra("phone",strPhone);
                intent.putExtra("address",strAddress);
                intent.putExtra("bankName",strBank);
                intent.putExtra("bankNumber",strBankAccount);
                startActivityForResult(intent,402);
            }
        });


        //提交
        framTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field. Only exactly empty text
                // is rejected, so text made of spaces passes, and the ID number and email get no
                // format check.
                if("".equals(edtGeRenName.getText().toString())){
                    ToastUtils.showLongToast(getActivity(),"请输入个人姓名！");
                    return;
                }else if("".equals(edtSfzh.getText().toString())){
                    ToastUtils.showLongToast(getActivity(),"请输入个人身份证号！");
                    return;
                }
                else if("".equals(edtEmail.getText().toString())){
                    ToastUtils.showLongToast(getActivity(),"请输入电子邮箱地址！");
                    return;
                }

                // Shown first and filled by initPopView afterwards, so the popup's texts and
                // listeners are set again on every submit tap.
                ppWindow.showAtLocation(layMain, Gravity.BOTTOM,0,0);
                initPopView(ppWindow);
            }
        });


        // Built once for each view: its width is Util.getWidth of the activity, outside taps are
        // enabled, and a black dim at 0.5 sits behind it. It exists before any submit tap can use
        // it.
        ppWindow = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_kjdzfp)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Values come from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if(intent != null){
            String total = intent.getStringExtra("money");
            txtTotalMoney.setText(total);
            orderId = intent.getStringExtra("orderId");

            String lx = intent.getStringExtra("ttlx");
            // Name, number and extra details are prefilled only when "ttlx" equals "2"; money and
            // orderId are read whatever its value.
            if("2".equals(lx)){
                String name = intent.getStringExtra("name");
                String number = intent.getStringExtra("number");

                edtGeRenName.setText(name);
                edtSfzh.setText(number);

                strPhone = intent.getStringExtra("phone");
                strAddress = intent.getStringExtra("address");
                strBank = intent.getStringExtra("bankName");
                strBankAccount = intent.getStringExtra("bankNumber");

                // Joined with "、"; an extra that is absent appears as the text "null", because
                // string concatenation turns null into that text.
                txtMoreInfo.setText(strPhone + "、" + strAddress + "、" + strBank + "、" + strBankAccount);
                txtMoreInfo.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Fills the popup layout for the personal case: it relabels the two title rows as name and ID
     * number and copies in the current field text. setOnClickListener replaces the earlier
     * handler, so repeated submits don't stack handlers.
     */
    private void initPopView(EasyPopup mPopview){
        final EasyPopup popview = mPopview;
        FrameLayout framClose = (FrameLayout) popview.findViewById(R.id.fram_tc_kfp_close);
        framClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popview.dismiss();
            }
        });
        TextView txtFpttTitle = (TextView) popview.findViewById(R.id.txt_tc_kfp_fptt_title);
        TextView txtFptt = (TextView) popview.findViewById(R.id.txt_tc_kfp_fptt);
        TextView txtShTitle = (TextView) popview.findViewById(R.id.txt_tc_kfp_sh_title);
        TextView txtSh = (TextView) popview.findViewById(R.id.txt_tc_kfp_sh);
        TextView txtEmail = (TextView) popview.findViewById(R.id.txt_tc_kfp_email);

        txtFpttTitle.setText("姓         名：");
        txtFptt.setText(edtGeRenName.getText().toString());
        txtShTitle.setText("身份证号：");
        txtSh.setText(edtSfzh.getText().toString());
        txtEmail.setText(edtEmail.getText().toString());


        FrameLayout framConfirm = (FrameLayout) popview.findViewById(R.id.fram_tc_kfp_confim);
        framConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then sends; submitData reads the edit fields at that
                // moment, not the popup's copies.
                popview.dismiss();
                submitData();
            }
        });
    }

    private void submitData(){
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        String token = share.getString("token","");
        // Request body: type is always "2" here, dutyParagraph carries the ID number, and
        // totalAmount is whatever text txtTotalMoney shows, as received from the intent.
        Map<String,Object> map = new HashMap<>();
        map.put("orderId",orderId);
        map.put("type","2");
        map.put("name",edtGeRenName.getText().toString());
        map.put("dutyParagraph",edtSfzh.getText().toString());
        map.put("phone",strPhone);
        map.put("address",strAddress);
        map.put("bank",strBank);
        map.put("bankAccount",strBankAccount);
        map.put("totalAmount",txtTotalMoney.getText().toString());
        map.put("recEmail",edtEmail.getText().toString());
        Gson gson1 = new Gson();
        String param1 = gson1.toJson(map);
        // The asynchronous post sends the token as a header and the map as a JSON body; the
        // outcome arrives in one of the two callbacks below.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(param1)
                        .setUrl(AppConfig.IP4 + "bill/addBill")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("开发票---个人--提交：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            String msg = object.optString("message");

                            // The fragment may be detached by the time the response arrives, so
                            // the activity is checked before any toast or finish.
                            Activity activity = getActivity();
                            if(activity != null){
                                ToastUtils.showLongToast(activity,msg);
                                // Only status "200" closes the screen, with result code 301 and an
                                // empty intent; any other status just shows the server message.
                                if("200".equals(status)){
                                    Intent intent = new Intent();
                                    activity.setResult(301,intent);
                                    activity.finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the dialog is still closed
                            // on the next line.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a failed connection the dialog is closed, and a toast is shown only
                        // if the fragment is still attached.
                        DialogUtils.closeDialog(dialog);
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 402 with result 202 updates the extras. The reply uses the keys "bank" and
        // "bankAccount", while the outgoing intent used "bankName" and "bankNumber".
        if(data != null){
            if(requestCode == 402){
                if(resultCode == 202){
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
