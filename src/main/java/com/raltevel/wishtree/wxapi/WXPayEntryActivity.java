/*
 * Receives WeChat payment results that the open SDK delivers back to the app, and turns each one
 * into a toast, an analytics event and, on success, an EventBus status event. Both the first
 * launch and a relaunch through onNewIntent pass the intent to handleIntent, which calls onResp,
 * which hands the response to handlePayResult. A pay response finishes the activity once handled;
 * other response types leave it open.
 */
package com.raltevel.wishtree.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.common.Constants;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.event.StatusEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
	String resultJson = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // The SDK reads the launching intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the existing activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	@Override
	public void onReq(BaseReq req) {}
	@Override
	public void onResp(BaseResp resp) {
        handlePayResult(resp);
	}

    private void handlePayResult(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 means success, -1 failure and -2 user cancel. Any other code leaves
            // resultJson unchanged and shows no toast, but the activity still finishes.
            switch (resp.errCode) {
                case -2:
                    resultJson = "{\"code\":-2,\"msg\":\"支付已取消\"}";
                    AppUtils.showToast(R.string.text_pay_cancel);
                    MobclickAgent.onEvent(this, "pay_wechat_failed");
                    break;
                case -1:
                    resultJson = "{\"code\":-1,\"msg\":\"支付失败\"}";
                    AppUtils.showToast(R.string.text_pay_failed);
                    MobclickAgent.onEvent(this, "pay_wechat_failed");
                    break;
                case 0:
                    resultJson = "{\"code\":0,\"msg\":\"支付成功\"}";
                    AppUtils.showToast(R.string.text_pay_success);
                    // Only the success case posts StatusEvent(2) to the default bus, so registered
                    // subscribers can react to a completed payment.
                    EventBus.getDefault().post(new StatusEvent(2));
                    MobclickAgent.onEvent(this, "pay_wechat_success");
                    break;
                default:

                    break;
            }
            AppUtils.logMessage(resultJson);
            finish();
        }
    }

    private void showPayToast(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case -1:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            finish();
        }
    }
}
