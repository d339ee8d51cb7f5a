/*
 * Shows the message tab: a conversation list, plus a one-line preview of the newest world-chatroom
 * message. EventBus events drive it. Each incoming MessageEvent updates or adds a conversation in
 * the adapter and then rewrites the list cache, which is keyed per user. When a StatusEvent
 * reports status 8, the fragment fetches the chatroom id, stores it on App, joins the room and
 * loads its history. The history fills recentMessages, which the preview and other subscribers
 * read. Conversations whose sender or group is unknown are resolved through ApiClient before they
 * are added.
 */
package com.raltevel.wishtree.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daimajia.swipe.util.Attributes;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.FragmentMessageBinding;
import com.raltevel.wishtree.adapter.MessageAdapter;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.SimpleMessage;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.widget.CreateGroupDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The chatroom id lives in the App singleton rather than in this fragment, so every click handler
 * reads it fresh and asks for it again when it is still empty.
 */
public class MessageFragment extends BaseFragment<FragmentMessageBinding> {

    /**
     * Holds groups fetched by loadGroupAndAdd, so later group messages for the same target skip
     * the network call; only that method adds to it.
     */
    private List<Group> groups = new ArrayList<>();

    private MessageAdapter messageAdapter;

    /**
     * Both keys are null until initView runs, so initData and the event handlers rely on initView
     * having run first.
     */
    private String messageCacheKey = null;
    private String systemMessageCacheKey = null;

    /**
     * Oldest entry first, newest last, kept at three or fewer by both the history load and the
     * live-message path. The same list object is posted as StatusEvent params, so subscribers see
     * later changes to it.
     */
    private List<SimpleMessage> recentMessages = new ArrayList<>();

