/*
 * Shows the user's shipping addresses in a vertical list fed by AddressAdapter, with an empty view
 * when there are none and a button to AddAddressActivity. loadData fetches the list, first from
 * initData and again from onRestart, so returning from the add or edit screen shows what changed
 * there. Each load replaces the list contents rather than appending.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.AddressAdapter;
import com.raltevel.wishtree.bean.Address;
import com.raltevel.wishtree.databinding.ActivityAddressBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Lists the shipping addresses. A row opens it for editing (AddressAdapter); "add" opens an empty
 * form. The list reloads when the screen comes back.
 */
public class AddressActivity extends BaseActivity<ActivityAddressBinding> {

    private AddressAdapter addressAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        binding.activityTitle.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.activityTitle.titleText.setText("收货地址");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created once and reused across loads; loadData clears it before each refill.
        addressAdapter = new AddressAdapter(this);
        binding.recyclerView.setAdapter(addressAdapter);
        int color = getResources().getColor(R.color.main_pink_color);
        binding.addAddress.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is passed, so AddAddressActivity opens in create mode.
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * onRestart runs when this screen comes back from being stopped, e.g. after AddAddressActivity
     * finishes, so the list reloads then but not on every resume.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiClient.createService().getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<Address>>>(this) {
                    @Override
                    public void onResult(Response<List<Address>> response) {
                        // Cleared first so a reload does not add the same addresses a second time.
                        addressAdapter.clearItems();
                        boolean empty = AppUtils.isEmpty(response.data);
                        // Exactly one of the empty view and the list is visible after each
                        // successful load.
                        binding.layoutEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                        binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        if (!empty) {
                            addressAdapter.addItems(response.data);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        // Nothing is cleared on failure; the previous rows stay in the adapter.
                        showFailView();
                    }
                });
    }
}
