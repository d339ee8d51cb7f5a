/*
 * Shows the outcome of an order by polling checkPayOrder with the order number from the intent. A
 * failure reply with code 666, or any error, schedules another check 500 ms later through handler
 * message 1, and once more than 30 seconds have passed since initData the next such message gives
 * up and shows the failure layout. A success shows the result layout and starts a three-second
 * countdown driven by message 0. When it ends, goBack posts StatusEvent(1), which PayActivity
 * answers by closing itself, and finishes this screen.
 */
package com.raltevel.wishtree.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.databinding.ActivityPayResultBinding;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity<ActivityPayResultBinding> {


    /**
     * Seconds shown in the countdown; starts at 3 and is decremented once per tick until the tick
     * that shows 1.
     */
    private int countdown = 3;
    /**
     * Set by onPaySuccess or onPayFailed; goBack posts the close event only when it is true.
     */
    private boolean paySuccess;
    private String orderNo;
    /**
     * Set once in initData; the 30 second polling deadline is measured from it.
     */
    private long startTime;
    /**
     * Message what 0 is a countdown tick; any other what is a poll retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                showCountdown();
                // Worked example: the ticks show 3, 2 and 1, and the tick showing 1 calls goBack,
                // so the screen closes about two seconds after success, since the first tick is
                // sent at once and the next two after 1000 ms each.
                if (countdown == 1) {
                    goBack();
                } else {
                    countdown--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                // The deadline is checked only when a retry message arrives, so a slow server
                // reply can push the total wait past 30 000 ms.
                if ((System.currentTimeMillis() - startTime) > 30 * 1000) {
                    dismissLoading();
                    onPayFailed();
                    MobclickAgent.onEvent(PayResultActivity.this, "pay_result_failed");
                } else {
                    initIM();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        orderNo = getIntent().getStringExtra("orderNo");
        binding.activityTitle.backImage.setOnClickListener(v -> finish());
        binding.activityTitle.titleText.setText(R.string.text_pay_result);
        int mainColor = getResources().getColor(R.color.main_pink_color);
        binding.viewTree.setBackground(AppUtils.createStrokeDrawable(mainColor, mainColor, 0, 6));
        // After a failure the button reads as retry, but it still calls goBack, which posts the
        // close event only when paySuccess is true.
        binding.viewTree.setOnClickListener(v -> goBack());
    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
        AppUtils.showToast(R.string.text_request_pay_result);
        initIM();
    }

    /**
     * Shows loading and asks the server whether orderNo is paid; a success reply calls
     * onPaySuccess.
     */
    private void initIM() {
        showLoading();
        ApiClient.createService()
                .checkPayOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> body) {
                        onPaySuccess();
                        MobclickAgent.onEvent(PayResultActivity.this, "pay_result_success");
                    }

                    @Override
                    public void onFail(Response<String> body) {
                        // Code 666 retries after 500 ms; any other failure code ends polling with
                        // onPayFailed.
                        if (body.code == 666) {
                            handler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            onPayFailed();
                        }
                    }
                }, new ErrorConsumer(this) {
                    // Overridden so that network or other errors also retry after 500 ms until the
                    // deadline passes.
                    @Override
                    public void onError() {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                });
    }

    /**
     * Colors and sizes assume a one-digit count: with countdown 3 the text starts "3s", so index 0
     * (the digit) gets 42 design px, index 1 ("s") and the rest get 45 design px, "3s" is blue and
     * the remainder is gray.
     */
    private void showCountdown() {
        String text = countdown + "s" + getString(R.string.text_goto_view_tree);
        int count_end = 2;

        int bluecolor = Color.parseColor("#007AFF");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(bluecolor), 0, count_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), count_end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(42)), 0, count_end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(45)), count_end - 1, count_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(45)), count_end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.desc.setText(spannableString);
    }

    /**
     * Reveals the result layout and leaves its icon and texts unchanged, unlike onPayFailed;
     * sending message 0 at once shows the first countdown tick.
     */
    private void onPaySuccess() {
        dismissLoading();
        paySuccess = true;
        binding.layoutResult.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(0);
    }

    /**
     * Switches the result layout to the failure icon, text and retry label; no countdown starts,
     * so the screen stays until the user leaves it.
     */
    private void onPayFailed() {
        dismissLoading();
        paySuccess = false;
        binding.layoutResult.setVisibility(View.VISIBLE);
        binding.iconSuccess.setImageResource(R.mipmap.icon_pay_failed);
        binding.textSuccess.setText(R.string.text_pay_failed);
        binding.viewTree.setText(R.string.text_retry_pay);
    }

    @Override
    public void closeResource() {

    }

    /**
     * PayActivity's subscriber finishes on StatusEvent(1), so after a success both screens close;
     * after a failure only this one does.
     */
    private void goBack() {
        if (paySuccess) {
            EventBus.getDefault().post(new StatusEvent(1));
        }
        finish();
    }
}
