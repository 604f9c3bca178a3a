/*
 * Shows a form for a personal invoice title, with name, ID number, phone, address, bank and
 * account fields and a default switch, and sends it as type "2". initview binds the views and
 * listeners. When AddFaPiaoTtActivity.type is "Edit", it reveals the delete frame, hides the
 * bottom layout and calls getData, which fills the form from bill/detailBillTitle using
 * AddFaPiaoTtActivity.id. The delete frame posts that id to bill/deleteBillTitle, and the save
 * frame checks the form and posts it to bill/addBillTitle. Each request sends the "token" from the
 * "zcCookie" preferences as a header and shows a loading dialog until its callback ends; a
 * successful delete or save sets result 202 on the host activity and finishes it.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddFaPiaoTtActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票抬头-个人
 * 读取AddFaPiaoTtActivity中的类型和抬头id
 */

public class Fg_fptt_geren extends Fragment {
    /**
     * These fields are static, so each new inflation of this fragment overwrites them, and they
     * keep referring to the last views bound even after the fragment is gone; getData and saveData
     * read and write the form only through these fields.
     */
    public static EditText  edtGeRenName,edtSfzNumber,edtPhoneNum,edtAddress,edtYingHang,edtYhZh;
    private LinearLayout layBottom;
    private FrameLayout framDelate,framSave;

    private Switch aSwitch;
    /**
     * This value is sent as defaultState: "1" when the switch is on and "0" otherwise. Because it
     * is static, it starts as "0" only once per class load and after that keeps whatever the
     * listener last wrote.
     */
    public static String mrttFlag="0";

    /**
     * Set in initview; only its "token" entry is read, and a missing token becomes an empty string
     * in the header.
     */
    private SharedPreferences share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fg_fptt_geren, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // getActivity() is used without a null check here, which relies on onCreateView running
        // while the fragment is attached.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edtGeRenName = (EditText) view.findViewById(R.id.edt_fptt_grname);
        edtSfzNumber = (EditText) view.findViewById(R.id.edt_fptt_sfzh);
        edtPhoneNum = (EditText) view.findViewById(R.id.edt_fptt_gr_phonenum);
        edtAddress = (EditText) view.findViewById(R.id.edt_fptt_gr_address);
        edtYingHang = (EditText) view.findViewById(R.id.edt_fptt_gr_khyh);
        edtYhZh = (EditText) view.findViewById(R.id.edt_fptt_gr_yhzh);
        aSwitch = (Switch) view.findViewById(R.id.switch_fptt_geren);
        // This call comes before the listener below is registered, so it changes only the switch
        // and not mrttFlag.
        aSwitch.setChecked(false);
        framDelate = (FrameLayout) view.findViewById(R.id.fram_fptt_geren_del);
        layBottom = (LinearLayout) view.findViewById(R.id.lay_fptt_geren_bottom);
        framSave = (FrameLayout) view.findViewById(R.id.fram_fptt_gr_save);

