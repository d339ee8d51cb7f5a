/*
 * Adapts a list of messaging-library Message objects to a RecyclerView chat screen with three row
 * kinds: group notices, the user's own messages and other people's messages. Rows enter through
 * prependMessages for older pages, addMessage for new ones, and the EventBus subscriber
 * onReceivedMessageResult. That subscriber filters events by targetId, updates the send status of
 * pending own rows and posts a summary MessageEvent for the message list. After list changes,
 * refreshSenderInfo copies the newest sender's name and portrait onto that sender's older rows.
 * bindMessage dispatches on holder type to renderBubble for text, image and voice, or to span
 * builders for notices and wish texts; bindListener must run before any event passes the target
 * filter.
 */
package com.raltevel.wishtree.adapter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbera.wishtree.emoji.DisplayUtils;
import com.zenbera.wishtree.emoji.widget.EmojiTextView;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.CustomMessageBinding;
import com.raltevel.wishtree.databinding.ItemChatMeBinding;
import com.raltevel.wishtree.databinding.ItemChatOtherBinding;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.MessageResultEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.CustomMessage;
import com.raltevel.wishtree.im.GroupConfirmContent;
import com.raltevel.wishtree.im.MessageManager;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.media.VoiceHelper;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.ConfirmJoinActivity;
import com.raltevel.wishtree.ui.FriendInfoActivity;
import com.raltevel.wishtree.ui.MainActivity;
import com.raltevel.wishtree.widget.ImageDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its rows in the inherited items list and uses the inherited context; both come from
 * BaseAdapter, and this class only decides ordering, row kind and rendering.
 */
