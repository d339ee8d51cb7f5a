/*
 * Full-screen dialog listing a group's members for one of two actions chosen by mode: 0 removes
 * the selected members and 1 hands group ownership to a selected member. A search box filters the
 * kept members copy by name, and in mode 0 selection changes update the save-button count.
 * Pressing save first asks for confirmation in a CommonDialog, and confirming sends kickOut or
 * transferGroup for groupId. On success the server message is shown as a toast, and the listener
 * set by bindListener receives the removed users or null.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.UserAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogDeleteUserBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserSelectDialog extends Dialog {
    private BaseActivity activity;
    private String groupId;
    private UserAdapter adapter;
    /**
     * 0 means removal and 1 means ownership transfer. The value picks the title, the save label
     * and the confirm step, and it is also passed to UserAdapter; with any other value save does
     * nothing.
     */
    private int mode;
    private List<User> members = new ArrayList<>();
    /**
     * Must be set through bindListener before a request succeeds, because both success paths call
     * it without a null check.
     */
    private ResultCallback<List<User>> callback;

    private DialogDeleteUserBinding binding;

    /**
     * members keeps a copy of the full list, which filterUsers uses as its unfiltered
     * source. initView runs first because it creates the adapter.
     */
    public UserSelectDialog(BaseActivity context, List<User> members, String groupId, int mode) {
        super(context, R.style.imageDialog);
        this.activity = context;
        this.groupId = groupId;
        this.mode = mode;
        this.members.addAll(members);
        initView();
        adapter.addItems(members);
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_user, null);
        setContentView(view);
        binding = DataBindingUtil.bind(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AppUtils.getScreenSize().x;
        lp.height = AppUtils.getScreenSize().y;
        dialogWindow.setAttributes(lp);
        binding.title.setText(mode == 1 ? R.string.text_transfer_group : R.string.text_delete_group_user);
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The search input gets a rounded background built from one fixed color.
        int color = Color.parseColor("#FAFAFA");
        binding.input.setBackground(AppUtils.createGradientDrawable(color, color, 50));

        int saveColor = activity.getResources().getColor(R.color.main_pink_color);
        binding.save.setBackground(AppUtils.createStrokeDrawable(saveColor, saveColor, 0, 6));

        // Mode 1 sets its label once here, and updateConfirmText never changes it afterwards.
        if (mode == 1)
            binding.save.setText(R.string.text_confirm_transfer);
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {//普通删除
                    confirmDelete();
                } else if (mode == 1) {
                    confirmTransfer();
                }
            }
        });

        adapter = new UserAdapter(activity, mode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(adapter);
        // Only the size of the reported selection is used, and the list itself is not kept.
        adapter.bindListener(new ResultCallback<List<User>>() {
            @Override
            public void onResult(List<User> users) {
                updateSelection(users);
            }

            public void updateSelection(List<User> users) {
                updateConfirmText(users.size());
            }
        });
        // Filtering runs on every keystroke.
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterUsers();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the adapter's selection on every query change. It then gives the adapter either the
     * full members copy or only the matching users.
     */
    private void filterUsers() {
        adapter.clearSelection();
        String text = binding.input.getText().toString();
        if (AppUtils.isEmpty(text)) {
            adapter.addItems(members);
            adapter.notifyDataSetChanged();
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        List<User> users = new ArrayList<>();
        // Case-sensitive substring match on name: "li" matches "Alice" but not "LINDA".
        for (User user : members) {
            if (user.name.contains(text))
                users.add(user);
        }
        if (!AppUtils.isEmpty(users)) {
            adapter.addItems(users);
        }

        // The empty view shows when nothing ended up in the adapter.
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 0 shows the count after the delete label. Other modes keep their label.
     */
    private void updateConfirmText(int size) {
        if (mode == 0)
            binding.save.setText("立即删除（" + size + "）");
    }

    /**
     * Checks that something is selected, then asks for confirmation. Removal starts only from the
     * confirm button, and the cancel button gets no callback.
     */
    private void confirmDelete() {
        List<User> users = adapter.getSelectedUsers();
        if (AppUtils.isEmpty(users)) {
            AppUtils.showToast(R.string.text_delete_user_empty);
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, activity.getString(R.string.text_delete_selected_user_empty), activity.getString(R.string.text_delete_confirm), new ResultCallback() {
            @Override
            public void onResult(Object o) {
                dismiss();
                removeUsers();
            }
        }, activity.getString(R.string.text_delete_no), null);
        dialog.show();
    }

    /**
     * Same steps as confirmDelete, but with the transfer prompt text. The confirm and cancel
     * labels are shared with delete.
     */
    private void confirmTransfer() {
        List<User> users = adapter.getSelectedUsers();
        if (AppUtils.isEmpty(users)) {
            AppUtils.showToast(R.string.text_transfer_user_empty);
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, activity.getString(R.string.text_confirm_transfer_group), activity.getString(R.string.text_delete_confirm), new ResultCallback() {
            @Override
            public void onResult(Object o) {
                dismiss();
                transferOwner();
            }
        }, activity.getString(R.string.text_delete_no), null);
        dialog.show();
    }


    private void transferOwner() {
        // Only the first selected user becomes the new owner. The non-empty check in
        // confirmTransfer runs before this.
        User user = adapter.getSelectedUsers().get(0);
        ApiClient.createService().transferGroup(groupId, user.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(activity) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        // The listener receives null for a transfer, while removal passes the
                        // removed users.
                        callback.onResult(null);
                        UserSelectDialog.this.dismiss();
                    }
                }, new ErrorConsumer(activity));
    }

    /**
     * Sets the listener that is told after a successful transfer or removal.
     */
    public void bindListener(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Ids are joined with commas. This relies on confirmDelete's non-empty check, because with no
     * users deleteCharAt(-1) would throw.
     */
    private void removeUsers() {
        // The selected list is read again here and kept for the success callback. For ids 3 and 5
        // the server receives "3,5".
        List<User> users = adapter.getSelectedUsers();
        StringBuilder sb = new StringBuilder();
        for (User user : users) {
            sb.append(user.id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        ApiClient.createService().kickOut(groupId, sb.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(activity) {
                    @Override
                    public void onResult(Response<String> response) {
                        AppUtils.showToast(response.message);
                        // The listener gets exactly the users that were sent to kickOut.
                        callback.onResult(users);
                        UserSelectDialog.this.dismiss();
                    }
                }, new ErrorConsumer(activity));
    }
}
