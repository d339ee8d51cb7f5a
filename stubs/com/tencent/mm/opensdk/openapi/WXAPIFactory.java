// Stand-in for WeChat OpenSDK's WXAPIFactory: WeChat is not on this machine, so billing answers unpaid.
// sendReq(PayReq) starts the app's <package>.wxapi.WXPayEntryActivity (as WeChat does) with a pay
// response whose errCode is -2 (user cancelled); handleIntent hands that response to the handler.
// Only a test's own call of answerPaidForTest(true) makes the response say paid (errCode 0).
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean paidForTest;

    /** For tests only: makes the following pay responses say paid (true) or cancelled (false). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false here, while the OpenSDK's registerApp returns true once WeChat has
                // registered the app.
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Refuses every request but PayReq, unlike the OpenSDK, which hands each request
                // type to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent()
                        .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(EXTRA_ERR_CODE, paidForTest ? 0 : -2);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null
                        || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
