/*
 * Lets the user pick members of the group named by the "groupId" extra and remove them. initData
 * reads the id and loads the member list into a selectable adapter, whose listener keeps the
 * delete button's count label current. The delete button opens a confirm dialog that is built once
 * and reused. Confirming joins the selected ids into a comma-separated string and calls
 * groupKickOut. On success, the removed users leave the list and the label resets to zero.
 */
package com.raltevel.wishtree.ui;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.CommChooseUserAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityDeleteGroupUserBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.widget.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeleteGroupUserActivity extends BaseActivity<ActivityDeleteGroupUserBinding> {

    private CommChooseUserAdapter chooseUserAdapter;
    private String groupId;
    /**
     * Built on the first showDeleteDialog call and reused after that.
     */
    private CommonDialog confirmDialog = null;

    @Override
    protected void initView() {
        int color = (getResources().getColor(R.color.main_pink_color));
        binding.deleteButton.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        chooseUserAdapter = new CommChooseUserAdapter(this);
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(chooseUserAdapter);
        // The adapter passes the current selection list. With two users selected, the label
        // becomes the delete text followed by " (2)".
        chooseUserAdapter.setListener(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                updateDeleteButton((List<User>) result);
            }

            public void updateDeleteButton(List<User> userList) {
                binding.deleteButton.setText(getString(R.string.text_delete_immediately) + " (" + userList.size() + ")");
            }
        });
    }

    @Override
    protected void initData() {
        // Read in initData, after initView, and before loadGroupUsers, which needs it.
        groupId = getIntent().getStringExtra("groupId");
        loadGroupUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_group_user;
    }

    private void showDeleteDialog() {
        // Built only once; later taps just show the same dialog again.
        if (confirmDialog == null) {
            String title = getString(R.string.text_is_delete_user);
            String positTxt = getString(R.string.text_delete_confirm);
            String negTxt = getString(R.string.text_delete_no);
            confirmDialog = new CommonDialog(this, title, positTxt, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // The positive choice starts the asynchronous kick-out, then closes the dialog
                    // right away without waiting for the response.
                    DeleteGroupUserActivity.this.deleteSelectedUsers();
                    confirmDialog.dismiss();
                }
            }, negTxt, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setLeftTextColor(getResources().getColor(R.color.text_black_color));
            confirmDialog.setRightTextColor(Color.parseColor("#000000"));
        }
        confirmDialog.show();
    }

    /**
     * No loading dialog is shown here. A null or empty response leaves the list empty without any
     * message.
     */
    private void loadGroupUsers() {
        ApiClient.createService().getGroupUserList(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(this) {
                    @Override
                    public void onResult(Response<List<User>> listResponse) {
                        if (AppUtils.isEmpty(listResponse.data)) {
                            return;
                        }
                        chooseUserAdapter.addItems(listResponse.data);
                    }
                }, new ErrorConsumer(this));
    }

    private void deleteSelectedUsers() {
        List<User> selectUsers = chooseUserAdapter.getSelectedUsers();
        // With nothing selected, a toast is shown and no request is sent.
        if (AppUtils.isEmpty(selectUsers)) {
            AppUtils.showToast(R.string.text_delete_group_user_empty);
            return;
        }
        // Builds a comma-separated id list. For example, ids 3 and 7 give "3,7," and then "3,7".
        // The list is non-empty here, so a trailing comma always exists to delete.
        StringBuffer stringBuffer = new StringBuffer();
        for (User user : selectUsers) {
            stringBuffer.append(user.id);
            stringBuffer.append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        ApiClient.createService().groupKickOut(stringBuffer.toString(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> stringResponse) {
                        AppUtils.showToast(stringResponse.message);
                        // Runs only when the server reports success.
                        resetSelection();
                    }
                }, new ErrorConsumer(this));
    }

    private void resetSelection() {
        // The selected users are removed from the adapter before clear() empties the list that
        // getSelectedUsers returns.
        chooseUserAdapter.removeUsers(chooseUserAdapter.getSelectedUsers());
        chooseUserAdapter.getSelectedUsers().clear();
        // Resets the label to match the now-empty selection.
        binding.deleteButton.setText(getString(R.string.text_delete_immediately) + " (0)");
    }
}
