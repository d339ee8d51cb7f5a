/*
 * Edits the user's address: the row starts with the stored address or a placeholder, and both a
 * zone picked in ChooseZoneDialog and a result from the app's location manager replace the pending
 * address and the row text. Save sends the pending value with setAddress; on success the cached
 * user is updated and UpdateDataEvent(3, null) is posted. Location updates start in initView and
 * stop in onDestroy.
 */
package com.raltevel.wishtree.ui;

import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityAreaBinding;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.ChooseZoneDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick a zone or take a location result, then saves the shown address with
 * setAddress.
 */
public class LocationActivity extends BaseActivity<ActivityAreaBinding> {

    /**
     * The address to save: the stored one until a zone is picked or a location result arrives.
     */
    private String address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected void initView() {
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(getString(R.string.text_user_location));

        binding.layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this row only shows a toast; the location lookup is started separately
                // at the end of initView.
                AppUtils.showToast("定位中...");
            }
        });

        // The location row hides its arrow.
        binding.location.setArrowVisibility(false);

        // App's user is read without a null check, so this screen expects a logged-in user; an
        // empty address shows the placeholder with the flag true.
        User user = App.getInstance().user;
        address = user.address;
        if (AppUtils.isEmpty(user.address))
            binding.layoutArea.setExtraDesc(getString(R.string.text_pwd_extra_desc), true);
        else
            binding.layoutArea.setExtraDesc(user.address, false);

        binding.layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zone picked in the dialog overwrites the row text and the address to save.
                new ChooseZoneDialog(LocationActivity.this, false, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        showAddress((String) data);
                    }

                    public void showAddress(String address) {
                        LocationActivity.this.address = address;
                        binding.layoutArea.setExtraDesc(address, false);
                    }

                }).show();
            }
        });

        int color = getResources().getColor(R.color.main_pink_color);
        binding.save.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        // A location result uses the same update as a picked zone, so whichever arrives last is
        // what save sends.
        App.getInstance().locationManager.startLocation(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                showAddress((String) data);
            }

            public void showAddress(String address) {
                LocationActivity.this.address = address;
                binding.layoutArea.setExtraDesc(address, false);
            }
        });
    }

    /**
     * With no pick and no location result, the stored value is sent unchanged, even when it is
     * empty.
     */
    private void saveAddress() {
        // The picked or located address, never the row's placeholder text.
        final String address = this.address;
        // The local copy is what the success callback stores, so a zone picked while the request
        // runs does not change the cached address.
        ApiClient.createService().setAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // The cached user changes only after the server accepts the new address.
                        App.getInstance().user.address = address;
                        // Subscribers are told of the address change through UpdateDataEvent(3,
                        // null).
                        EventBus.getDefault().post(new UpdateDataEvent(3, null));
                        AppUtils.showToast(R.string.text_update_address_success);
                    }

                    @Override
                    public void onFail(Response<String> response) {
                        // No super call here, so only this toast shows on a failed response.
                        AppUtils.showToast(R.string.text_update_address_failed);
                    }

                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_update_address_failed);
                    }
                });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startLocation in initView so location updates end with the screen.
        App.getInstance().locationManager.stopLocation();
    }
}
