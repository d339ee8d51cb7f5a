/*
 * Shows the signed-in user's profile and a list of account rows, most of which open their own
 * screen. initView wires the clicks, renders the user from the User cached in App and shows or
 * hides rows based on App's isCheck. initData then asks the server whether a second-level password
 * exists and stores the answer in App.hasLevelPwd, which the password row reads when clicked.
 * EventBus updates re-run these loads, and the logout row leads through a confirmation dialog to a
 * server call.
 */
package com.raltevel.wishtree.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.FragmentUserBinding;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.ui.AboutUsActivity;
import com.raltevel.wishtree.ui.AddressActivity;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BlackListActivity;
import com.raltevel.wishtree.ui.LevelTwoPwdActivity;
import com.raltevel.wishtree.ui.ResetLevelTwoPwdActivity;
import com.raltevel.wishtree.ui.SignActivity;
import com.raltevel.wishtree.ui.StoneRecordActivity;
import com.raltevel.wishtree.ui.UpdateLoginPwdActivity;
import com.raltevel.wishtree.ui.UserInfoActivity;
import com.raltevel.wishtree.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment<FragmentUserBinding> {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }


    @Override
    public void initView() {

        dataBinding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
            }
        });

        dataBinding.layoutLevelTwoPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasLevelPwd is set only by loadLevelTwoPwdStatus; until that request succeeds,
                // the row acts on whatever value App already holds.
                if (App.getInstance().hasLevelPwd) {
                    startActivity(new Intent(getActivity(), ResetLevelTwoPwdActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LevelTwoPwdActivity.class));
                }
            }
        });

        dataBinding.layoutUpdateLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), UpdateLoginPwdActivity.class));
            }
        });

        dataBinding.layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddressActivity.class));
            }
        });

        dataBinding.layoutSettingLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dataBinding.layoutBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BlackListActivity.class));
            }
        });

        dataBinding.layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        dataBinding.iconEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon and the signature text both open SignActivity with the same
                // request code, 16.
                startActivityForResult(new Intent(getActivity(), SignActivity.class), 16);
            }
        });

        dataBinding.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SignActivity.class), 16);
            }
        });

        dataBinding.layoutStone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StoneRecordActivity.class);
                startActivity(intent);
            }
        });

        dataBinding.layoutWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens no activity: it posts StatusEvent 17, which TreeFragment handles by
                // loading the wish list route in its WebView.
                EventBus.getDefault().post(new StatusEvent(17));
            }
        });

        loadUserInfo();

        // Two different checks are used: the method isCheck(activity) here and the field isCheck
        // below. When the method returns true, the stone and address rows are hidden and the wish
        // row is collapsed, while logout stays visible. Otherwise logout is hidden, unless the
        // field is true and the channel is exactly oppo.
        if (App.getInstance().isCheck(getActivity())) {
            dataBinding.layoutStone.setVisibility(View.GONE);
            dataBinding.layoutAddress.setVisibility(View.GONE);
            // The wish row is collapsed to zero height through its params rather than made GONE;
            // the cast requires its parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataBinding.layoutWish.getLayoutParams();
            layoutParams.height = 0;
            dataBinding.layoutWish.setLayoutParams(layoutParams);
        } else {
            dataBinding.logout.setVisibility(View.GONE);
        }

        if (App.getInstance().isCheck && "oppo".equals(AppUtils.getChannel(getActivity()))) {
            dataBinding.logout.setVisibility(View.VISIBLE);
        }
        //注销功能
        dataBinding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        // Only the confirm button gets a callback; cancel passes null, so it just closes the
        // dialog.
        CommonDialog logoutDialog = new CommonDialog(getActivity(), "注销后账号不可恢复", "确定", new ResultCallback() {
            @Override
            public void onResult(Object data) {
                logout();
            }
        }, "取消", null);
        logoutDialog.show();
    }

    private void loadUserInfo() {
        // Reads the User from App at call time, so a status 3 update shows whatever App holds, not
        // the event's data. Nothing is drawn when no user is cached.
        final User user = App.getInstance().user;
        if (user == null) {
            return;
        }
        //显示用户信息
        ImageLoader.loadProfileImage(user.profile, dataBinding.profile);
        dataBinding.name.setText(user.name);
        // A null address prints as empty, e.g. id 42 with no address shows "ID:42" followed by the
        // two spaces.
        dataBinding.idLocation.setText("ID:" + user.id + "  " + (user.address == null ? "" : user.address));

        dataBinding.idLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.copyToClipboard(user.id);
                AppUtils.showToast("ID复制成功");
            }
        });

        // An empty signature leaves the text from the layout unchanged.
        if (!AppUtils.isEmpty(user.sign)) {
            dataBinding.desc.setText(user.sign);
        }
    }

    @Override
    public void initData() {
        loadLevelTwoPwdStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats on each return to the foreground, so registration is guarded;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDataUpdate(UpdateDataEvent event) {
        // Status 6 re-checks the password state, status 3 redraws the user only when data is
        // non-null, and other statuses are ignored.
        if (event.status == 6) {
            loadLevelTwoPwdStatus();
        } else if (event.status == 3 && event.data != null) {
            //更新UI
            loadUserInfo();
        }
    }

    /**
     * 加载 二级密码状态
     */
    private void loadLevelTwoPwdStatus() {
        ApiClient.createService().checkPwd2().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<Boolean>>(this) {
            @Override
            public void onResult(Response<Boolean> response) {
                // The server's true means no password is set, so the flag is inverted. A false
                // response yields hasLevelPwd true, clears the row's extra text and retitles it as
                // reset. A true response leaves the row unchanged.
                App.getInstance().hasLevelPwd = !response.data;  //若data为true，说明二级密码未设置
                if (!response.data) {                   //二级密码已设置，显示重置标题
                    dataBinding.layoutLevelTwoPwd.setExtraDesc("", false);
                    dataBinding.layoutLevelTwoPwd.setTitle(getResources().getString(R.string.text_reset_level_two_pwd));
                }
            }
        }, new ErrorConsumer(this));
    }

    private void logout() {
        ApiClient.createService().logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseConsumer<Response<Void>>(this) {
            @Override
            public void onResult(Response<Void> response) {
                // On success, App sends the user to the login screen; on failure the user stays
                // here and ErrorConsumer handles the error.
                AppUtils.showToast("注销成功");
                App.getInstance().gotoLoginActivity();
            }
        }, new ErrorConsumer(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so that analytics time the user_fragment page.
        MobclickAgent.onPageStart("user_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("user_fragment");
    }
}
