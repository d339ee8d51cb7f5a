/*
 * Runs one chat screen for a private chat, a group or a chat room, chosen from a user or group
 * extra, from notification data, or else from a room id. Setup fixes targetId, chatType and
 * conversationType first, and the menu row, the adapter and every loader read them afterwards.
 * History comes from IMService in pages that are prepended to ChatAdapter. Profile and group data
 * come from REST calls whose results redraw the title bar. Text, voice and image messages go out
 * through MessageManager, and EventBus status and message events reset, reload or retitle the
 * conversation once the screen has started.
 */
package com.raltevel.wishtree.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbera.wishtree.emoji.EmojiBean;
import com.zenbera.wishtree.emoji.widget.CommentEditText;
import com.zenbera.wishtree.emoji.widget.EmojiView;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.ChatAdapter;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ActivityChatBinding;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.im.MessageManager;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.VoiceHelper;
import com.raltevel.wishtree.widget.ChatMoreDialog;
import com.raltevel.wishtree.widget.CommonDialog;
import com.raltevel.wishtree.widget.VoiceDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as TakePhoto's result listener and as its InvokeListener, so gallery and camera results and
 * their permission checks call back into this screen.
 */
public class ChatActivity extends BaseActivity<ActivityChatBinding> implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * One request code serves both the audio and the camera requests; onRequestPermissionsResult
     * tells them apart by the first permission's name.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * isKeyboardVisible is the last keyboard state the layout listener acted on, so it reacts only
     * when that state flips.
     */
    private boolean voiceCancelled,isKeyboardVisible = false;
    private VoiceDialog voiceRecordDialog;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Milliseconds spent so far retrying the current keyboard show. It is reset to 0 once a show
     * succeeds or the budget runs out.
     */
    private int retryWaitedMs = 0;
    private boolean hasRequestedFocus = false;
    /**
     * With 50 ms steps and a 3000 ms cap, one show request gets at most 60 delayed retries.
     */
    private static final int RETRY_STEP_MS = 50;
    private static final int MAX_RETRY_MS = 3000;
    private InputMethodManager inputMethodManager;
    /**
     * Message what codes for inputHandler: 0 shows the keyboard for the view in msg.obj, and 1
     * hides it.
     */
    private int SHOW_INPUT_WHAT = 0;
    private int HIDE_INPUT_WHAT = 1;
    /**
     * Built over the input field in initView, and used by the emoji panel to send a delete key
     * press as if typed.
     */
    private BaseInputConnection inputConnection = null;
    private Group chatGroup;
    /**
     * Pixel gap placed above every chat row by the item decoration, 12 dp converted once in
     * initView.
     */
    private int itemSpacing;
    /**
     * A Handler created on the main thread, so keyboard show and hide requests and their retries
     * all run there, in the order they were posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            View view = (View) msg.obj;
            if (msg.what == SHOW_INPUT_WHAT) {
                // showSoftInput returns false when the keyboard did not show, and that result
                // drives the retry. inputMethodManager must already be set, which initView does
                // before any message can be sent.
                if (!inputMethodManager.showSoftInput(view, 0) && retryWaitedMs < MAX_RETRY_MS) {
                    retryWaitedMs += RETRY_STEP_MS;
                    // 如果显示键盘失败，则50ms后重试显示。
                    Message message = Message.obtain(msg);
                    // The message is copied because the handler recycles the original after
                    // handleMessage returns, so it cannot be posted again.
                    inputHandler.sendMessageDelayed(message, RETRY_STEP_MS);
                } else {
                    // Each show gets its own retry budget. Focus is requested once, when the
                    // keyboard has shown or the retry budget ran out. hasRequestedFocus is set only
                    // here and nothing in this class clears it, so later shows never request focus
                    // again.
                    retryWaitedMs = 0;
                    if (!hasRequestedFocus) {
                        // 键盘已显示或超出了最大重试时间，则聚焦输入框。
                        view.requestFocus();
                        hasRequestedFocus = true;
                    }
                }
            } else if (msg.what == HIDE_INPUT_WHAT) {
                // Hiding never retries. It only needs the window token of the view passed in
                // msg.obj.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    };

    /**
     * Created on the first recording and reused for later ones.
     */
    private VoiceHelper voiceRecorder;
    private User chatUser;

    private int chatType;
    private ChatAdapter chatAdapter;
    /**
     * targetId is the id of the open conversation: a user id, a group id or a room id, depending
     * on chatType.
     */
    private String targetId,pendingTargetId;
    /**
     * Stays PRIVATE unless a group, a chat room or group notification data switches it.
     */
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    /**
     * Filled only by loadGroupMembers. It feeds the member count in the title and the call list
     * for group calls.
     */
    private List<User> groupMembers = new ArrayList<>();
    /**
     * Oldest message added by loadMessagesAround and the anchor for the next load-more. null means
     * no such page has loaded, and then load-more switches itself off.
     */
    private io.rong.imlib.model.Message earliestMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must replace the stored one, because initFromIntentData reads getIntent()
        // and would otherwise parse the old data again.
        setIntent(intent);
        initFromIntentData();
    }

    private void initFromIntentData(){
        // The intent's data string carries the conversation kind in its path and the target in its
        // query. Without it nothing is changed.
        final String data = getIntent().getDataString();
        if(AppUtils.isEmpty(data)){
            AppUtils.logMessage("聊天数据异常");
            return;
        }
        AppUtils.logMessage("通知数据"+data);
        RongPushClient.clearAllNotifications(this);
        // The conversation kind is matched by substring in order: private, then group, then trader
        // chat, which is also treated as private. Any other data leaves the screen's state
        // untouched.
        boolean isPrivate =  data.contains("conversation/private");
        if(isPrivate){
            conversationType = Conversation.ConversationType.PRIVATE;
            chatType = 0;
        }else if(data.contains("conversation/group")){
            conversationType = Conversation.ConversationType.GROUP;
            chatType = 1;
        }else if(data.contains("trader/chat")){
            conversationType = Conversation.ConversationType.PRIVATE;
            chatType = 0;
        }else{
            return;
        }

        // 从通知数据的查询参数中取出 targetId
        String subData = data.contains("?") ? data.substring(data.indexOf("?") + 1) : data;
        // Example: data ending in "?targetId=42&x=1" gives subData "targetId=42&x=1", and the
        // first pair yields targetId "42". The match is by prefix, and a matching pair without '='
        // yields the whole pair.
        String[] pairs = subData.split("&");
        for(String s:pairs){
            if(s.startsWith("targetId")){
                targetId = s.substring(s.indexOf("=")+1);
                break;
            }
        }
        // If no pair matched, targetId keeps whatever value it had before, so an empty check here
        // only catches data that never set it.
        if(AppUtils.isEmpty(targetId)){
            AppUtils.showToast("数据解析异常");
            return;
        }

        // On the first call from initView the adapter does not exist yet, so this reset only runs
        // when onNewIntent reopens the screen for another target, whose history (with its members
        // in a group) is then loaded as initView and initData load it.
        if(null!=chatAdapter){
            chatAdapter.setTargetId(targetId);
            chatAdapter.clearItems();
            binding.titleBinding.titleText.setText("");
            groupMembers.clear();
            earliestMessage = null;
            if (chatType == 1) {
                loadGroupMembers();
            } else {
                loadHistoryMessages(false);
            }
        }

        // The shared current target is updated here for notification opens and again at the end of
        // initView.
        App.getInstance().currentTargetId = targetId;

        if (chatType == 0) {
            loadUserInfo(targetId);
        } else if (chatType == 1) {
            loadGroupInfo(targetId);
        }
    }

    @Override
    protected void initView() {
        // Needed before the item decoration below reads it.
        itemSpacing = AppUtils.dp2px(12);

        chatUser = getIntent().getParcelableExtra("user");
        chatGroup = getIntent().getParcelableExtra("group");
        String data = getIntent().getDataString();
        // A user extra wins over a group extra, which wins over notification data. Only when all
        // three are missing is the screen treated as a chat room keyed by the "roomId" extra.
        if (chatUser != null) {
            targetId = chatUser.id;
            chatType = 0;
            binding.titleBinding.titleText.setText(chatUser.name);
            MobclickAgent.onEvent(this,"chat_private");
        } else if (chatGroup != null) {
            targetId = chatGroup.id;
            chatType = 1;
            conversationType = Conversation.ConversationType.GROUP;
            updateGroupTitle();

            binding.titleBinding.extraOpImage.setVisibility(View.VISIBLE);
            binding.titleBinding.extraOpImage.setImageResource(R.mipmap.icon_setting);
            binding.titleBinding.extraOpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, GroupSettingActivity.class);
                    intent.putExtra("group",chatGroup);
                    startActivity(intent);
                }
            });
            MobclickAgent.onEvent(this,"chat_group");
        }else if(!AppUtils.isEmpty(data)){//通知数据
            initFromIntentData();
        } else {
            // Chat rooms get chatType 2, which later drops the phone icon and makes the history
            // and message handlers treat the room differently.
            targetId = getIntent().getStringExtra("roomId");
            chatType = 2;
            conversationType = Conversation.ConversationType.CHATROOM;
            binding.titleBinding.titleText.setText(R.string.text_room_chat);
            MobclickAgent.onEvent(this,"chat_room");
        }

        // Written after every branch, so this runs for all four ways of opening the screen.
        App.getInstance().currentTargetId = targetId;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The second argument asks for a full editor connection, so key events sent through it
        // edit the field's text.
        inputConnection = new BaseInputConnection(binding.input, true);
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must follow the chatType decision above, because the number and spacing of the menu
        // icons depend on it.
        initMenuItems();
        binding.input.setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 35));
        // This only builds the layout listener. onResume attaches it and onPause removes it.
        initKeyboardListener();
        initVoiceTouch();
        initInputListeners();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The top offset is added to every row, including the first.
                outRect.top = itemSpacing;
            }
        });
        // The adapter is created only after targetId is known. It also marks the first call of
        // initFromIntentData, which found it null and skipped its reset block.
        chatAdapter = new ChatAdapter(this,targetId);
        binding.recyclerView.setAdapter(chatAdapter);

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads an older page anchored on the adapter's first message and
                // keeps the current scroll position.
                loadHistoryMessages(true);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues only from a page loaded by loadMessagesAround. Otherwise it
                // stops the spinner and disables itself until a status 7 event enables it again.
                if (earliestMessage == null) {
                    binding.refreshLayout.finishLoadMore();
                    binding.refreshLayout.setEnableLoadMore(false);
                }else {
                    loadMessagesAround(earliestMessage);
                }
            }
        });

        requestUserInfo();
        // The first page of history is requested right away. For groups, initData triggers a
        // second load once the members arrive.
        loadHistoryMessages(false);
        refreshChatHeader();
        // With null, loadUserInfo falls back to chatUser's id, and it returns at once when there
        // is no chatUser, as for groups and rooms.
        loadUserInfo(null);
        if (chatGroup != null) {
            loadGroupInfo(chatGroup.id);
        }

        chatAdapter.bindListener(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The adapter reports an optional extra height in pixels. It is scrolled by that
                // amount after jumping to the last row, so a freshly laid-out item shows in full.
                scrollToBottom((Integer) result);
            }
            public void scrollToBottom(Integer height) {
                if (chatAdapter.getItemCount() > 0) {
                    binding.recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    if (height != null) {
                        if (layoutManager.findLastVisibleItemPosition() <= chatAdapter.getItemCount() - 1) {
                            binding.recyclerView.scrollBy(0, height);
                        }
                    }
                }
            }
        });

    }

    private void refreshChatHeader(){

        // This is a no-op for chat rooms and for notification opens until a profile or group
        // response sets one of the two fields.
        if(null==chatUser && null == chatGroup){
            return;
        }

        if (chatType == 0) {
            binding.titleBinding.titleText.setText(chatUser.name);
            // The profile is handed to the adapter so the rows of this chat can show the other
            // user.
            chatAdapter.addUser(chatUser);
            setupTreeButton();
            // The add-friend icon is only shown here and never hidden again, even after a later
            // profile response marks the user as a friend.
            if (!chatUser.isFriend) {
                binding.titleBinding.addImage.setVisibility(View.VISIBLE);
                binding.titleBinding.addImage.setImageResource(R.mipmap.icon_add_friend);
                binding.titleBinding.addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddFriend();
                    }
                });
            }

            // In a private chat the settings icon opens the options dialog for friend and
            // blacklist actions, not group settings.
            binding.titleBinding.extraOpImage.setVisibility(View.VISIBLE);
            binding.titleBinding.extraOpImage.setImageResource(R.mipmap.icon_setting);
            binding.titleBinding.extraOpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChatOptions();
                }
            });

        } else if (chatType == 1) {
            // Re-asserted because a group loaded after a notification open reaches here with
            // chatType 1.
            conversationType = Conversation.ConversationType.GROUP;
            updateGroupTitle();

            binding.titleBinding.extraOpImage.setVisibility(View.VISIBLE);
            binding.titleBinding.extraOpImage.setImageResource(R.mipmap.icon_setting);
            binding.titleBinding.extraOpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, GroupSettingActivity.class);
                    intent.putExtra("group",chatGroup);
                    startActivity(intent);
                }
            });
        }
    }

    private  void openAddFriend(){
        Intent intent = new Intent(this, AddFriendActivity.class);
        intent.putExtra("user",chatUser);
        startActivity(intent);
    }

    private void loadHistoryMessages(final boolean fromRefresh) {
        // A chat room's first load reads room history for App's roomId rather than targetId. A
        // pull-to-refresh in a room falls through to the general branch below.
        if (chatType == 2 && !fromRefresh) {
            IMService.getChatroomHistoryMessages(App.getInstance().roomId, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) result;
                    onHistoryLoaded(messages);
                }

                public void onHistoryLoaded(List<io.rong.imlib.model.Message> messages) {
                    binding.refreshLayout.finishRefresh();
                    if (AppUtils.isEmpty(messages)) {
                        return;
                    }
                    // The page is prepended ahead of the rows already shown, and an empty or null
                    // page leaves the list untouched.
                    chatAdapter.prependItems(messages);
                    if (chatAdapter.getItemCount() > 0) {
                        binding.recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
            });
        } else {
            // The adapter's first message id anchors the request, so each call fetches messages
            // older than the ones already shown.
            IMService.getHistoryMessages(targetId, conversationType, chatAdapter.getFirstMessageId(), new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) result;
                    onHistoryLoaded(messages);
                }

                public void onHistoryLoaded(List<io.rong.imlib.model.Message> messages) {

                    AppUtils.logMessage("history message="+JSON.toJSONString(messages));
                    binding.refreshLayout.finishRefresh();
                    if (AppUtils.isEmpty(messages)) {
                        return;
                    }
                    chatAdapter.prependItems(messages);
                    // Only the initial load jumps to the newest row. A refresh keeps the reader
                    // near the top where the older page was added.
                    if (!fromRefresh && chatAdapter.getItemCount() > 0) {
                        binding.recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
            });
        }
    }

    private void addToBlacklist(){

        // Blacklisting needs a loaded profile, so a group or a room does nothing here.
        if(null==chatUser){
            return;
        }

        showLoading();
        ApiClient.createService().addBlack(chatUser.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this){
                    @Override
                    public void onResult(Response<String> response) {
                        if(response.isSuccess()){
                            AppUtils.showToast(R.string.text_add_black_list_success);
                            binding.titleBinding.extraText.setVisibility(View.GONE);
                            // The local flag is updated so the next options dialog and
                            // isBlackList() reflect the change without reloading the profile.
                            chatUser.isBlacklist = true;
                        }else{
                            AppUtils.showToast(R.string.text_add_black_list_failed);
                        }

                    }
                },new ErrorConsumer(this){
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_add_black_list_failed);
                    }
                });
    }


    private void initInputListeners() {

        binding.emojiView.setOnEmojiItemClickListener(new EmojiView.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiBean emojiBean) {
                // The panel's delete item is detected by its "delete" text and turned into a
                // delete key press through inputConnection, so it removes one character or the
                // selection like the keyboard would.
                if("delete".equals(emojiBean.getEmoji())){
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                int selectionStart = binding.input.getSelectionStart();// 获取光标的位置
                int selectionEnd = binding.input.getSelectionEnd();
                // A negative selection start means the field has no cursor, so the emoji goes at
                // the end.
                if (selectionStart < 0) {
                    binding.input.append(emojiBean.getEmoji());
                } else {
                    // 用表情替换掉选中的文字
                    Editable editText = binding.input.getText();
                    // The min and max handle a selection dragged backwards. With no selection both
                    // ends are equal and the emoji is simply inserted at the cursor.
                    editText.replace(
                            Math.min(selectionStart, selectionEnd),
                            Math.max(selectionStart, selectionEnd),
                            emojiBean.getEmoji(), 0,emojiBean.getEmoji().length());
                }
            }
        });

        binding.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the text field closes the emoji and voice panels, so at most one input
                // surface shows.
                if(hasFocus) {
                    binding.emojiView.setVisibility(View.GONE);
                    binding.voiceLayout.setVisibility(View.GONE);
                }
            }
        });

        binding.emojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(binding.emojiView.getVisibility() == View.VISIBLE){
                    binding.emojiView.setVisibility(View.GONE);
                }
            }
        });

        binding.input.setEditTextBackListener(new CommentEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {

                // A back press first closes an open emoji panel. It is consumed only when the
                // panel was visible, so otherwise back behaves normally.
                boolean handled = binding.emojiView.getVisibility() == View.VISIBLE;
                if(handled){
                    binding.emojiView.setVisibility(View.GONE);
                }
                return handled;
            }
        });

        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action sends the message. Other editor actions are left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupTreeButton() {

        if(null==chatUser){
            return;
        }

        // The icon is fixed at 14 dp square and placed at the title's right end.
        Rect bounds = new Rect(0, 0, AppUtils.dp2px(14), AppUtils.dp2px(14));
        Drawable drawable;
        // The tree flag of the other user selects the highlighted or the plain icon.
        if (chatUser.hasTree) {
            drawable = getResources().getDrawable(R.mipmap.icon_tree_message_selected);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_tree_message_normal);
        }
        drawable.setBounds(bounds);

        binding.titleBinding.titleText.setCompoundDrawables(null, null, drawable, null);
        binding.titleBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status event with code 0 carries this user's id and name, and the main
                // screen is brought forward with CLEAR_TOP, which closes the screens above it.
                EventBus.getDefault().post(new StatusEvent(0, chatUser.id, chatUser.name));
                Intent intent = new Intent(ChatActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    private void updateMuteIcon(){

        // A configDisturb of "0" leaves the title without an icon. Any other value on a loaded
        // group shows the silence icon.
        if (chatGroup == null || "0".equals(chatGroup.configDisturb)) {
            return;
        }

        Rect bounds = new Rect(0, 0, AppUtils.dp2px(14), AppUtils.dp2px(14));
        Drawable drawable;

        drawable = getResources().getDrawable(R.mipmap.icon_message_silence);

        drawable.setBounds(bounds);

        // This replaces whatever right-hand drawable the title had, since the title has a single
        // right-hand slot.
        binding.titleBinding.titleText.setCompoundDrawables(null, null, drawable, null);

    }

    private void initMenuItems() {
        int iconSize = AppUtils.dp2px(22);
        // Four icons are shown for chat rooms and five for private and group chats, which also get
        // the phone icon.
        int number = 4;
        if (chatType < 2) {
            number = 5;

        }
        int screenWidth = AppUtils.getScreenSize().x;
        int padding = AppUtils.dp2px(20) * 2;
        // Spreads the icons evenly across the width left after the icons and 20 dp of padding on
        // each side.
        int margin = screenWidth - iconSize * number - padding;
        // Example at 3 px per dp on a 1080 px screen: icons are 66 px and padding is 120 px, so
        // five icons leave 1080 - 330 - 120 = 630 px and gaps of 157 px, while four leave 696 px
        // and gaps of 232 px.
        margin = margin / (number - 1);

        // Each menu action hides the other input surfaces, so only the chosen panel or picker is
        // in front.
        addMenuIcon(R.mipmap.icon_menu_voice, iconSize, margin, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                binding.voiceLayout.setVisibility(View.VISIBLE);
                AppUtils.hideKeyboard(binding.input);
                binding.emojiView.setVisibility(View.GONE);
            }
        });

        addMenuIcon(R.mipmap.icon_menu_choose_image, iconSize, margin, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick goes through the bound TakePhoto helper, whose permission check
                // may defer it until onRequestPermissionsResult.
                getTakePhotoHelper().onPickFromGallery();
                binding.voiceLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(binding.input);
                binding.emojiView.setVisibility(View.GONE);
            }
        });

        addMenuIcon(R.mipmap.icon_menu_camera, iconSize, margin, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                binding.voiceLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(binding.input);
                binding.emojiView.setVisibility(View.GONE);
            }
        });

        addMenuIcon(R.mipmap.icon_menu_emoji, iconSize, margin, 3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.voiceLayout.setVisibility(View.GONE);
                // The emoji icon toggles: with the panel open it closes the panel and brings the
                // keyboard back, and otherwise it hides the keyboard before opening the panel.
                if(binding.emojiView.getVisibility() == View.VISIBLE){
                    showEmojiPanel();
                }else {
                    openEmojiPanelDelayed();
                }
            }
        });

        if (chatType < 2) {
            addMenuIcon(R.mipmap.icon_menu_phone, iconSize, margin, 4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Drawing over other apps is not a runtime permission: it is read with
                    // canDrawOverlays and granted in the system's overlay settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ChatActivity.this)) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        return;
                    }

                    binding.voiceLayout.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(binding.input);
                    binding.emojiView.setVisibility(View.GONE);

                    List<String> users = new ArrayList<>();

                    // A private call invites only the other user and sends the caller's own
                    // profile as JSON alongside the call.
                    if(chatType ==0){
                        users.add(targetId);
                        IMService.startCall(targetId, users, JSON.toJSONString(App.getInstance().user), conversationType);
                        App.getInstance().callManager.showCallDialog(chatUser,chatGroup,true);
                    }else if(chatType == 1){

                        // A group call needs the member list from loadGroupMembers; before it
                        // arrives the call is refused with a toast.
                        if(AppUtils.isEmpty(groupMembers)){
                            AppUtils.showToast(R.string.text_group_user_empty);
                            return;
                        }


                        // Every member except the current user is invited. Example: members A, B
                        // and C with the current user B give the call list A, C.
                        for(User member:groupMembers){
                            if(member.id.equals(App.getInstance().user.id)){
                                continue;
                            }

                            users.add(member.id);
                        }

                        IMService.startCall(targetId,users,JSON.toJSONString(chatGroup),conversationType);
                        // The full member list, including the caller, is also added to the call
                        // manager's group users for the call dialog.
                        App.getInstance().callManager.chatGroupUsers.addAll(groupMembers);
                        App.getInstance().callManager.showCallDialog(chatUser,chatGroup,true);

                    }
                }
            });
        }

    }

    private void showEmojiPanel(){
        // The panel is hidden and the window is set to resize with the keyboard before showing it.
        // The show request then goes through inputHandler, which retries until the keyboard
        // appears.
        binding.emojiView.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sendInputHandlerMessage(SHOW_INPUT_WHAT, binding.input);
    }

    private void loadGroupMembers() {
        ApiClient.createService().getGroupUserList(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<List<User>>>(this) {
                    @Override
                    public void onResult(Response<List<User>> response) {
                        // Members are replaced only when the response has any. History is reloaded
                        // either way.
                        if (!AppUtils.isEmpty(response.data)) {
                            groupMembers.clear();
                            groupMembers.addAll(response.data);
                            // The members are handed to the adapter so group rows can show each
                            // sender, and the title is redrawn with the new count.
                            chatAdapter.addUsers(groupMembers);
                            updateGroupTitle();
                        }

                        // History reloads anchored on the adapter's first message, so after a
                        // reset with an empty adapter it loads the newest page again.
                        loadHistoryMessages(false);
                    }
                }, new ErrorConsumer(this));
    }

    private void updateGroupTitle() {
        if (chatGroup == null) {
            return;
        }
        // The title is written 300 ms later, after the current layout pass. Its text is read at
        // run time, so it uses the name and members as they are then.
        binding.titleBinding.titleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = AppUtils.truncateTo12(chatGroup.name);
                if (!AppUtils.isEmpty(groupMembers)) {
                    // Example: a group named "Team" with 8 loaded members shows "Team(8)". With no
                    // members loaded, only the shortened name shows.
                    name = name + "(" + groupMembers.size() + ")";
                }
                binding.titleBinding.titleText.setText(name);
            }
        }, 300);

    }

    private void openEmojiPanelDelayed() {
        // The keyboard is asked to hide first and the panel appears 80 ms later, so both are not
        // on screen at the same time.
        sendInputHandlerMessage(HIDE_INPUT_WHAT, binding.input);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.emojiView.setVisibility(View.VISIBLE);
            }
        }, 80);
    }

    private void sendInputHandlerMessage(int what, View view) {
        // The view travels in msg.obj because handleMessage needs it for both showing and hiding.
        Message msg = inputHandler.obtainMessage(what);
        msg.obj = view;
        inputHandler.sendMessage(msg);
    }

    private void initVoiceTouch() {
        binding.voiceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startVoiceRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    onVoiceReleased();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
                // Returning true claims the whole gesture, so the up event that stops recording is
                // delivered here.
                return true;
            }
        });
    }

    private CountDownTimer recordTimer;

    private void startRecordTimer() {
        if (recordTimer == null) {
            // A recording is capped at 60 seconds. When the timer runs out it stops and sends the
            // voice message as if the user had released.
            recordTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    finishVoiceRecord();
                }
            };
        }

        // The same timer is reused and restarted for each recording.
        recordTimer.start();
    }

    private void onVoiceReleased() {
        if (voiceRecordDialog != null) {
            voiceRecordDialog.dismiss();
        }

        // The dialog is closed before the recording is stopped and sent.
        finishVoiceRecord();
    }

    private void finishVoiceRecord() {

        if (recordTimer != null) {
            // Cancelling stops the 60-second cap from firing for a recording that has already
            // ended.
            recordTimer.cancel();
        }
        if (voiceRecorder != null) {
            VoiceMessage voiceMessage = voiceRecorder.stopRecording();
            if (voiceMessage == null) {
                return;
            }

            // A recording whose duration is under 1 is not sent, which drops accidental taps.
            if (voiceMessage.getDuration() < 1) {
                return;
            }

            sendVoiceMessage(voiceMessage.getUri(),voiceMessage.getDuration());
        }
    }

    private void startVoiceRecord() {
        // Without the audio permission, the first press only requests it. The result handler does
        // not start recording, so the user must press again.
        if (!AppUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION);
            return;
        }
        // A dialog still on screen means a recording is running, so a second press does not start
        // another.
        if(null!=voiceRecordDialog && voiceRecordDialog.isShowing()){
            return;
        }

        voiceRecordDialog = new VoiceDialog(this);
        voiceRecordDialog.show();

        if (voiceRecorder == null) {
            voiceRecorder = new VoiceHelper();
        }
        // Recording starts before the timer, so the 60-second cap is counted from the start of the
        // audio.
        voiceRecorder.startRecording();
        startRecordTimer();

    }

    private void initKeyboardListener() {

        final View decorView = getWindow().getDecorView();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);
                // 窗口可视区域的高度
                int visibleH = r.bottom - r.top;
                // 应用区域的高度
                int rootViewVisibleH = decorView.getHeight();

                Rect dr = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(dr);

                // Keyboard height is the decor height minus the visible frame height minus the
                // frame's top inset.
                int keyboardHeight = rootViewVisibleH - visibleH - dr.top;

                // 可视区域不足80%时认为软键盘已弹出
                double visibleRatio = (double) visibleH / (double) rootViewVisibleH;

                // The keyboard counts as shown when under 80% of the decor height stays visible.
                // Example: decor 2000 px and frame 60 to 1200 give visibleH 1140 and a ratio of
                // 0.57, so it is shown; a keyboard height of 2000 - 1140 - 60 = 800 px lifts the
                // input bar.
                boolean keyboardShown = visibleRatio < 0.8;
                if (keyboardShown == isKeyboardVisible) {
                    return;
                }
                // When the keyboard opens it closes the emoji and voice panels and raises the
                // bottom bar by the keyboard's height. When it closes the margin returns to 0.
                if (keyboardShown) {
                    isKeyboardVisible = true;
                    binding.emojiView.setVisibility(View.GONE);
                    binding.voiceLayout.setVisibility(View.GONE);
                    setInputBottomMargin(keyboardHeight);
                } else {

                    isKeyboardVisible = false;
                    setInputBottomMargin(0);

                }
            }
        };

    }

    private void setInputBottomMargin(int bottomMargin){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutBottom.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        binding.layoutBottom.setLayoutParams(layoutParams);
        // Each margin change also jumps the list to its last row, so the newest message stays
        // above the input bar.
        binding.recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void addMenuIcon(int drawable, int iconSize, int margin, int index, View.OnClickListener listener) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        // The first icon has no left margin, so the gaps only fall between icons.
        if (index > 0) {
            params.leftMargin = margin;
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        imageView.setImageResource(drawable);
        imageView.setOnClickListener(listener);
        binding.container.addView(imageView);
    }

    @Override
    protected void initData() {

        // Group setup runs here: the member list reloads history, and the dissolve check may close
        // the screen.
        if(chatType == 1) {
            loadGroupMembers();
            checkGroupDissolved();
        }

    }

    private void checkGroupDissolved(){

        if(null==chatGroup){
            return;
        }

        ApiClient.createService().isGroupDismiss(chatGroup.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                    @Override
                    public void onResult(Response<String> response) {
                        // A data value of "0" shows a one-button dialog whose confirm posts status
                        // 12 for this group and closes the screen.
                        if (response.data.equals("0")) {
                            CommonDialog dialog = new CommonDialog(ChatActivity.this, "该群聊已经被解散", "确认", new ResultCallback() {
                                @Override
                                public void onResult(Object result) {

                                    StatusEvent event = new StatusEvent(12);
                                    event.id = targetId;
                                    EventBus.getDefault().post(event);
                                    finish();
                                }
                            }, "", null);
                            dialog.show();
                        }
                    }
                }, new ErrorConsumer(this));
    }

    private void sendTextMessage() {
        String text = binding.input.getText().toString();
        AppUtils.logMessage("发送的文本消息内容为：" + text);
        if (AppUtils.isEmpty(text)) {
            return;
        }

        // The field is cleared and the keyboard hidden before sending. The message MessageManager
        // returns is added to the adapter at once instead of waiting for an event.
        binding.input.setText("");
        AppUtils.hideKeyboard(binding.input);
        io.rong.imlib.model.Message message = MessageManager.getInstance().sendTextMessage(targetId,conversationType,text);
        chatAdapter.addMessage(message);
    }

    private void loadUserInfo(String targetId) {

        if(null==chatUser && AppUtils.isEmpty(targetId)){
            return;
        }

        // The parameter shadows the field: an empty argument means the current chatUser's id, as
        // initView passes null.
        final String id = AppUtils.isEmpty(targetId) ? chatUser.id : targetId;
        ApiClient.createService().getUserInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                    @Override
                    public void onResult(Response<User> response) {
                        if (response.data != null) {
                            // The fresh profile replaces chatUser, so the header and the blacklist
                            // and friend flags use the server's values.
                            chatUser = response.data;
                            refreshChatHeader();

                            // Only when the MD5 of the returned id equals this fixed digest are
                            // the profile and name stored and given to the adapter.
                            if ("25d55ad283aa400af464c76d713c07ad".equals(AppUtils.md5(response.data.id))) {

                                AppUtils.saveData("user_profile", response.data.profile);
                                AppUtils.saveData("user_name", response.data.name);
                                chatAdapter.setUserInfo(response.data.profile, response.data.name);
                            }
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        showFailView();
                    }
                });
    }

    /**
     * Reads the flag on the loaded profile, and gives false for groups and rooms or before any
     * profile exists.
     */
    public boolean isBlackList(){
        if(null!=chatUser){
            return chatUser.isBlacklist;
        }else{
            return false;
        }

    }

    private void loadGroupInfo(String id) {
        ApiClient.createService().getGroupInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Group>>(this) {
                    @Override
                    public void onResult(Response<Group> response) {
                        if (response.data != null) {
                            // The new group replaces chatGroup before the header and the silence
                            // icon are redrawn, since both read it.
                            chatGroup = response.data;
                            refreshChatHeader();
                            updateMuteIcon();
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void onError() {
                        showFailView();
                    }
                });
    }

    private void sendVoiceMessage(Uri uri, int duration) {
        // The MessageManager call gets this activity as its context; the sent voice message is not
        // added to the adapter here.
        MessageManager.getInstance().sendVoiceMessage(targetId,conversationType,uri,duration,this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusChange(StatusEvent statusEvent) {
        // Status 4 clears the list only when it names this conversation. Status 7 loads the page
        // around the event's message and enables load-more again. Status 13 reloads the members of
        // a group chat.
        if (statusEvent.status == 4 && statusEvent.id.equals(targetId)) {
            chatAdapter.clearItems();
        }else if (statusEvent.status == 7) {

            loadMessagesAround(statusEvent.message);
            binding.refreshLayout.setEnableLoadMore(true);

        }else if(statusEvent.status == 13){
            if(chatGroup != null){
                loadGroupMembers();
            }

        }

    }

    private void loadMessagesAround(final io.rong.imlib.model.Message message) {

        // The given message's id anchors the request. The same path serves a status 7 jump and
        // each load-more, whose anchor is earliestMessage.
        IMService.getHistoryMessages(targetId, conversationType, message.getMessageId(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) result;
                onHistoryLoaded(messages);
            }

            public void onHistoryLoaded(List<io.rong.imlib.model.Message> messages) {

                binding.refreshLayout.finishLoadMore();
                // Whether earliestMessage was still null tells if this is the first page from this
                // path. Only then does the list scroll to the anchor message.
                boolean isEmpty = earliestMessage == null;
                // prependMessages returns the message that becomes the next load-more anchor.
                earliestMessage = chatAdapter.prependMessages(messages);

                if(isEmpty) {
                    final int index = chatAdapter.items.indexOf(message);
                    // The scroll is delayed by 500 ms so the new rows are laid out first, and it
                    // is skipped when the anchor is not found or is already the first row.
                    if (index > 0) {
                        inputHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.recyclerView.smoothScrollToPosition(index);
                            }
                        }, 500);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached only while the screen is resumed, paired with the removal in onPause, so
        // keyboard changes are not tracked in the background.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart can run many times in one lifetime, so the isRegistered checks keep the adapter
        // and this screen from being registered twice.
        if(chatAdapter!=null && !EventBus.getDefault().isRegistered(chatAdapter)){
            EventBus.getDefault().register(chatAdapter);
        }

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent messageEvent) {

        // Events for other conversations are ignored, and chat rooms never retitle from incoming
        // messages.
        if(!messageEvent.message.targetId.equals(targetId) || chatType == 2){
            return;
        }

        if(null != messageEvent.message.user){
            binding.titleBinding.titleText.setText(messageEvent.message.user.name);
        } else if (messageEvent.message.group != null) {
            // A group payload updates the stored name and silence setting in place, then redraws
            // the title and icon from them.
            chatGroup.name = messageEvent.message.group.name;
            updateGroupTitle();
            chatGroup.configDisturb = messageEvent.message.group.configDisturb;
            updateMuteIcon();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is also closed so it does not stay up over the next screen.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        AppUtils.hideKeyboard(binding.input);
    }

    @Override
    protected void onDestroy() {

        // Paired with the registrations in onStart.
        EventBus.getDefault().unregister(chatAdapter);
        EventBus.getDefault().unregister(this);

        // Clears the shared current target set in initView and initFromIntentData once this screen
        // closes.
        App.getInstance().currentTargetId = "";

        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The image's original file path is sent as an image message to the current conversation.
        String path = result.getImage().getOriginalPath();
        MessageManager.getInstance().sendImageMessage(targetId,conversationType, Uri.parse(path),this);
    }

    private void handleImageUri(Uri imageUri) {
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means TakePhoto has asked for permissions, so the call is kept and resumed
        // when the result comes in.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingPermissionParam = invokeParam;
        }
        return type;
    }

    /**
     * Set by invoke only while TakePhoto waits for permissions, and read by
     * onRequestPermissionsResult.
     */
    private InvokeParam pendingPermissionParam;

    private void openCamera() {
        // A fresh image Uri is made for each capture, and without one the camera is not opened.
        Uri uri = AppUtils.createImageUri();
        if (uri == null) {
            AppUtils.showToast(R.string.text_error_save_path);
            return;
        }

        // Without the camera permission it is requested first. A grant comes back through
        // onRequestPermissionsResult, which calls openCamera again.
        if (AppUtils.hasPermission(Manifest.permission.CAMERA)) {
            getTakePhotoHelper().onPickFromCapture(uri);
        } else {
            requestCameraPermission();
        }
    }

    private TakePhoto takePhotoHelper;

    private TakePhoto getTakePhotoHelper() {
        if (takePhotoHelper == null) {
            // Created lazily and bound through TakePhotoInvocationHandler with this activity, so
            // the helper's permission checks reach invoke above.
            takePhotoHelper = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhotoHelper;
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
    }

    private void showChatOptions() {
        // The dialog offers blacklisting only when the user is not yet blacklisted. chatUser must
        // be loaded, which holds because only a private chat header wires this dialog.
        boolean addBlacklist = !chatUser.isBlacklist;

        new ChatMoreDialog(this, chatUser.id, chatUser.isFriend, addBlacklist, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                final String code = (String) result;
                // Code "0" opens add-friend, "1" deletes the friend, and any other code blacklists
                // the user.
                if ("0".equals(code)) {
                    openAddFriend();
                } else if ("1".equals(code)) {
                    deleteFriend();
                } else {
                    addToBlacklist();
                }
            }
        }).show();
    }

    private void deleteFriend() {
        showLoading();
        ApiClient.createService().deleteFriend(chatUser.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Void>>(this) {
                    @Override
                    public void onResult(Response<Void> response) {
                        // On success, status 12 with the user's id and an update event with code 0
                        // are posted, then the screen closes. The response body is not checked.
                        StatusEvent event = new StatusEvent(12);
                        event.id = chatUser.id;
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new UpdateDataEvent(0));
                        AppUtils.showToast("好友删除成功");
                        finish();
                    }
                }, new ErrorConsumer(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A photo pick or capture that waited for its permissions goes on once they are granted.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingPermissionParam, this);
        // Only the first permission in the result is checked. An audio grant does nothing further,
        // a camera grant reopens the camera, and an overlay grant is only logged.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                    return;
                } else if (Manifest.permission.CAMERA.equals(permissions[0])) {
                    openCamera();
                } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions[0])) {
                    AppUtils.logMessage("Manifest.permission.SYSTEM_ALERT_WINDOW 权限申请成功");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the TakePhoto helper first, which turns a gallery or camera result
        // into takeSuccess, takeFail or takeCancel.
        getTakePhotoHelper().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
