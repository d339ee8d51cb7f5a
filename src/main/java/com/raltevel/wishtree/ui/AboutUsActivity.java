/*
 * Sets up the about screen once in initView: a title, the version name with a "V" in front, and
 * four rows. The two agreement rows share openWebPage, which starts WebActivity with a URL and a
 * title. Feedback starts SignActivity with type 1. Sign-out asks first in a CommonDialog and, on
 * confirm, hands over to the application's gotoLoginActivity, which ends the session and restarts
 * at the login screen.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityAboutUsBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.widget.CommonDialog;

/**
 * The app's version, its user agreement and privacy policy, feedback (SignActivity type 1) and
 * signing out.
 */
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        binding.titleInclude.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleInclude.titleText.setText("关于我们");
        binding.version.setText("V" + AppUtils.getVersionName());
        binding.layoutPrivate.setTitle("隐私协议");
        binding.layoutPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://m.app.example/#/agreePrivacy", "隐私协议");
            }
        });
        binding.layoutProtocol.setTitle("用户协议");
        binding.layoutProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://m.app.example/#/agreeUser", "用户协议");
            }
        });
        binding.layoutFeedback.setTitle(getString(R.string.text_feedback));
        binding.layoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, SignActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        binding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button gets a callback; the cancel button is given null.
                new CommonDialog(AboutUsActivity.this, "确定退出登录吗？", "确定", new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        App.getInstance().gotoLoginActivity();
                    }
                }, "取消", null).show();
            }
        });
    }

    /**
     * Empty because everything shown comes from resources, AppUtils or fixed strings; nothing is
     * fetched.
     */
    @Override
    protected void initData() {

    }

    /**
     * Passes the page through the "url" and "title" extras; both agreement rows use this, so a new
     * web row needs only a call here.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