public class ChatAdapter extends BaseAdapter<Message, RecyclerView.ViewHolder> {
    /**
     * The three view-type values are produced by getItemViewType and read back by
     * createMessageViewHolder, where any value other than 1 or 3 yields the other-message holder.
     */
    private int viewTypeMe = 1;
    private int viewTypeOther = 2;
    private int viewTypeCustom = 3;
    private int pinkColor;
    /**
     * Filled only by addUsers and addUser and read only by findUser; binding rows never consults
     * it.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Conversation id shown by this adapter; onReceivedMessageResult drops events for any other
     * id, and isGroupEventForTarget compares notice payloads against it.
     */
    private String targetId = "";
    /**
     * Receives null after plain updates, or an Integer pixel height when a freshly sent image is
     * appended; it is dereferenced without a null check, so it must be bound first.
     */
    private ResultCallback<Integer> resultCallback;
    /**
     * Pattern for times on another day of the current year; fullTimeFormat adds the year for times
     * in other years.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Fallback portrait and name for other-side rows whose message carries no UserInfo; set by the
     * constructor or by the first setUserInfo call with a non-empty current value.
     */
    private String userProfile, userName;
    private ChatActivity activity;
    private LayoutInflater inflater;


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Message message) {
        // The cast holds because createViewHolder only ever returns BaseViewHolder subclasses from
        // createMessageViewHolder.
        bindMessage((BaseViewHolder) holder, message);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(int viewType) {
        return createMessageViewHolder(viewType);
    }

    public ChatAdapter(ChatActivity activity, String targetId) {
        super(activity);
        this.targetId = targetId;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        pinkColor = activity.getResources().getColor(R.color.main_pink_color);
        // Only when the digest of targetId equals this fixed value are the stored profile and name
        // loaded as the fallback; otherwise both stay null until setUserInfo supplies them.
        if ("25d55ad283aa400af464c76d713c07ad".equals(AppUtils.md5(targetId))) {
            userProfile = (String) AppUtils.getData("user_profile");
            userName = (String) AppUtils.getData("user_name");
        }
    }


    /**
     * Mutates the caller's list by removing rows already shown, then inserts the remainder as one
     * block whose position is chosen from the first incoming message's sent time. Returns the last
     * inserted message only when nothing was a duplicate, and null for a null, empty or fully
     * duplicate page.
     */
    public Message prependMessages(List<Message> list) {
        if (AppUtils.isEmpty(list)) {
            return null;
        }
        // Size is taken before deduplication so that noneRepeated can tell whether removeAll
        // dropped anything.
        int oldSize = list.size();
        // Duplicates are judged by Message equality through removeAll; a page that becomes empty
        // here is fully known and nothing is inserted.
        list.removeAll(items);
        if (AppUtils.isEmpty(list)) {
            return null;
        }
        int newSize = list.size();

        boolean noneRepeated = oldSize == newSize;

        // 找到插入的位置
        Message firstIncoming = list.get(0);
        // minIndex stays 0 when no shown message is older than the first incoming one, so the page
        // goes to the top; otherwise the page goes right after the nearest older one.
        int minIndex = 0;
        // Starting at Long.MAX_VALUE lets the first shown message older than the incoming one win
        // immediately. Example: shown sent times 100, 200, 300 and an incoming first time of 250:
        // i=0 gives delta 150 and minIndex 1, i=1 gives delta 50 and minIndex 2, i=2 is newer and
        // skipped, so the page goes at index 2.
        long delta = Long.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            Message item = items.get(i);
            if (item.getSentTime() < firstIncoming.getSentTime()) {
                // Math.min keeps deltaI no larger than delta, and the strict comparison below
                // leaves the earlier index in place when two shown messages are equally close.
                long deltaI = Math.min(firstIncoming.getSentTime() - item.getSentTime(), delta);
                if (deltaI < delta) {
                    minIndex = i + 1;
                    delta = deltaI;
                }
            }
        }

        // Only the start position is computed; the page keeps its own internal order and is not
        // merged message by message.
        items.addAll(minIndex, list);
        notifyItemRangeInserted(minIndex, list.size());
        // Runs after insertion because refreshSenderInfo reads the last row, which a prepend in
        // the middle of the list does not change.
        refreshSenderInfo();
        if (noneRepeated) {
            // 没有重复消息时返回最后一条
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Each call inflates a fresh layout for the requested row kind; the own and other holders also
     * set their container background in their constructors.
     */
    public BaseViewHolder createMessageViewHolder(int viewType) {
        if (viewType == viewTypeCustom) {
            return new CustomMessageViewHolder(inflateView(R.layout.item_custom_message));

        } else if (viewType == viewTypeMe) {
            return new SelfMessageViewHolder(inflateView(R.layout.item_chat_me));

        } else {
            return new OtherMessageViewHolder(inflateView(R.layout.item_chat_other));
        }
    }


    /**
     * The notice check comes first, so a notice sent by the current user still renders as a notice
     * row; the current user's id must be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = items.get(position);

        if (message.getContent() instanceof CustomMessage) {
            // 群聊通知类消息
            return viewTypeCustom;

        } else if (App.getInstance().user.id.equals(message.getSenderUserId())) {
            // 自己发的消息
            return viewTypeMe;

        } else {
            // 别人的消息
            return viewTypeOther;
        }
    }


    /**
     * Appends at the end and notifies one insertion, so the new row becomes the newest one that
     * refreshSenderInfo reads.
     */
    public void addMessage(Message message) {
        items.add(message);
        notifyItemInserted(items.size() - 1);
        refreshSenderInfo();
    }

    /**
     * Expects a CustomMessage content; it is true only for notice types 1105 to 1110, which are
     * the types bindMessage renders, and only when the payload's targetId matches this adapter's.
     */
    private boolean isGroupEventForTarget(Message message) {
        CustomMessage msg = (CustomMessage) message.getContent();
        int type = msg.content.type;
        AppUtils.logMessage(msg.content.toString());
        return (type == 1105 ||
                type == 1106 ||
                type == 1107 ||
                type == 1108 ||
                type == 1109 ||
                type == 1110

        ) && msg.content.targetId.equals(targetId);
    }


    /**
     * EventBus delivers on the main thread, so every list mutation and notify call in this handler
     * runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessageResult(MessageResultEvent result) {
        // A notice for another target or of an unrendered type is dropped before anything else,
        // including the message-list update.
        if (result.message.getContent() instanceof CustomMessage) {
            // 群聊自定义消息
            if (!isGroupEventForTarget(result.message)) {
                return;
            }
        }

        // An own message reported as SENT but still carrying id 0 receives an id from its sent
        // time, so the check below sees a non-zero id; the narrowing cast keeps only the low 32
        // bits, so that id can be negative.
        if (App.getInstance().user.id.equals(result.message.getSenderUserId()) &&
                result.message.getSentStatus() == Message.SentStatus.SENT
                && result.message.getMessageId() == 0) {
            result.message.setMessageId((int) result.message.getSentTime());
        }
        // Received messages reach the message page through IMService; only own ones go from here.
        if (result.message.getMessageId() != 0 && App.getInstance().user.id.equals(result.message.getSenderUserId())) {
            // 更新消息列表
            postMessageEvent(result);
        }
        AppUtils.logMessage("adapter收到的消息：" + result);
        // 如果不是自己的聊天页面，不处理
        String messageTargetId = result.message.getTargetId();
        if (result.message.getContent() instanceof CustomMessage) {
            messageTargetId = ((CustomMessage) result.message.getContent()).content.targetId;
        }
        // Events for other conversations stop here, after the message-list update above has
        // already been posted.
        if (!messageTargetId.equals(targetId)) {
            return;
        }
        // Messages from others are appended. Their user-info extra is first copied onto that
        // sender's older non-notice rows so tags and level stay consistent (call records, written
        // locally, carry no user info).
        if (!result.message.getSenderUserId().equals(App.getInstance().user.id)) {
            // 更新该发送者旧消息的扩展用户信息
            for (int i = 0; i < items.size(); i++) {
                // The extra is copied only when both the older row and the new message carry
                // UserInfo; notice rows are skipped because their content has no meaningful sender
                // info.
                Message item = items.get(i);
                if (item.getSenderUserId().equals(result.message.getSenderUserId())
                        && !(item.getContent() instanceof CustomMessage)
                        && item.getContent().getUserInfo() != null && result.message.getContent().getUserInfo() != null) {
                    item.getContent().getUserInfo().setExtra(
                            result.message.getContent().getUserInfo().getExtra()
                    );
                }
            }
            // 接收的其他人消息
            addMessage(result.message);
            // Other people's messages always reach the callback with null, so no height is
            // reported for their images.
            resultCallback.onResult(null);
            // addMessage has already refreshed once; this second call sees the same last row and
            // finds nothing new to change.
            refreshSenderInfo();
            return;
        } else {
            // 自己刚发送的消息的回调
            int position = 0;
            // Own rows are matched by their non-empty extra string, and the first match wins; rows
            // with an empty extra never match. A blacklisted conversation forces FAILED so the
            // failure icon appears, and otherwise the reported status is copied and only that row
            // is rebound.
            for (Message item : items) {
                if (!AppUtils.isEmpty(item.getExtra()) && item.getExtra().equals(result.message.getExtra())) {
                    if (activity.isBlackList()) {
                        AppUtils.showToast("你已经拉该用户");
                        item.setSentStatus(Message.SentStatus.FAILED);
                    } else {
                        item.setSentStatus(result.message.getSentStatus());
                    }
                    notifyItemChanged(position);
                    resultCallback.onResult(null);
                    return;
                }
                position++;
            }
        }

        // 刚发的消息
        this.addMessage(result.message);
        // For a fresh image, only the bounds are decoded (inJustDecodeBounds), and the height the
        // bubble will take is reported. Width is capped at a quarter of the screen for portrait or
        // square images and a third for landscape ones.
        if (result.message.getContent() instanceof ImageMessage) {
            // Requires a local URI, because decoding only reads the file's bounds. Example with a
            // 1080 px wide screen: a 600x800 image has ratio 0.75 and is portrait, so maxWidth is
            // 270 and the reported height is 360; an 800x600 image has ratio about 1.33 and
            // maxWidth 360, giving 270.
            ImageMessage imageMessage = (ImageMessage) result.message.getContent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageMessage.getLocalUri().getPath(), options);
            float ratio = options.outWidth * 1.0f / options.outHeight;
            int maxWidth;
            if (options.outWidth <= options.outHeight) {
                maxWidth = AppUtils.getScreenSize().x / 4;
            } else {
                maxWidth = AppUtils.getScreenSize().x / 3;
            }
            resultCallback.onResult((int) (maxWidth / ratio));
        } else {
            resultCallback.onResult(null);
        }


    }

    /**
     * Reads the last row as the newest one and returns early when that row is the user's own, is a
     * notice, or carries no UserInfo. It expects at least one row, since it indexes items.size() -
     * 1 without a check.
     */
    private void refreshSenderInfo() {
        if (App.getInstance().user.id.equals(items.get(items.size() - 1).getSenderUserId()) ||
                items.get(items.size() - 1).getContent() instanceof CustomMessage) {
            return;
        }
        if (items.get(items.size() - 1).getContent().getUserInfo() == null) {
            return;
        }
        String name = items.get(items.size() - 1).getContent().getUserInfo().getName();
        Uri uri = items.get(items.size() - 1).getContent().getUserInfo().getPortraitUri();
        boolean needRefresh = false;
        for (int i = 0; i < items.size(); i++) {
            Message item = items.get(i);
            // 用最新的昵称和头像更新该发送者的旧消息
            if (item != items.get(items.size() - 1) && item.getSenderUserId().equals(items.get(items.size() - 1).getSenderUserId())
                    && item.getContent().getUserInfo() != null) {
                String oldName = item.getContent().getUserInfo().getName();
                Uri oldUri = item.getContent().getUserInfo().getPortraitUri();
                // Rows that already hold the same name and portrait are skipped, so a full rebind
                // happens only when some row really changed; Objects.equals allows null portraits,
                // but the name is expected to be non-null.
                if (name.equals(oldName) && Objects.equals(uri, oldUri)) {
                    continue;
                }
                item.getContent().getUserInfo().setName(name);
                item.getContent().getUserInfo().setPortraitUri(uri);
                needRefresh = true;
            }
        }
        if (needRefresh) {
            // A full rebind is used because the updated rows can sit anywhere in the list.
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the app-level summary posted for the conversation list. The type is 0 for private, 1
     * for group and 2 for everything else, chatrooms included. A user is attached for private
     * chats only when the info is not the current user's own, and for chatrooms whenever info is
     * present.
     */
    private void postMessageEvent(MessageResultEvent result) {
        Message message = result.message;
        String messageTargetId = message.getTargetId();
        int type = 2;
        User user = null;
        // 更新用户信息
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            type = 0;
            UserInfo userInfo = result.message.getContent().getUserInfo();
            if (userInfo != null && !App.getInstance().user.id.equals(userInfo.getUserId())) {
                user = new User();
                user.id = userInfo.getUserId();
                user.name = userInfo.getName();
                user.profile = userInfo.getPortraitUri().toString();
            }
        } else if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            type = 1;
        } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            UserInfo userInfo = result.message.getContent().getUserInfo();
            if (userInfo != null) {
                user = new User();
                user.id = userInfo.getUserId();
                user.name = userInfo.getName();
                user.profile = userInfo.getPortraitUri().toString();
            }
        }

        com.raltevel.wishtree.bean.Message entry = new com.raltevel.wishtree.bean.Message(message.getMessageId(), messageTargetId, type);
        // Text content is copied verbatim, image and voice get localized placeholder strings, and
        // any other content kind leaves newMessage at its default.
        if (message.getContent() instanceof TextMessage) {
            entry.newMessage = ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            entry.newMessage = App.getInstance().getString(R.string.text_message_image);
        } else if (message.getContent() instanceof HQVoiceMessage) {
            entry.newMessage = App.getInstance().getString(R.string.text_message_voice);
        }
        // 读取用户等级
        try {
            // The level is read from the "level" key of the UserInfo extra JSON, with optInt
            // giving 0 when the key is absent. Missing user info or an unparsable extra is caught
            // here, which leaves the level at its default.
            JSONObject object = new JSONObject(message.getContent().getUserInfo().getExtra());
            entry.level = object.optInt("level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        entry.user = user;

        // The received time is preferred and the sent time is the fallback; when both are zero,
        // receiveTime keeps its default.
        if (message.getReceivedTime() != 0) {
            entry.receiveTime = message.getReceivedTime();
        } else if (message.getSentTime() != 0) {
            entry.receiveTime = message.getSentTime();
        }
        entry.fromMySelf = App.getInstance().user.id.equals(message.getSenderUserId());
        EventBus.getDefault().post(new MessageEvent(entry));
    }

    /**
     * Needs no setup of its own; bindMessage fills its content text and resets its layout params
     * on every bind.
     */
    class CustomMessageViewHolder extends BaseViewHolder<CustomMessageBinding> {

        CustomMessageViewHolder(View itemView) {
            super(itemView);
        }

    }

    class SelfMessageViewHolder extends BaseViewHolder<ItemChatMeBinding> {
        SelfMessageViewHolder(View itemView) {
            super(itemView);
            // This pink rounded background is only the initial state, because renderBubble
            // replaces the container's background on each bind.
            binding.container.setBackground(AppUtils.createGradientDrawable(pinkColor, pinkColor, 3.0F));
        }
    }

    class OtherMessageViewHolder extends BaseViewHolder<ItemChatOtherBinding> {
        OtherMessageViewHolder(View itemView) {
            super(itemView);
            binding.container.setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 3.0F));
        }
    }

    /**
     * Performs a linear scan of the cached users and returns the first whose id equals userId, or
     * null; userId must be non-null because equals is called on it.
     */
    public User findUser(String userId) {
        AppUtils.logMessage("user size=" + users.size());

        for (User user : users) {
            if (userId.equals(user.id)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Only takes effect while no fallback profile is set, so the first non-empty value, whether
     * from the constructor or from here, sticks. The full rebind lets other-side rows without
     * UserInfo pick the values up.
     */
    public void setUserInfo(String userProfile, String userName) {
        if (AppUtils.isEmpty(this.userProfile)) {
            this.userProfile = userProfile;
            this.userName = userName;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Returns -1 for an empty list and otherwise the id of the top row, which is where prepended
     * pages end up when no shown message is older.
     */
    public int getFirstMessageId() {
        if (AppUtils.isEmpty(items)) {
            return -1;
        }
        return items.get(0).getMessageId();
    }

    public void bindMessage(BaseViewHolder holder, Message message) {
        if (holder instanceof CustomMessageViewHolder) {
            CustomMessageViewHolder viewHolder = (CustomMessageViewHolder) holder;
            // Notice rows are given full width and wrapped height on every bind, replacing
            // whatever params the inflated root had.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.binding.getRoot().setLayoutParams(params);
            CustomMessage customMessage = (CustomMessage) message.getContent();
            int type = customMessage.content.type;
            if (type == 1105) {
                // 请求加群消息
                renderGroupInvite(viewHolder.binding.content, JSON.parseObject(customMessage.content.data, GroupConfirmContent.class));

            } else if (type == 1110) {
                // 邀请入群消息
                renderGroupInvited(viewHolder.binding.content, JSON.parseObject(customMessage.content.data, GroupConfirmContent.class));
            } else if (type == 1106 || type == 1109) {
                // 单个成员的变动通知
                User user = JSON.parseObject(customMessage.content.data, User.class);
                // A single user is wrapped in a list so renderMemberChange handles single-member
                // and multi-member notices the same way.
                List<User> users = new ArrayList<>();
                users.add(user);
                renderMemberChange(viewHolder.binding.content, users, type);

            } else if (type == 1107 || type == 1108) {
                // 多个成员的变动通知
                List<User> users = JSON.parseArray(customMessage.content.data, User.class);
                renderMemberChange(viewHolder.binding.content, users, type);
            }

        } else if (holder instanceof SelfMessageViewHolder) {
            SelfMessageViewHolder viewHolder = (SelfMessageViewHolder) holder;
            ImageLoader.loadProfileImage(App.getInstance().user.profile, viewHolder.binding.profile);
            viewHolder.binding.nickName.setText(App.getInstance().user.name);
            // Own rows prefer the received time and fall back to the sent time; when both are
            // zero, the time view is not set.
            if (message.getReceivedTime() != 0) {
                viewHolder.binding.time.setText(formatTime(message.getReceivedTime()));
            } else if (message.getSentTime() != 0) {
                viewHolder.binding.time.setText(formatTime(message.getSentTime()));
            }

            renderBubble(viewHolder.binding.container, message, true);

            // Own rows always show the current user's tags from the App instance rather than tags
            // carried in the message.
            renderUserTags(App.getInstance().user.userTags, viewHolder.binding.tag, viewHolder.binding.tagContainer);

            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                // 显示发送失败
                viewHolder.binding.iconSendFailed.setVisibility(View.VISIBLE);
                viewHolder.binding.iconSendFailed.setBackgroundResource(R.mipmap.icon_send_failed);
            } else {
                viewHolder.binding.iconSendFailed.setVisibility(View.GONE);

            }
            // The listener is replaced on each bind and captures this row's message. A tap does
            // nothing for a blacklisted conversation or an already SENT message; otherwise it
            // resends through MessageManager and hides the icon at once. The context must be a
            // BaseActivity.
            viewHolder.binding.iconSendFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.isBlackList()) {
                        // 黑名单账户，不重发
                        return;
                    }
                    if (message.getSentStatus() == Message.SentStatus.SENT) {
                        // 已经发送成功了
                        return;
                    }
                    MessageManager.getInstance().sendMessage(message, (BaseActivity) context);

                    viewHolder.binding.iconSendFailed.setVisibility(View.GONE);
                }
            });


        } else if (holder instanceof OtherMessageViewHolder) {
            OtherMessageViewHolder viewHolder = (OtherMessageViewHolder) holder;
            UserInfo userInfo = message.getContent().getUserInfo();

            // Other people's rows show only the sent time, unlike own rows, which prefer the
            // received time.
            viewHolder.binding.time.setText(formatTime(message.getSentTime()));
            // Tags come from a "userTags" JSON array in the user-info extra. Parse failures are
            // swallowed; the tag views are cleared first, so a sender without tags shows none.
            renderUserTags(null, viewHolder.binding.tag, viewHolder.binding.tagContainer);
            try {
                JSONObject object = new JSONObject(userInfo.getExtra());
                if (object.has("userTags")) {
                    renderUserTags(JSON.parseArray(object.optString("userTags"), Integer.class), viewHolder.binding.tag, viewHolder.binding.tagContainer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 设置用户头像和昵称
            if (userInfo != null) {
                AppUtils.logMessage("对方头像为:" + userInfo.getPortraitUri());
                // A null portrait URI is passed to the loader as null rather than as a string.
                ImageLoader.loadChatImage(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString(), viewHolder.binding.profile);
                viewHolder.binding.nickName.setText(userInfo.getName());
            } else {
                // With no UserInfo on the message, the fallback profile and name are used only
                // when a profile has been set; otherwise the avatar and name views are left
                // unchanged.
                if (!AppUtils.isEmpty(userProfile)) {
                    ImageLoader.loadChatImage(userProfile, viewHolder.binding.profile);
                    viewHolder.binding.nickName.setText(userName);
                }
            }
            renderBubble(viewHolder.binding.container, message, false);

            viewHolder.binding.profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到详情
                    openFriendInfo(message.getSenderUserId());
                }
            });
        }

    }

    /**
     * Produces one of three forms: the full year pattern for another year, hour and minute for the
     * current day, and month-day plus time for other days. Month and day are compared only after
     * the years match.
     */
    private String formatTime(long time) {
        Calendar origin = Calendar.getInstance();
        origin.setTime(new Date(time));

        Calendar target = Calendar.getInstance();

        if (origin.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
            //不是同一年
            return fullTimeFormat.format(new Date(time));
        }
        if (origin.get(Calendar.MONTH) == target.get(Calendar.MONTH) && origin.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
            //同一天
            StringBuilder sb = new StringBuilder(origin.get(Calendar.HOUR_OF_DAY) + ":");
            if (origin.get(Calendar.MINUTE) < 10) {
                sb.append("0");
                sb.append(origin.get(Calendar.MINUTE));
            } else {
                sb.append(origin.get(Calendar.MINUTE));
            }
            return sb.toString();
        } else {
            //不是同一天
            return timeFormat.format(new Date(time));
        }
    }

    /**
     * Clears the container first because the views are recycled. No tags hides the single icon,
     * one tag shows it, and two or more add one 41x12 dp image per tag with a 6 dp right gap. The
     * container's params must be RelativeLayout params, and only the first two cases reset its top
     * margin to 0.
     */
    private void renderUserTags(List<Integer> tags, ImageView tagsImage, LinearLayout tagContainer) {
        tagContainer.removeAllViews();

        // 渲染用户标签
        if (AppUtils.isEmpty(tags)) {
            // 没有标签
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            tagContainer.setLayoutParams(layoutParams);
            tagsImage.setVisibility(View.GONE);
        } else if (tags.size() == 1) {
            // 一个标签
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            tagContainer.setLayoutParams(layoutParams);
            tagsImage.setVisibility(View.VISIBLE);
            tagsImage.setImageResource(getUserTagIcon(tags.get(0)));
        } else {
            tagsImage.setVisibility(View.GONE);

            // 多个标签
            for (int tag : tags) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(AppUtils.dp2px(41.0F), AppUtils.dp2px(12.0F));
                tagParams.rightMargin = AppUtils.dp2px(6.0F);
                imageView.setLayoutParams(tagParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(getUserTagIcon(tag));
                tagContainer.addView(imageView);
            }
        }

    }

    /**
     * Tags 0, 1 and 2 have their own icons, and every other value, negative ones included, maps to
     * the tag3 icon.
     */
    private int getUserTagIcon(int tag) {
        int image;
        if (tag == 0) {
            image = R.mipmap.icon_user_tag0;
        } else if (tag == 1) {
            image = R.mipmap.icon_user_tag1;
        } else if (tag == 2) {
            image = R.mipmap.icon_user_tag2;
        } else {
            image = R.mipmap.icon_user_tag3;
        }
        return image;
    }

    /**
     * Joins the names with commas inside quotes and then appends the text for the type. For
     * example, names A and B with type 1108 give "A,B" followed by the join text. deleteCharAt
     * drops the trailing comma, and an empty list would delete the opening quote instead.
     */
    private void renderMemberChange(TextView view, List<User> users, int type) {
        StringBuilder sb = new StringBuilder("\"");
        for (User user : users) {
            sb.append(user.name);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("\"");
        if (type == 1106) {
            // 成员退群
            sb.append("已退群");
        } else if (type == 1107) {
            // 被群主移出群
            sb.append("已被群主移出群");
        } else if (type == 1108) {
            // 群成员加入
            sb.append("加入群");
        } else if (type == 1109) {
            // 成为新群主
            sb.append("已成为新群主");
        }
        view.setText(sb.toString());
    }

    /**
     * The friend page receives the user id under the "uid" extra; both the name links and the
     * avatar taps route through here.
     */
    private void openFriendInfo(String uid) {
        Intent intent = new Intent(context, FriendInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Builds a quote, the requester's name, a quote, the invite text with the member count, and
     * then the three-character confirm link. For example, the name "Al" puts the blue clickable
     * name at indices 1 to 3, and the last three characters become the green confirm span.
     */
    private void renderGroupInvite(TextView view, GroupConfirmContent content) {
        int inviteColor = context.getResources().getColor(R.color.input_hint_color);
        int nameColor = context.getResources().getColor(R.color.text_blue_color);
        int confirmColor = Color.parseColor("#4CD964");
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(content.reqUser.name).append("\"").append("想邀请").append(content.reqMembers.size()).append("位朋友入群，去确认");

        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(new ForegroundColorSpan(inviteColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(nameColor), 1, content.reqUser.name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(inviteColor), content.reqUser.name.length() + 1, sb.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(confirmColor), sb.length() - 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colouring in updateDrawState keeps the clickable name blue, with the default underline;
        // the confirm span below turns its underline off.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(nameColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openFriendInfo(content.reqUser.id);
            }
        }, 1, content.reqUser.name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(confirmColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, ConfirmJoinActivity.class);
                // The whole GroupConfirmContent is passed to ConfirmJoinActivity under
                // "group_confirm".
                intent.putExtra("group_confirm", content);
                context.startActivity(intent);
            }
        }, sb.length() - 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans are
        // drawn but ignore taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Voice bubbles set an explicit width, so every bind first restores wrap_content before
     * rendering another kind.
     */
    private void resetBubbleWidth(FrameLayout bubble) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        bubble.setLayoutParams(params);
    }

    /**
     * Builds a quote, the requester's name, a quote, the invited text, and then the quoted member
     * names joined by the list separator. The last three characters, the closing quote and join
     * text, are left unstyled by the hint span.
     */
    private void renderGroupInvited(TextView view, GroupConfirmContent content) {
        int inviteColor = context.getResources().getColor(R.color.input_hint_color);
        int nameColor = context.getResources().getColor(R.color.text_blue_color);
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(content.reqUser.name).append("\"").append("已邀请");
        sb.append("\"");
        for (User user : content.reqMembers) {
            sb.append(user.name);
            sb.append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("\"入群");
        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(new ForegroundColorSpan(inviteColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(nameColor), 1, content.reqUser.name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(inviteColor), content.reqUser.name.length() + 1, sb.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(nameColor);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openFriendInfo(content.reqUser.id);
            }
        }, 1, content.reqUser.name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 对被邀请的名字设置点击
        for (int i = 0; i < content.reqMembers.size(); i++) {
            User member = content.reqMembers.get(i);
            // The start is the first occurrence of the name anywhere in the text. Example: in the
            // text for "Al" inviting "Bo" and "Cy", Bo starts at 8 with end 10; since index 10
            // holds the separator, end becomes 11. Cy spans 11 to 13 because index 13 is the
            // closing quote.
            int start = sb.indexOf(member.name);
            int end = start + member.name.length();
            if (sb.charAt(end) == '、') {
                end++;
            }

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openFriendInfo(member.id);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(nameColor);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clears the previous content, width and tap first because the bubble is reused across message
     * kinds.
     */
    private void renderBubble(FrameLayout bubble, Message message, boolean isMe) {
        // The bubble is reused across message kinds, so its content, width and tap handling are
        // cleared first.
        bubble.removeAllViews();
        resetBubbleWidth(bubble);
        bubble.setOnClickListener(null);
        bubble.setClickable(false);
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            // 文本消息
            TextMessage textMessage = (TextMessage) content;
            View view = inflater.inflate(R.layout.item_chat_text, null);
            final EmojiTextView textView = (EmojiTextView) view.findViewById(R.id.message);
            // Text wraps at the screen width minus 165 dp, leaving room for the avatar and
            // margins.
            textView.setMaxWidth(AppUtils.getScreenSize().x - AppUtils.dp2px(165f));

            String extra = textMessage.getExtra();
            // A "wish_message" extra turns the text into a wish hint; this path requires the
            // content to carry UserInfo, since its id and name are read directly.
            if (!AppUtils.isEmpty(extra) && "wish_message".equals(textMessage.getExtra())) {
                // 愿望消息
                UserInfo userInfo = message.getContent().getUserInfo();
                renderWishHint(textView, textMessage.getContent(), userInfo.getUserId(), userInfo.getName());

            } else if (!AppUtils.isEmpty(extra) && extra.contains("wish_share_message[@@]")) {
                // 许愿分享消息
                int index = extra.indexOf("[@@]");
                String details = extra.substring(index + 4);
                renderShareWish(textView, textMessage.getContent(), details);
            } else {
                textView.setText(textMessage.getContent());
            }
            // Emoji are drawn at one sixteenth of the screen width.
            textView.setEmojiconSize(DisplayUtils.getScreenSize(context).x / 8 / 2);

            if (isMe) {
                textView.setTextColor(Color.WHITE);
                bubble.setBackground(AppUtils.createGradientDrawable(pinkColor, pinkColor, 3.0F));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.text_black_color));
                bubble.setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 3.0F));
            }
            bubble.addView(view);

        } else if (content instanceof ImageMessage) {
            // 图片消息
            bubble.setBackground(null);
            ImageMessage imageMessage = (ImageMessage) content;
            View view = inflater.inflate(R.layout.item_chat_image, null);
            RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.message);
            ImageLoader.loadChatImage(imageMessage.getThumUri().toString(), imageView);
            bubble.addView(view);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).hideStatusBar(0);

                    String extra = imageMessage.getExtra();
                    String url;
                    if (AppUtils.isEmpty(extra)) {
                        url = imageMessage.getRemoteUri().toString();
                    } else {
                        url = extra;
                    }
                    ImageDialog imageDialog = new ImageDialog(context, url);
                    imageDialog.show();
                }
            });

        } else if (content instanceof HQVoiceMessage) {
            // 语音消息
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            HQVoiceMessage voiceMessage = (HQVoiceMessage) content;
            // The width grows by 1 dp per second of duration, so a 10 second clip gets a 70 dp
            // bubble labelled 10".
            params.width = AppUtils.dp2px(60 + voiceMessage.getDuration());
            bubble.setLayoutParams(params);
            View view;
            if (isMe) {
                view = inflater.inflate(R.layout.item_chat_voice_me, null);
            } else {
                view = inflater.inflate(R.layout.item_chat_voice_other, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.message);
            textView.setText(voiceMessage.getDuration() + "\"");
            ImageView icon = (ImageView) view.findViewById(R.id.icon_voice);
            bubble.addView(view);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri path;
                    // Own clips play from the local path and others' from the media URL; when the
                    // chosen path is null, the tap does nothing.
                    if (isMe) {
                        path = voiceMessage.getLocalPath();
                    } else {
                        path = voiceMessage.getMediaUrl();
                    }
                    if (path != null) {
                        // The icon's drawable must be an AnimationDrawable. The bubble is made
                        // unclickable during playback, and the completion callback stops the
                        // animation, re-enables taps and resets the icon to its animation list.
                        AnimationDrawable drawable = (AnimationDrawable) icon.getDrawable();
                        drawable.start();
                        bubble.setClickable(false);
                        new VoiceHelper().playVoice(path, new ResultCallback() {
                            @Override
                            public void onResult(Object o) {
                                drawable.stop();
                                bubble.setClickable(true);
                                if (isMe) {
                                    icon.setImageResource(R.drawable.animation_list_voice_me);
                                } else {
                                    icon.setImageResource(R.drawable.animation_list_voice_other);
                                }
                            }
                        });

                    }

                }
            });
        } else {
            AppUtils.logMessage("未支持消息类型 message = " + message);
        }

    }

    /**
     * The details JSON supplies "url", appended to a fixed base address, and a "users" array of
     * userId and nickName entries. Each name found after the start of the text becomes a link that
     * posts StatusEvent 0 and returns to MainActivity. The "点击去助力" marker through the end of the
     * text posts StatusEvent 16 carrying the url. Any exception falls back to plain text.
     */
    private void renderShareWish(TextView view, String message, String details) {
        SpannableString spannableString = new SpannableString(message);
        int nameColor = context.getResources().getColor(R.color.text_blue_color);
        try {
            AppUtils.logMessage("renderShareWishMessage= " + details);
            JSONObject object = new JSONObject(details);
            String url = "https://m.site.example" + object.optString("url");

            JSONArray users = object.optJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                String uid = user.optString("userId");
                String name = user.optString("nickName");
                int index = message.indexOf(name);
                // A name found at index 0 is skipped as well as a name that is not found, because
                // the check is index <= 0.
                if (index <= 0) {
                    continue;
                }

                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(nameColor);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // 跳转到首页，去帮助他
                        EventBus.getDefault().post(new StatusEvent(0, uid, name));

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }, index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            int index = message.indexOf("点击去助力");
            if (index > 0) {
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(nameColor);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // 去许愿树去助力
                        StatusEvent status = new StatusEvent(16);
                        status.params = url;
                        EventBus.getDefault().post(status);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }, index, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannableString);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            view.setText(message);
        }

    }

    /**
     * Appends a comma and a call to action, then makes only the part after the comma clickable.
     * For example, a 4-character message gives a 10-character text with the span covering 5 to 10.
     * A tap posts StatusEvent 0 with the sender's id and name, then brings MainActivity to the
     * top.
     */
    private void renderWishHint(TextView view, String message, String userId, String nickName) {
        StringBuilder stringBuilder = new StringBuilder(message);
        stringBuilder.append("，点我去助力");

        SpannableString spannableString = new SpannableString(stringBuilder);

        int nameColor = context.getResources().getColor(R.color.text_blue_color);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(nameColor);
            }

            @Override
            public void onClick(@NonNull View view) {
                // 跳转到首页，去帮助他
                EventBus.getDefault().post(new StatusEvent(0, userId, nickName));

                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }, message.length() + 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Appends without deduplication, so findUser returns the earliest matching entry.
     */
    public void addUsers(List<User> newUsers) {
        users.addAll(newUsers);
    }

    /**
     * Must be called before any event for this target arrives, because onReceivedMessageResult
     * calls the callback unconditionally.
     */
    public void bindListener(ResultCallback<Integer> callback) {
        resultCallback = callback;
    }

    /**
     * Affects only the filtering of later events; rows already shown stay as they are.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * An entry equal to the given user, by User.equals, is removed first, so the new entry always
     * ends up last.
     */
    public void addUser(User user) {
        if (users.contains(user)) {
            users.remove(user);
        }
        users.add(user);
    }

    /**
     * After the base class prepends, the refresh still reads the last row, so this only matters
     * when that row's sender info differs from older rows.
     */
    @Override
    public void prependItems(List<Message> items) {
        super.prependItems(items);
        refreshSenderInfo();
    }
}
