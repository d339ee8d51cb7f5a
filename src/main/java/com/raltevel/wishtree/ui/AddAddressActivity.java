/*
 * Shows one form for a shipping address in two modes, picked by the optional "address" extra.
 * Without it the form starts empty and saving adds a new address. With it the fields are
 * prefilled, saving updates that address by id, and a delete button appears. save checks the
 * fields in order and builds the add or update request, and delete builds the delete request. Both
 * go through submit, which shows loading, runs the call on an IO thread and finishes the screen on
 * success.
 */
package com.raltevel.wishtree.ui;

import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Address;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityAddAddressBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.ChooseZoneDialog;
import com.raltevel.wishtree.widget.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a shipping address, or with the "address" extra edits or deletes that one. The region
 * comes from the region picker; the other fields are typed.
 */
public class AddAddressActivity extends BaseActivity<ActivityAddAddressBinding> {

    /**
     * Null in create mode; in edit mode its id is what update and delete send, so it must stay the
     * same after initView.
     */
    private Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        address = getIntent().getParcelableExtra("address");
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText(address == null ? "新增收货地址" : "编辑收货地址");
        int color = getResources().getColor(R.color.main_pink_color);
        binding.save.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The region field is filled only by the picker, e.g. "广东省-深圳市-南山区".
        binding.city.setFocusable(false);
        binding.city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not stay over the picker.
                AppUtils.hideKeyboard(binding.name);
                new ChooseZoneDialog(AddAddressActivity.this, true, new ResultCallback<String>() {
                    @Override
                    public void onResult(String zone) {
                        // Strips any run of trailing dashes the picker leaves, e.g. "广东省-深圳市-"
                        // becomes "广东省-深圳市"; dashes inside the text stay.
                        binding.city.setText(zone.replaceAll("-+$", ""));
                    }
                }).show();
            }
        });

        // Create mode stops here: the delete button stays hidden and no field is prefilled.
        if (address == null) {
            binding.delete.setVisibility(View.GONE);
            return;
        }
        binding.name.setText(address.name);
        binding.phone.setText(address.phone);
        binding.city.setText(address.address);
        binding.addressDetail.setText(address.detailAddress);
        binding.delete.setVisibility(View.VISIBLE);
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(AddAddressActivity.this, "确定删除该收货地址吗？", "确定", new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        delete();
                    }
                }, "取消", null).show();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks run in field order and stop at the first failure with a toast, so only one problem is
     * reported per tap.
     */
    private void save() {
        String name = binding.name.getText().toString().trim();
        // Spaces are removed before the length test, so "138 0000 0000" passes as 11 characters;
        // only the length is checked, not that the characters are digits.
        String phone = binding.phone.getText().toString().replace(" ", "");
        String city = binding.city.getText().toString().trim();
        String detail = binding.addressDetail.getText().toString().trim();
        if (AppUtils.isEmpty(name)) {
            AppUtils.showToast("请输入收货人");
            return;
        }
        if (phone.length() != 11) {
            AppUtils.showToast(R.string.hint_text_invalid_phone);
            return;
        }
        if (AppUtils.isEmpty(city)) {
            AppUtils.showToast("请选择所在地区");
            return;
        }
        if (AppUtils.isEmpty(detail)) {
            AppUtils.showToast("请输入详细地址");
            return;
        }
        AppUtils.hideKeyboard(binding.addressDetail);
        // Edit mode sends the stored id with the new values; create mode sends the values alone.
        Observable<Response<String>> request = address == null
                ? ApiClient.createService().addShippingAddress(name, phone, city, detail)
                : ApiClient.createService().updateAddress(address.id, name, phone, city, detail);
        submit(request);
    }

    /**
     * Reached only from the delete dialog, which exists only in edit mode, so address is non-null
     * here.
     */
    private void delete() {
        submit(ApiClient.createService().deleteAddress(address.id));
    }

    /**
     * Success shows the server's message and closes the screen; the address list reloads.
     */
    private void submit(Observable<Response<String>> request) {
        showLoading();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        finish();
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        // On failure finish is not called, so the screen stays open with the typed
                        // values and the user can tap again.
                        AppUtils.showToast("操作失败，请重试");
                    }
                });
    }
}
