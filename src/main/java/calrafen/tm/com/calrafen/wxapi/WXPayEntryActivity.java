/*
 * Receives WeChat payment results from the SDK and tells the user the outcome. onCreate and
 * onNewIntent both hand the intent to the API, which calls onResp; only responses of the pay
 * command type are acted on. On success a dialog is shown, and confirming it sets app.isWxPay and
 * finishes. A communication error, and every other code, shows a toast and finishes.
 */
package calrafen.tm.com.calrafen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.utils.AlertListenter;
import calrafen.tm.com.calrafen.utils.AlertTools;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,View.OnClickListener{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private CalraFenApplication app;
    private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CalraFenApplication) getApplication();
		api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WX_APPID));
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Unlike the login entry activity, this one does not finish after handling the intent, so
        // a success dialog can stay on screen.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				AlertTools.showDialogSuccess(WXPayEntryActivity.this, "支付成功",new AlertListenter<Void>() {
					@Override
					public void onSuccess(Void data) {
						app.isWxPay = true;
						finish();
					}

					@Override
					public void onCancel() {

					}
				});
			} else if(resp.errCode==BaseResp.ErrCode.ERR_COMM){
				Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(getApplicationContext(),"支付取消",Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		}
	}
}
