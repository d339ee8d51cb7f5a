/*
 * Hosts the app's bottom tab bar over a ViewPager, building up to four custom tabs from Tab beans
 * and styling the selected one's icon and text color. A dot badge on the message tab and a count
 * badge on the contacts tab are driven by EventBus UpdateDataEvents. Push and trader-link URIs
 * from the intent switch tabs through selectTabById and may ask the adapter to show a friend's
 * page. The activity registers with EventBus in onStart, unregisters in onDestroy, and holds
 * App.isMainStarted true for its lifetime. The back and home keys either let the wish tree tab
 * step back or send the app to the home screen without finishing.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.MainFragmentAdapter;
import com.raltevel.wishtree.bean.Tab;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityMainBinding;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.widget.CommonDialog;
import com.umeng.socialize.UMShareAPI;

import io.rong.push.RongPushClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Tab beans in display order; index 0 is the wish tree tab unless isCheck leaves it out, in
     * which case the message tab comes first. Its size sets the pager's offscreen limit and the
     * tab width used for badge margins.
     */
    private List<Tab> tabs = new ArrayList<>();
    /**
     * Currently highlighted tab; selectTab restores its default icon and hint text color before
     * switching, and onKeyDown reads its tag.
     */
    private TabLayout.Tab selectedTab;
    /**
     * Holds a Tab.id, not a tab position; it is written only in selectTab and starts at 0.
     */
    private int selectedTabId;
    /**
     * Assigned in initData from the message and contacts tab views; the event handlers and
     * selectTab use them without null checks.
     */
    private TextView messageBadge, contactBadge;
    private MainFragmentAdapter tabAdapter;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, sets the window so the keyboard starts hidden and the
        // window resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Set true here and false in onDestroy, so the flag is true while this activity exists.
        App.getInstance().isMainStarted = true;
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleTradeLink and the getIntent read below see this push intent, not
        // the one that first started the activity.
        setIntent(intent);
        handleTradeLink();
        //点击推送打开im后清除推送消息一次。
        RongPushClient.clearAllNotifications(this);
        // handleTradeLink has already cleared the data of trader links, so for those this returns
        // null and the method stops here.
        String uri = getIntent().getDataString();
        if (AppUtils.isEmpty(uri)) return;
        AppUtils.logMessage("通知消息内容为：" + uri);
        // A conversation list URI selects the message tab (id 1).
        if (uri.contains("conversationlist")) {
            selectTabById(1);
        } else if (uri.contains("conversation/none")) {
            // Without a "?", the whole URI is split as the query. For example,
            // ".../conversation/none?targetId=-4&x=1" yields targetId "-4" and selects the contacts tab.
            String param = uri.contains("?") ? uri.substring(uri.indexOf("?") + 1) : uri;
            String[] props = param.split("&");
            String authorId = null;
            for (String prop : props) {
                // Only the first targetId parameter is used; a parameter with no "=" yields itself
                // whole, since indexOf returns -1 and substring(0) keeps everything.
                if (prop.startsWith("targetId")) {
                    authorId = prop.substring(prop.indexOf("=") + 1);
                    break;
                }
            }
            // Only target id -4 switches tabs; other conversation URIs leave the current tab as it
            // is.
            if ("-4".equals(authorId)) {
                selectTabById(2);
            }
        }
    }

    @Override
    protected void initData() {
        // When isCheck is true the wish tree tab (id 0) is omitted, so tab positions and ids then
        // differ by one.
        if (!App.getInstance().isCheck(this)) {
            tabs.add(new Tab(0, getString(R.string.text_home_wish_tree), R.mipmap.icon_tree_normal, R.mipmap.icon_tree_pressed));
        }
        tabs.add(new Tab(1, getString(R.string.text_home_message), R.mipmap.icon_message_normal, R.mipmap.icon_message_pressed));
        tabs.add(new Tab(2, getString(R.string.text_home_contact), R.mipmap.icon_contact_normal, R.mipmap.icon_contact_pressed));
        tabs.add(new Tab(3, getString(R.string.text_home_me), R.mipmap.icon_user_normal, R.mipmap.icon_user_pressed));
        tabAdapter = new MainFragmentAdapter(getSupportFragmentManager(), tabs, this);
        binding.viewPager.setAdapter(tabAdapter);
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // recreate pages.
        binding.viewPager.setOffscreenPageLimit(tabs.size());
        // setupWithViewPager fills the layout with default tabs from the adapter; they are removed
        // below and rebuilt with custom views whose tag is the Tab bean, which selectTab and
        // selectTabById cast and read.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabs.size(); i++) {
            Tab t = tabs.get(i);
            View view = inflater.inflate(R.layout.item_tab, null);
            ImageView icon = view.findViewById(R.id.icon);
            icon.setImageResource(t.defaultIcon);
            TextView text = view.findViewById(R.id.text);
            text.setText(t.title);
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(t);
            binding.tabLayout.addTab(tab);
            if (i == 0) {
                // Pre-setting selectedTab makes the later select of tab 0 return early in
                // selectTab, so the first tab's selected icon and color are applied here instead.
                selectedTab = tab;
                icon.setImageResource(t.selectedIcon);
                text.setTextColor(getResources().getColor(R.color.main_pink_color));
            }
            // The message tab (id 1) gets a red rounded 8dp dot, the contacts tab (id 2) a count.
            // The left margin is half of a tab's width.
            if (t.id == 1 || t.id == 2) {
                RelativeLayout.LayoutParams params;
                TextView badge = view.findViewById(R.id.count);
                params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
                int color = Color.parseColor("#FF3B30");
                badge.setBackground(AppUtils.createGradientDrawable(color, color, 17));
                if (t.id == 1) {
                    params.width = params.height = AppUtils.dp2px(8);
                    // The width division is done in integers before the float multiply; for
                    // example, a 1080px screen with 4 tabs gives 1080 / 4 = 270 and a margin of
                    // 135px.
                    params.leftMargin = (int) (AppUtils.getScreenSize().x / tabs.size() * 0.5f);
                    badge.setLayoutParams(params);
                    messageBadge = badge;
                } else {
                    // With the same 1080px and 4 tabs this is 270 * 0.49 = 132.3, cut to 132px,
                    // just left of the dot's position, and 3dp down from the top.
                    params.leftMargin = (int) (AppUtils.getScreenSize().x / tabs.size() * 0.49f);
                    params.topMargin = AppUtils.dp2px(3);
                    badge.setLayoutParams(params);
                    contactBadge = badge;
                }
            }
        }
        binding.tabLayout.getTabAt(0).select();
        // Runs after all tabs are added, so the icon views inside every custom tab are reached.
        clearImageMargins(binding.tabLayout);
        //检测通知权限
        checkNotificationPermission();
    }

    private void selectTab(TabLayout.Tab tab) {
        // Reselecting the tab that is already highlighted changes nothing.
        if (selectedTab == tab) return;
        if (selectedTab != null) {
            Tab t = (Tab) selectedTab.getTag();
            ImageView icon = selectedTab.getCustomView().findViewById(R.id.icon);
            TextView text = selectedTab.getCustomView().findViewById(R.id.text);
            icon.setImageResource(t.defaultIcon);
            text.setTextColor(getResources().getColor(R.color.input_hint_color));
        }
        Tab t = (Tab) tab.getTag();
        selectedTabId = t.id;
        // Opening the contacts tab hides its count; onReceivedUpdateDataEvent keeps it hidden
        // while this tab stays selected.
        if (selectedTabId == 2) {
            contactBadge.setVisibility(View.GONE);
        }
        ImageView icon = tab.getCustomView().findViewById(R.id.icon);
        TextView text = tab.getCustomView().findViewById(R.id.text);
        icon.setImageResource(t.selectedIcon);
        text.setTextColor(getResources().getColor(R.color.main_pink_color));
        selectedTab = tab;
        clearImageMargins(binding.tabLayout);
    }

    /** Selects the tab whose Tab.id is given; none when that tab is left out (review mode). */
    private void selectTabById(int id) {
        // Matches on the tag's id rather than position because the tab list may lack id 0; there
        // is no break, so each tab with a matching id is selected in turn.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            if (((Tab) binding.tabLayout.getTabAt(i).getTag()).id == id) {
                binding.tabLayout.getTabAt(i).select();
            }
        }
    }

    /**
     * 清除图标的margin值
     *
     * @param parent tab布局
     */
    private void clearImageMargins(ViewGroup parent) {
        // Depth-first walk of the whole view tree; only ImageViews that are leaves are changed,
        // and their top margin is left as it is. Each ImageView's layout params must be
        // MarginLayoutParams or the cast throws.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearImageMargins((ViewGroup) child);
            } else if (child instanceof ImageView) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                params.bottomMargin = params.rightMargin = params.leftMargin = 0;
                child.requestLayout();
            }
        }
    }

    @Override
    protected void loadData() {
        //获取用户信息
        requestUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUpdateDataEvent(UpdateDataEvent e) {
        // Status 3 with data is ignored. Status 3 without data, any status other than 5 and 7, and
        // a null event all fall through to refreshing user info.
        if (e != null && e.status == 3 && e.data != null) {
            return;
        } else if (e != null && e.status == 5) {
            //联系人标签上的数量角标
            String number = null;
            if (e.data != null) number = e.data.toString();
            // For example, data 12 shows "12"; null, empty or "0" hides the badge, and so does
            // having the contacts tab selected.
            if (AppUtils.isEmpty(number) || "0".equals(number) || selectedTabId == 2) {
                contactBadge.setVisibility(View.GONE);
            } else {
                contactBadge.setVisibility(View.VISIBLE);
                contactBadge.setText(number);
            }
            return;
        } else if (e != null && e.status == 7) {
            //消息标签上的角标
            String number = null;
            if (e.data != null) number = e.data.toString();
            // The message badge is only a dot, so the number decides visibility but is never
            // shown.
            if (AppUtils.isEmpty(number) || "0".equals(number)) {
                messageBadge.setVisibility(View.GONE);
            } else {
                messageBadge.setVisibility(View.VISIBLE);
            }
            return;
        }
        requestUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only while the wish tree tab is current and the registration from onStart is in place;
        // StatusEvent(10) is posted 300 ms later through the tab layout's message queue.
        if (selectedTabId == 0 && EventBus.getDefault().isRegistered(this)) {
            binding.tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(10));
                }
            }, 300);
        }
        // A link in the current intent is handled once (handleTradeLink clears it).
        handleTradeLink();
    }

    /**
     * 处理通过交易链接打开的页面
     */
    private void handleTradeLink() {
        String trade = getIntent().getDataString();
        if (AppUtils.isEmpty(trade)) return;
        AppUtils.logMessage("trade url = " + trade);
        // Both links open the wish tree tab. "trader/contact" needs an id parameter; the name
        // defaults to empty.
        if (trade.contains("trader/home")) {
            // Clearing the data before acting means a later onResume or onNewIntent does not
            // handle the same link again.
            getIntent().setData(null);
            selectTabById(0);
            EventBus.getDefault().post(new StatusEvent(15));
        } else if (trade.contains("trader/contact")) {
            getIntent().setData(null);
            //从链接参数中取出好友的id与名字
            String param = trade;
            // Text after the first "?" is taken as the query; a link without "?" is scanned whole,
            // and either way it must contain "id=" to go on.
            if (param.contains("?")) param = param.substring(param.indexOf("?") + 1);
            if (!param.contains("id=")) return;
            final String[] props = param.split("&");
            String id = null;
            String name = "";
            for (String prop : props) {
                // Any key starting with "id" matches, and with no break the last match wins; the
                // name is URL-decoded, so "+" becomes a space.
                if (prop.startsWith("id")) {
                    id = prop.substring(prop.indexOf("=") + 1);
                } else if (prop.startsWith("name")) {
                    name = URLDecoder.decode(prop.substring(prop.indexOf("=") + 1));
                }
            }
            if (AppUtils.isEmpty(id)) return;
            final String userId = id;
            final String userName = name;
            // The values are copied into finals for the Runnable, which after 300 ms on the app
            // handler switches to the wish tree tab and opens the friend's page through the
            // adapter.
            App.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectTabById(0);
                    tabAdapter.showFriendHome(userId, userName);
                }
            }, 300);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregistering only happens in
        // onDestroy, so the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().isMainStarted = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置按下home键盘使得app回到后台
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            goHome();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断当前是否在第一页面上
            if (((Tab) selectedTab.getTag()).id != 0) {
                //不在
                goHome();
                return true;
            }
            // On the wish tree tab the adapter may consume back by returning true; otherwise the
            // app goes to the home screen instead of finishing.
            if (this.tabAdapter.goBack()) return true;
            //设置返回键使得app回到后台
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHome() {
        // Posts StatusEvent(14), then starts the launcher intent; this activity is not finished
        // and stays in the back stack.
        EventBus.getDefault().post(new StatusEvent(14));
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoFriendHome(StatusEvent e) {
        //跳转到朋友的许愿墙
        if (e.status == 0) {
            // Status 0 selects the wish tree tab, then opens the friend's page.
            selectTabById(0);
            tabAdapter.showFriendHome(e.id, e.name);
        } else if (e.status == 11) {
            //关闭当前页面
            finish();
        }
    }

    /**
     * 检测通知权限，如果没有打开引导用户打开
     */
    private void checkNotificationPermission() {
        // Checked once each time initData runs; when notifications are off, the dialog's confirm
        // button leads to openNotificationSettings, and the cancel button passes no callback.
        boolean enable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enable) {
            //未打开通知
            new CommonDialog(this, "开启通知权限后，可以收到好友最新消息哦", "去开启", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    //跳转到设置界面
                    openNotificationSettings();
                }
            }, "取消", null).show();
        }
    }

    /**
     * 跳转到通知设置界面
     */
    private void openNotificationSettings() {
        try {
            Intent localIntent = new Intent();
            //直接跳转到应用通知设置的代码：
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            localIntent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            //如果上面跳转到通知设置界面发生异常则跳转到应用信息界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusEvent(StatusEvent s) {
        // Only statuses 16 and 17 switch to the wish tree tab.
        if (s.status != 17 && s.status != 16) return;
        selectTabById(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI's own handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
