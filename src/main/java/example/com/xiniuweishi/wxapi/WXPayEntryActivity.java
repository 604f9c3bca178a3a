/*
 * Receives the WeChat payment result, relays it as an app broadcast and then closes. onCreate
 * builds the API object and passes it the launching intent, and onNewIntent does the same for
 * later deliveries. For each delivery the SDK calls back onResp with the outcome.
 */
package example.com.xiniuweishi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.util.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private  IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns the latest delivery instead of the one
		// seen in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode  );
		 Intent intent = new Intent();
		 // Maps errCode to an action: 0 is success, -2 is cancel, and -1 or any other code is
		 // failure, so exactly one of three actions is sent.
		 if(resp.errCode == 0) {
             //pay success
			 intent.setAction(AppConfig.WXSUCCESS);
         } else if(resp.errCode == -1) {
             //错误
			 intent.setAction(AppConfig.WXFAIL);
         } else if(resp.errCode == -2) {
            //用户取消
			 intent.setAction(AppConfig.WXCANCEL);
         }else {
			 intent.setAction(AppConfig.WXFAIL);
		 }
		 sendBroadcast(intent);
        // The activity sets no content view, so it ends as soon as the result is sent.
        finish();
	}

}
