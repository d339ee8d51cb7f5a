/*
 * Lets the user pick Alipay or WeChat to pay for a tree, asks the server for payment parameters
 * through doPay, and hands them to the chosen payment SDK. The two rows set payType, which
 * onPayClick maps to server type 1 or 2. requestPay stores the reply in payData, which the Alipay
 * result handler and the EventBus subscriber later read for the order number. The Alipay result
 * comes back on a worker thread and is posted to the main-thread handler, which opens
 * PayResultActivity on status "9000". StatusEvent posts decide what happens otherwise: status 1
 * closes this screen and status 2 opens the result screen.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.PayData;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.common.Constants;
import com.raltevel.wishtree.pay.PayResult;
import com.raltevel.wishtree.databinding.ActivityPayBinding;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<ActivityPayBinding> {

    private IWXAPI wxApi;
    /**
     * 0 selects Alipay and 1 selects WeChat; it starts at 0, so Alipay is used if neither row is
     * tapped.
     */
    private int payType = 0;
    /**
     * Read from the launching intent in initView and sent to doPay; recordPayTreeEvent reads the
     * same extra again on its own.
     */
    private String treeType;
    /**
     * Set only when doPay replies successfully and null before that; the Alipay handler and
     * onReceivedFinish both read orderNo from it.
     */
    private PayData payData;

    /**
     * Receives the map from PayTask.payV2 sent by the worker thread in startAlipay; being created
     * with the activity on the main thread, it runs handleMessage there, so the toast and
     * startActivity calls happen on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult result = new PayResult((Map<String, String>) msg.obj);
            AppUtils.logMessage(result.toString());
            String resultStatus = result.getResultStatus();
            // Only result status "9000" is treated as success; any other status, including null,
            // shows the failure toast.
            if (TextUtils.equals("9000", resultStatus)) {
//                    支付成功...
                MobclickAgent.onEvent(PayActivity.this, "pay_alipay_success");
                Intent resultIntent = new Intent(PayActivity.this, PayResultActivity.class);
                resultIntent.putExtra("orderNo", payData.orderNo);
                startActivity(resultIntent);
                // For Alipay the tree purchase is logged only after a success result, while the
                // WeChat path logs it as soon as the request is sent.
                recordPayTreeEvent();
            } else {
//                    支付失败
                AppUtils.showToast(R.string.text_pay_failed);
                MobclickAgent.onEvent(PayActivity.this, "pay_alipay_failed");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        treeType = getIntent().getStringExtra("treeType");
        // The amount extra is shown as label, amount and "元" without being parsed.
        binding.money.setText(getString(R.string.text_pay_money) + getIntent().getStringExtra("money") + "元");
        binding.activityTitle.titleText.setText(R.string.text_choose_pay);
        binding.activityTitle.backImage.setOnClickListener(v -> finish());
        binding.layoutAlipay.setOnClickListener(v -> {
            binding.checkAlipay.setBackgroundResource(R.mipmap.icon_group_select);
            binding.checkWechat.setBackgroundResource(R.mipmap.icon_group_normal);
            payType = 0;
        });
        binding.layoutWechat.setOnClickListener(v -> {
            binding.checkAlipay.setBackgroundResource(R.mipmap.icon_group_normal);
            binding.checkWechat.setBackgroundResource(R.mipmap.icon_group_select);
            payType = 1;
        });
        binding.pay.setOnClickListener(v -> onPayClick());
        MobclickAgent.onEvent(this, "pay");
    }

    /**
     * Sends a "pay_tree" analytics event with the tree type and amount taken from the intent
     * extras; any exception is printed and swallowed so the analytics call cannot interrupt the
     * payment flow.
     */
    private void recordPayTreeEvent() {
        try {
            String money = getIntent().getStringExtra("money");
            String treeType = getIntent().getStringExtra("treeType");
            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("treeType", treeType);
            argsMap.put("pay_money", money);
            MobclickAgent.onEvent(this, "pay_tree", argsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Maps the UI choice to the server's pay type: payType 0 becomes 1 (Alipay), any other value
     * becomes 2 (WeChat).
     */
    private void onPayClick() {
        if (payType == 0) {
//            支付宝
            requestPay(1);
        } else {
//            微信
            requestPay(2);
        }
    }

    /**
     * PayTask.payV2 blocks while the Alipay flow runs, so it is called on a new thread; the result
     * map travels to handler as msg.obj.
     */
    private void startAlipay(String orderString) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq from the server's parameters; a null WechatPay shows a toast and
     * sends nothing.
     */
    private void startWechatPay(PayData.WechatPay data) {
        if (null == data) {
            AppUtils.showToast("支付参数异常");
            return;
        }
        // The API object is created and registered with the app id on the first WeChat payment,
        // then reused for later ones.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(Constants.WX_APP_ID);
        }
        PayReq request = new PayReq();
        request.appId = Constants.WX_APP_ID;
        request.partnerId = data.partnerId;
        request.prepayId = data.prepayId;
        // The package value is the fixed string the WeChat app-payment request uses, while the
        // other fields come from the server reply.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.nonceStr;
        request.timeStamp = data.timestamp;
        request.sign = data.sign;
        wxApi.sendReq(request);
        recordPayTreeEvent();
    }

    /**
     * Shows the loading view, calls doPay on an IO thread and handles the reply on the main
     * thread; type 1 starts Alipay with orderString and any other type starts WeChat with
     * wechatPay. Errors go to ErrorConsumer.
     */
    private void requestPay(int type) {
        showLoading();
        ApiClient.createService()
                .doPay(treeType, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<PayData>>(this) {
                    @Override
                    public void onResult(Response<PayData> body) {
                        payData = body.data;
                        payData.type = type;
                        if (type == 1) {
//                            支付宝
                            startAlipay(payData.orderString);
                            MobclickAgent.onEvent(PayActivity.this, "pay_alipay");
                        } else {
//                            微信
                            startWechatPay(payData.wechatPay);
                            MobclickAgent.onEvent(PayActivity.this, "pay_wechat");
                        }
                    }
                }, new ErrorConsumer(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the isRegistered check keeps EventBus
        // from being asked to register the same subscriber twice, which it rejects with an
        // exception; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Status 1 closes this screen, status 2 opens PayResultActivity
     * with the current order number, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedFinish(StatusEvent event) {
        if (event.status == 1) {
            finish();
        } else if (event.status == 2) {
            Intent resultIntent = new Intent(PayActivity.this, PayResultActivity.class);
            resultIntent.putExtra("orderNo", payData.orderNo);
            startActivity(resultIntent);
        }
    }

}