        framDelate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除发票抬头
                delateData();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存发票抬头
                saveData();
            }
        });

        //状态监听
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only when the checked state really changes, including calls
                // from getData, so loading a title with defaultState "1" also sets mrttFlag to
                // "1".
                if(isChecked){  //开
                    mrttFlag="1";
                }else {    //关
                    mrttFlag="0";
                }
            }
        });

        //进入此Fragment，如果是编辑状态，则请求数据，编辑数据
        if ("Edit".equals(AddFaPiaoTtActivity.type)) {   //编辑发票抬头
            // In edit mode, delete is shown, the bottom layout is hidden and the stored title is
            // loaded. In add mode, both keep their layout defaults and the form starts empty.
            framDelate.setVisibility(View.VISIBLE);
            layBottom.setVisibility(View.GONE);
            getData();
        }
    }

    //根据抬头id查询发票抬头详情
    private void getData() {
        // The callback closes this dialog on every exit path: on early return, after parsing even
        // when a JSONException occurs, and on failure.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        // Gson turns this raw Map into a body like {"id": ...}, using whatever id
        // AddFaPiaoTtActivity holds when the call is made.
        Map params = new HashMap();
        params.put("id", AddFaPiaoTtActivity.id);
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "bill/detailBillTitle")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment may have been detached while the request ran; in that case
                        // the views are left alone and only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("个人---发票抬头详情：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // optString turns a numeric status into text, so both 200 and "200"
                            // count as success. Any other status only shows the server's message.
                            if ("200".equals(object.optString("status"))) {
                                JSONObject jsonObject = object.optJSONObject("data");
                                if (null != jsonObject) {
                                    edtGeRenName.setText(jsonObject.optString("name"));
                                    edtSfzNumber.setText(jsonObject.optString("dutyParagraph"));
                                    // optString returns "" for a missing key as well as an empty
                                    // value, so both cases show the placeholder 暂无 instead of a
                                    // blank field.
                                    if ("".equals(jsonObject.optString("phone"))) {
                                        edtPhoneNum.setText("暂无");
                                    } else {
                                        edtPhoneNum.setText(jsonObject.optString("phone"));
                                    }
                                    if ("".equals(jsonObject.optString("address"))) {
                                        edtAddress.setText("暂无");
                                    } else {
                                        edtAddress.setText(jsonObject.optString("address"));
                                    }
                                    if ("".equals(jsonObject.optString("bank"))) {
                                        edtYingHang.setText("暂无");
                                    } else {
                                        edtYingHang.setText(jsonObject.optString("bank"));
                                    }
                                    if ("".equals(jsonObject.optString("bankAccount"))) {
                                        edtYhZh.setText("暂无");
                                    } else {
                                        edtYhZh.setText(jsonObject.optString("bankAccount"));
                                    }
                                    // The switch is set after the listener exists, so a state
                                    // change made here passes through to mrttFlag.
                                    if ("1".equals(jsonObject.optString("defaultState"))) {
                                        aSwitch.setChecked(true);
                                    } else {
                                        aSwitch.setChecked(false);
                                    }
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the form stays as it
                            // was, and the dialog still closes below.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    //删除发票抬头
    private void delateData() {
        // This acts on AddFaPiaoTtActivity.id at once, with no confirmation step before the
        // request.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map params = new HashMap();
        params.put("id", AddFaPiaoTtActivity.id);
        String json = new Gson().toJson(params);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "bill/deleteBillTitle")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // This callback does not return early on detachment; the response is
                        // parsed and logged either way, and each branch checks getActivity()
                        // before using it.
                        String result = info.getRetDetail();
                        LogUtils.d("删除发票抬头：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("200".equals(jsonObject.optString("status"))) {
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), jsonObject.optString("message"));
                                    Intent intent = new Intent();
                                    // The starting activity receives result code 202 with an empty
                                    // Intent; finish() then closes the whole host activity, not
                                    // just this fragment.
                                    getActivity().setResult(202, intent);
                                    getActivity().finish();
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), message);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    //保存发票抬头
    private void saveData() {
        // Checks run in this order: title type from the host activity, then name, then ID number.
        // The first one that is empty shows a toast and returns before any dialog opens. Only an
        // exactly empty string fails, so text made of spaces passes, and phone, address, bank and
        // account are never checked.
        if("".equals(AddFaPiaoTtActivity.taiTouType)){
            ToastUtils.showLongToast(getActivity(),"请选择抬头类型!");
            return;
        }
        if("".equals(edtGeRenName.getText().toString())){
            ToastUtils.showLongToast(getActivity(),"请填写姓名!");
            return;
        }
        if("".equals(edtSfzNumber.getText().toString())){
            ToastUtils.showLongToast(getActivity(),"请填写身份证号!");
            return;
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map params = new HashMap();
        // Type "2" marks the personal title; the enterprise fragment sends "1" with the same keys.
        params.put("type", "2");

        params.put("name",edtGeRenName.getText().toString());
        params.put("dutyParagraph",edtSfzNumber.getText().toString());
        // The optional fields are sent exactly as typed, empty strings included.
        params.put("phone",edtPhoneNum.getText().toString());
        params.put("address",edtAddress.getText().toString());
        params.put("bank",edtYingHang.getText().toString());
        params.put("bankAccount",edtYhZh.getText().toString());

        // The static flag is sent here, not aSwitch.isChecked(), so the value comes from the last
        // listener call.
        params.put("defaultState",mrttFlag);

        String json = new Gson().toJson(params);
        // The body carries no id, so the server gets only the form fields at bill/addBillTitle.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "bill/addBillTitle")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("发票管理---添加发票抬头：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success is handled the same way as in delete: toast the server
                            // message, set result 202 and finish. Any other status only shows the
                            // message.
                            if ("200".equals(jsonObject.optString("status"))) {
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), jsonObject.optString("message"));
                                    Intent intent = new Intent();
                                    getActivity().setResult(202, intent);
                                    getActivity().finish();
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), message);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure, the dialog closes first and the toast shows only
                        // while the fragment is still attached; the form keeps its input so the
                        // user can retry.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }
}
