/*
 * Displays a group-invitation request passed in the "group_confirm" intent extra. It shows the
 * requesting user's avatar and name, a line with the number of invited members, and an avatar grid
 * of those members. initView reads the extra first, because later steps in both initView and
 * initData dereference it. The save button sends acceptGroupInvite with status 1 and toasts the
 * server message. loadData is overridden as a no-op, so the base retry button only closes its
 * dialog here.
 */
package com.raltevel.wishtree.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ActivityConfirmInvitedJoinBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.im.GroupConfirmContent;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConfirmJoinActivity extends BaseActivity<ActivityConfirmInvitedJoinBinding> {

    private GroupConfirmContent groupConfirmContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_invited_join;
    }

    @Override
    protected void initView() {
        // Must be read before any of the lines below, which all read reqUser or reqMembers from
        // it.
        groupConfirmContent = getIntent().getParcelableExtra("group_confirm");
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBinding.titleText.setText(R.string.text_invited_info);
        int color = (getResources().getColor(R.color.main_pink_color));
        // A pink filled background with corner radius 6, built by the same helper the base fail
        // dialog uses.
        binding.saveButton.setBackground(AppUtils.createStrokeDrawable(color, color, 0, 6));
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 is the only value this screen ever sends.
                handleConfirm(1);
            }
        });
        ImageLoader.loadChatImage(groupConfirmContent.reqUser.profile, binding.profileImage);
        binding.nameView.setText(groupConfirmContent.reqUser.name);
        // The description text includes the count of reqMembers.
        binding.descView.setText("邀请" + groupConfirmContent.reqMembers.size() + "位朋友加入群聊");
    }

    @Override
    protected void initData() {
        loadData();
        // The members are copied into a new list before being laid out.
        List<User> memberList = new ArrayList<>();
        memberList.addAll(groupConfirmContent.reqMembers);
        addMemberAvatars(memberList);
    }

    /**
     * Each avatar is one eighth of the screen width, with half that as spacing. The first five sit
     * in a centered row: 5 avatars plus 4 gaps take 7/8 of the width. Later members are placed
     * absolutely in the container, in column i % 5 and row i / 5, with a row height of 1.8 avatar
     * sizes.
     */
    private void addMemberAvatars(List<User> memberList) {
        // Worked example on a 1080px-wide screen: sizeWH is 135 and divider is 67. The first row
        // is 5×135 + 4×67 = 943 px wide.
        int sizeWH = (int) (AppUtils.getScreenSize().x / 8f);
        int divider = sizeWH / 2;
        LinearLayout containerLayout = new LinearLayout(this);
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerLayout.setLayoutParams(rowParams);
        // The centered row is added to the container before the loop, so grid cells placed later
        // share that parent.
        binding.container.addView(containerLayout);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < memberList.size(); i++) {
            User user = memberList.get(i);
            View userView = layoutInflater.inflate(R.layout.item_user, null);
            RoundedImageView imageView = userView.findViewById(R.id.profile);
            TextView textView = userView.findViewById(R.id.name);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOval(true);
            ImageLoader.loadChatImage(user.profile, imageView);
            textView.setText(user.name);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(sizeWH, sizeWH);
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(lParams);
            // Indexes 0 to 4 go into the centered row. From index 5 on, integer division puts
            // members in rows 1, 2 and so on below it.
            if (i < 5) {
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(sizeWH, ViewGroup.LayoutParams.WRAP_CONTENT);
                cellParams.leftMargin = i > 0 ? divider : 0;
                userView.setLayoutParams(cellParams);
                containerLayout.addView(userView);
            } else {
                RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(sizeWH, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Example with sizeWH 135 and divider 67, for i = 7: column 2 gives a leftMargin
                // of (135+67)×2+67 = 471, and row 1 gives a topMargin of (int)(1×135×1.8) = 243.
                gridParams.leftMargin = (sizeWH + divider) * (i % 5) + divider;
                gridParams.topMargin = (int) ((i / 5) * sizeWH * 1.8f);
                userView.setLayoutParams(gridParams);
                binding.container.addView(userView);
            }
        }
    }

    private void handleConfirm(int status) {
        showLoading();
        // Sends the request id from the intent together with the chosen status; a loading dialog
        // is shown first.
        ApiClient.createService().acceptGroupInvite(groupConfirmContent.reqId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> stringResponse) {
                        // On success only the server's message is toasted; the screen stays open.
                        AppUtils.showToast(stringResponse.message);
                    }
                }, new ErrorConsumer(this));
    }

    @Override
    protected void loadData() {
    }
}
