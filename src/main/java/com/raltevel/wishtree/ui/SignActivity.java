/*
 * Serves one text screen for two jobs, chosen by the intent's type extra: editing the user's
 * personal signature (0, the default) or sending feedback (any other value). save checks that text
 * was entered and sends it either to setWhatsUp or to feedback. On success each request shows a
 * toast, hides the keyboard and closes the screen. On a failed reply or a request error it shows a
 * failure toast and the screen stays open.
 */
package com.raltevel.wishtree.ui;

import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivitySignBinding;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.event.UpdateDataEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SignActivity extends BaseActivity<ActivitySignBinding> {

    /**
     * Any value other than 0 is treated as feedback, not only 1.
     */
    private int type;// 0个性签名，1意见反馈

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        int color = getResources().getColor(R.color.main_pink_color);
        binding.saveButton.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));

        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the title differs between the two modes, plus the hint for feedback; the same field
        // and save button serve both.
        if (type == 0) {
            binding.titleBinding.titleText.setText(getString(R.string.text_sign));
        } else {
            binding.titleBinding.titleText.setText(getString(R.string.text_feedback));
            binding.signEdit.setHint("请输入您的意见和建议，非常感谢...");
        }

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Empty text stops with a prompt; otherwise the text is sent exactly as entered, without
     * trimming.
     */
    private void save() {
        final String sign = binding.signEdit.getText().toString();
        if (AppUtils.isEmpty(sign)) {
            AppUtils.showToast("请输入内容");
            return;
        }

        if (type == 0) {
            updateSign(sign);
        } else {
            submitFeedback(sign);
        }
    }

    /**
     * The onFail and onError handlers show the same retry toast and keep the screen and the typed
     * text in place.
     */
    private void submitFeedback(final String sign) {
        ApiClient.createService().feedback(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> data) {
                        AppUtils.showToast("反馈信息提交成功");
                        AppUtils.hideKeyboard(binding.signEdit);
                        finish();
                    }

                    @Override
                    public void onFail(Response<String> data) {
                        AppUtils.showToast("提交失败，请重试");
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast("提交失败，请重试");
                    }
                });
    }

    private void updateSign(final String sign) {
        ApiClient.createService().setWhatsUp(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> data) {
                        // The in-memory user's signature changes only after the server accepts it.
                        // The change is made before UpdateDataEvent is posted, so anything that
                        // reads App's user in response to that event sees the new text.
                        App.getInstance().user.sign = sign;
                        AppUtils.showToast(R.string.text_update_sign_success);
                        EventBus.getDefault().post(new UpdateDataEvent(3));
                        AppUtils.hideKeyboard(binding.signEdit);
                        finish();
                    }

                    @Override
                    public void onFail(Response<String> data) {
                        AppUtils.showToast(R.string.text_update_sign_failed);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_update_sign_failed);
                    }
                });
    }
}