    @Override
    public void initView() {
        // Suffixing the user id keeps cached conversations of different accounts apart; App's user
        // must already be set here.
        messageCacheKey = "message_cache_" + App.getInstance().user.id;
        systemMessageCacheKey = "system_message_cache_" + App.getInstance().user.id;
        dataBinding.createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateGroupDialog((BaseActivity) getActivity(), 0, null).show();
            }
        });
        // Placeholder text that stays until showRecentMessages replaces it with a message.
        dataBinding.worldChat.setText("正在获取聊天室消息...");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        // Leaves a 0.5dp gap under every row, which acts as a divider line.
        dataBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = AppUtils.dp2px(0.5f);
            }
        });
        // The adapter gets the cache key as well, and it is created here because initData and
        // every event handler write into it.
        messageAdapter = new MessageAdapter(getActivity(), messageCacheKey);
        // Single mode of the swipe library keeps at most one row swiped open at a time.
        messageAdapter.setMode(Attributes.Mode.Single);
        dataBinding.recyclerView.setAdapter(messageAdapter);
        dataBinding.layoutWorldChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chatroom id the click only starts a new fetch; the user has to tap
                // again once it arrives.
                if (AppUtils.isEmpty(App.getInstance().roomId)) {
                    AppUtils.showToast(R.string.text_request_room_chat_info);
                    fetchChatroomId();
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("roomId", App.getInstance().roomId);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs after fetchChatroomId has stored a room id. The callback's result is cast to a list of
     * IM messages.
     */
    private void loadChatroomHistory() {
        IMService.getChatroomHistoryMessages(App.getInstance().roomId, new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                handleHistory((List<Message>) result);
            }

            // Fills recentMessages up to three entries, refreshes the preview and broadcasts the
            // list with status 10. This fragment's own StatusEvent handlers ignore status 10.
            public void handleHistory(List<Message> history) {
                if (AppUtils.isEmpty(history)) return;
                // Reversing and then prepending keeps the history's order while taking entries
                // from its end, so the last item of history ends up last here, which is where
                // showRecentMessages reads it.
                Collections.reverse(history);
                for (Message message : history) {
                    // Any content other than text, image or voice keeps an empty preview text.
                    String text = "";
                    MessageContent content = message.getContent();
                    if (content instanceof TextMessage) {
                        text = ((TextMessage) content).getContent();
                    } else if (content instanceof ImageMessage) {
                        text = App.getInstance().getString(R.string.text_message_image);
                    } else if (content instanceof HQVoiceMessage) {
                        text = App.getInstance().getString(R.string.text_message_voice);
                    }
                    // The user info comes from the message content, not the message; content
                    // without user info or extra yields null.
                    SimpleMessage sm = toSimpleMessage(content);
                    if (sm != null) {
                        sm.content = text;
                    }
                    // The cap counts entries already in the list too. A null result ends the scan
                    // at that message, so older messages behind it are not taken. Example: history
                    // [a,b,c,d] is reversed to [d,c,b,a], and prepending gives [d], then [c,d],
                    // then [b,c,d], where the loop stops.
                    if (sm == null || recentMessages.size() >= 3) break;
                    recentMessages.add(0, sm);
                }

                // The event below is still posted when nothing was collected, carrying the
                // possibly empty list.
                if (recentMessages.size() > 0) showRecentMessages();

                StatusEvent event = new StatusEvent(10);
                event.params = recentMessages;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Builds a two-part clickable line from the last list entry and puts it in the worldChat view.
     */
    private void showRecentMessages() {
        if (recentMessages.size() <= 0) return;
        // Only the newest entry is shown: the name span covers the name, and the second span the
        // rest, colon included.
        final SimpleMessage sm = recentMessages.get(recentMessages.size() - 1);
        StringBuilder builder = new StringBuilder();
        // A level of zero or less gets no prefix, so the name starts at index 0.
        if (sm.level > 0) {
            builder.append("EH.").append(sm.level).append(" ");
        }
        // Example: level 5, name "Ann", content "hi" gives "EH.5 Ann：hi". Here start is 5, the
        // name span covers [5,8) and the second span covers [8,11).
        int start = builder.length();
        builder.append(sm.name + "：").append(sm.content);
        SpannableString ss = new SpannableString(builder);
        // The name part opens a one-to-one ChatActivity with a User built only from the message's
        // uid and name.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                User user = new User();
                user.id = sm.uid;
                user.name = sm.name;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_blue_color));
            }
        }, start, start + sm.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rest of the line behaves like a click on the world-chat row: it opens the chatroom,
        // or fetches the id first if it is still missing.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (AppUtils.isEmpty(App.getInstance().roomId)) {
                    AppUtils.showToast(R.string.text_request_room_chat_info);
                    fetchChatroomId();
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("roomId", App.getInstance().roomId);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_black_color));
            }
        }, start + sm.name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        dataBinding.worldChat.setMovementMethod(LinkMovementMethod.getInstance());
        dataBinding.worldChat.setText(ss);
    }

    /**
     * Maps IM content to a SimpleMessage with uid, name and level; the caller fills in content.
     */
    private SimpleMessage toSimpleMessage(MessageContent content) {
        UserInfo userInfo = content.getUserInfo();
        if (userInfo == null) return null;
        String extra = content.getUserInfo().getExtra();
        // Content with user info but an empty extra is treated like content without a sender and
        // returns null.
        if (AppUtils.isEmpty(extra)) return null;
        SimpleMessage sm = new SimpleMessage();
        sm.uid = userInfo.getUserId();
        sm.name = userInfo.getName();
        // optInt gives 0 when "level" is absent. A malformed extra is only logged, and level keeps
        // its default value.
        try {
            JSONObject extraJson = new JSONObject(extra);
            sm.level = extraJson.optInt("level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sm;
    }

    @Override
    public void initData() {
        // The cached list is read off the main thread and then appended to the adapter on the UI
        // thread, because views may only be touched there.
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                final List<com.raltevel.wishtree.bean.Message> cached = (List<com.raltevel.wishtree.bean.Message>) AppUtils.getData(messageCacheKey);
                if (AppUtils.isEmpty(cached)) return;
                // The fragment may have been detached while the cache was read; it then has no
                // activity and nothing to show the list in.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll appends after whatever the adapter already holds, so events
                        // handled before the cache load finishes stay in front of the cached
                        // entries.
                        messageAdapter.getMessages().addAll(cached);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        // Unlike the list, the system message is read from cache on the calling thread.
        com.raltevel.wishtree.bean.Message systemMessage = (com.raltevel.wishtree.bean.Message) AppUtils.getData(systemMessageCacheKey);
        if (systemMessage != null) {
            messageAdapter.setSystemMessage(systemMessage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from the first onStart until onDestroy. The check avoids registering
        // a second time on later starts, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The branches are checked in order: id -1, then type 2, then id 0,
     * then a regular conversation update or insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(MessageEvent event) {
        // An id of -1 replaces the system-message slot and caches it; it never enters the
        // conversation list.
        if (event.message.id == -1) {
            com.raltevel.wishtree.bean.Message msg = event.message;
            messageAdapter.setSystemMessage(msg);
            AppUtils.saveData(systemMessageCacheKey, msg);
            return;
        }

        if (event.message.type == 2) {
            //更新最近3条聊天室消息
            if (recentMessages.size() >= 3) {
                // Dropping the oldest before appending keeps the list at three. Example: [a,b,c]
                // plus d gives [b,c,d].
                recentMessages.remove(0);
            }
            SimpleMessage sm = new SimpleMessage();
            sm.uid = event.message.user.id;
            sm.name = event.message.user.name;
            sm.level = event.message.level;
            sm.content = event.message.newMessage;
            recentMessages.add(sm);
            showRecentMessages();
            // The same status-10 broadcast as after a history load, so listeners get the live list
            // either way.
            StatusEvent statusEvent = new StatusEvent(10);
            statusEvent.params = recentMessages;
            EventBus.getDefault().post(statusEvent);
            return;
        }

        if (event.message.id == 0) {
            //用户或群资料发生了改变
            if (event.message.user != null) {
                // Every conversation with this user id gets the new name. The avatar is only
                // overwritten when the event carries one.
                List<com.raltevel.wishtree.bean.Message> messages = messageAdapter.getMessages();
                String id = event.message.user.id;
                for (com.raltevel.wishtree.bean.Message m : messages) {
                    if (m.user != null && m.user.id.equals(id)) {
                        m.user.name = event.message.user.name;
                        if (!AppUtils.isEmpty(event.message.user.profile)) {
                            m.user.profile = event.message.user.profile;
                        }
                    }
                }
                messageAdapter.notifyDataSetChanged();
            } else if (event.message.group != null) {
                List<com.raltevel.wishtree.bean.Message> messages = messageAdapter.getMessages();
                String id = event.message.group.id;
                for (com.raltevel.wishtree.bean.Message m : messages) {
                    if (m.group != null && m.group.id.equals(id)) {
                        m.group.name = event.message.group.name;
                        m.isSilence = event.message.isSilence;
                    }
                }
                messageAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Without a break the last conversation with the same targetId wins when there are
        // duplicates.
        com.raltevel.wishtree.bean.Message existMessage = null;
        List<com.raltevel.wishtree.bean.Message> messages = messageAdapter.getMessages();
        for (com.raltevel.wishtree.bean.Message message : messages) {
            if (message.targetId.equals(event.message.targetId)) {
                existMessage = message;
            }
        }
        // Example: unread count 2, a message from someone else, a target not currently open, not
        // silenced, gives 3. If the chat is open or silenced it becomes 0 instead.
        if (existMessage != null) {
            if (!AppUtils.isEmpty(event.message.newMessage)) {
                existMessage.newMessage = event.message.newMessage;
            }
            existMessage.receiveTime = event.message.receiveTime;
            if (event.message.user != null && existMessage.user != null) {
                existMessage.user.name = event.message.user.name;
                existMessage.user.profile = event.message.user.profile;
            }
            if (event.message.group != null && existMessage.group != null) {
                existMessage.group.name = event.message.group.name;
                existMessage.group.groupAvatar = event.message.group.groupAvatar;
                existMessage.isSilence = event.message.isSilence;
            }

            if (!event.message.fromMySelf) {
                existMessage.unReadCount++;
            }

            //看过的不计入未读消息
            if (!AppUtils.isEmpty(App.getInstance().currentTargetId)) {
                if (event.message.targetId.equals(App.getInstance().currentTargetId)) {
                    existMessage.unReadCount = 0;
                }
            }

            //免打扰不计入消息数
            if (existMessage.isSilence) existMessage.unReadCount = 0;
            AppUtils.logMessage("count=" + existMessage.unReadCount);
            messageAdapter.addMessage(existMessage);
            // The whole adapter list is rewritten under the key after each update, so the cache
            // follows the list's current order.
            AppUtils.removeData(messageCacheKey);
            AppUtils.saveData(messageCacheKey, messageAdapter.getMessages());
        } else {
            // A new conversation starts from the event's own unReadCount, raised by one for
            // messages not sent by this user.
            if (!event.message.fromMySelf && event.message.type != 2) {
                event.message.unReadCount++;
            }
            if (event.message.type == 0) {
                // Without user info the targetId is used as the user id to fetch the sender, and
                // the conversation appears only when that request succeeds.
                if (event.message.user != null) {
                    messageAdapter.addMessage(event.message);
                } else {
                    loadSenderAndAdd(event.message);
                }
            } else if (event.message.type == 1) {
                //群聊
                for (Group group : groups) {
                    // A cached group is attached and the list saved right away; otherwise
                    // loadGroupAndAdd does the same work after a request. Types other than 0 and 1
                    // are not added.
                    if (group.id.equals(event.message.targetId)) {
                        event.message.group = group;
                        messageAdapter.addMessage(event.message);
                        AppUtils.saveData(messageCacheKey, messageAdapter.getMessages());
                        return;
                    }
                }
                loadGroupAndAdd(event.message);
            }
        }
    }


    /**
     * Every StatusEvent goes to both StatusEvent subscribers; this one acts on status 6 and 12
     * only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusChange(StatusEvent event) {
        if (event.status == 6) {
            // The id and value go to the adapter unchanged, and the new order is then persisted.
            messageAdapter.moveConversationToTop(event.id, event.value);
            AppUtils.saveData(messageCacheKey, messageAdapter.getMessages());
        } else if (event.status == 12) {
            List<com.raltevel.wishtree.bean.Message> messages = messageAdapter.getMessages();
            com.raltevel.wishtree.bean.Message existMessage = null;
            for (com.raltevel.wishtree.bean.Message message : messages) {
                if (message.targetId.equals(event.id)) {
                    existMessage = message;
                    break;
                }
            }
            if (existMessage != null) {
                messageAdapter.removeMessage(existMessage);
            }
        }
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, where the
     * adapter and cache are updated.
     */
    private void loadSenderAndAdd(final com.raltevel.wishtree.bean.Message message) {
        ApiClient.createService()
                .getUserInfo(message.targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<User>>(this) {
                               @Override
                               public void onResult(Response<User> response) {
                                   // response.data is attached as is, with no null check.
                                   message.user = response.data;
                                   messageAdapter.addMessage(message);
                                   AppUtils.removeData(messageCacheKey);
                                   AppUtils.saveData(messageCacheKey, messageAdapter.getMessages());
                               }
                           }
                        , new ErrorConsumer(this));
    }

    /**
     * Works like loadSenderAndAdd, and also records the group so later messages for it skip the
     * request.
     */
    private void loadGroupAndAdd(final com.raltevel.wishtree.bean.Message message) {
        ApiClient.createService()
                .getGroupInfo(message.targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<Group>>(this) {
                               @Override
                               public void onResult(Response<Group> response) {
                                   message.group = response.data;
                                   messageAdapter.addMessage(message);
                                   groups.add(response.data);
                                   AppUtils.removeData(messageCacheKey);
                                   AppUtils.saveData(messageCacheKey, messageAdapter.getMessages());
                               }
                           }
                        , new ErrorConsumer(this));
    }

    /**
     * Status 8 is the only trigger in this fragment that fetches the chatroom id without a user
     * tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedConnectIMSuccess(StatusEvent event) {
        if (event.status == 8) {
            fetchChatroomId();
        }
    }

    /**
     * On success this stores the room id globally, joins the room and loads its history. Join and
     * history load start together and do not wait for each other.
     */
    private void fetchChatroomId() {
        ApiClient.createService()
                .getWorldChatRoomInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this) {
                               @Override
                               public void onResult(Response<String> response) {
                                   // Every later step reads the id from App, so it is stored
                                   // before either call.
                                   App.getInstance().roomId = response.data;
                                   joinChatroom();
                                   loadChatroomHistory();
                               }
                           }
                        , new ErrorConsumer(this));
    }

    private void joinChatroom() {
        // An empty id from the server leads straight to another fetch. Fetch and join then keep
        // calling each other until a non-empty id arrives.
        if (AppUtils.isEmpty(App.getInstance().roomId)) {
            AppUtils.showToast("从服务器获取世界聊天ID失败");
            fetchChatroomId();
            return;
        }
        IMService.joinChatRoom(App.getInstance().roomId, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                handleJoinResult((Boolean) result);
            }

            public void handleJoinResult(Boolean result) {
                AppUtils.logMessage("加入世界聊天:" + result);
                // A failed join retries every second through the row view's handler, with no
                // limit, until one reports true.
                if (!result) {
                    // 加入失败时一秒后重试
                    dataBinding.layoutWorldChat.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinChatroom();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * The hint can arrive before the fragment is attached, so the activity is checked before the
     * status bar is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showStatusBar();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and is ended in onPause under the same page name, so the
        // two calls must keep matching names.
        MobclickAgent.onPageStart("message_fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("message_fragment");
    }

    /**
     * The layout must match the generated FragmentMessageBinding that dataBinding is typed to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }
}
