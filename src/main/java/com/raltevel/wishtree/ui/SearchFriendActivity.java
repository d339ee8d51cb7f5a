/*
 * Looks up one user by the ID typed into the content field and, if found, opens that user's
 * profile in FriendInfoActivity and closes. A lookup can start from the keyboard's send action,
 * the search text in the title bar or loadData, and all of them go through searchUser. An empty
 * reply shows the empty view, and a failed request shows the fail view.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivitySearchFriendBinding;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchFriendActivity extends BaseActivity<ActivitySearchFriendBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding.titleInclude.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleInclude.titleText.setText(R.string.text_add_friend);
        binding.content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    searchUser();
                    return true;
                }
                return false;
            }
        });
        // The title bar's extra text becomes a pink search button that does the same as the send
        // action.
        binding.titleInclude.extraText.setVisibility(View.VISIBLE);
        binding.titleInclude.extraText.setText(R.string.text_search);
        binding.titleInclude.extraText.setTextColor(getResources().getColor(R.color.main_pink_color));
        binding.titleInclude.extraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchUser();
            }
        });
    }

    @Override
    protected void loadData() {
        searchUser();
    }

    /**
     * An empty field stops with a prompt and sends no request. Otherwise the keyboard is hidden
     * and a loading indicator is shown; the lookup then runs on the IO scheduler and reports on
     * the main thread.
     */
    private void searchUser() {
        final String kw = binding.content.getText().toString();
        if (AppUtils.isEmpty(kw)) {
            AppUtils.showToast(R.string.text_hint_input_id);
            return;
        }
        AppUtils.hideKeyboard(binding.content);
        showLoading();
        ApiClient.createService().getUserInfo(kw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                    @Override
                    public void onResult(Response<User> response) {
                        // A null user means no match: the empty view is shown and the screen stays
                        // open.
                        if (response.data == null) {
                            binding.emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        Intent intent = new Intent(SearchFriendActivity.this, FriendInfoActivity.class);
                        intent.putExtra("user", response.data);
                        startActivity(intent);
                        // Finishing right after the start means that going back from the profile
                        // returns past this search screen.
                        finish();
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        showFailView();
                    }
                });
    }

    @Override
    public void closeResource() {
        super.closeResource();
        dismissLoading();
    }
}
