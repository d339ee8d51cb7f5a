/*
 * Backs a swipeable conversation list in which adapter row 0 is always the system-message entry
 * and each later row shows the conversation at messages[position - 1]. Binding splits into user
 * rows, which can swipe and offer blacklisting, and group rows, which cannot swipe and offer a
 * silence toggle. Row taps, removals, blacklisting and reordering write the whole list back
 * through persistMessages under userId. Opening a row or adding a message recomputes the total
 * unread count and posts it on the EventBus. setSystemMessage stores the separate system entry and
 * refreshes only row 0.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ItemMessageBinding;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.Message;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.SystemMessageActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话列表
 */

public class MessageAdapter extends RecyclerSwipeAdapter {

    /**
     * Used to inflate rows and start activities; addToBlacklist casts it to BaseActivity, so
     * blacklisting requires that type.
     */
    private Context context;
    /**
     * Conversation entries; index i is drawn at adapter position i + 1 because row 0 is reserved
     * for system messages.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Storage key that persistMessages clears and rewrites the list under.
     */
    private String userId;

    public MessageAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored: the system row and every conversation row share the item_message
     * layout.
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    public void bindItemView(MessageViewHolder vh, int position) {
        // 第一项固定为系统消息
        if (position == 0) {
            // The system row never swipes and never shows the tree badge, an unread badge or the
            // silence icon, whatever row last used this holder; its time shows, and its tree area
            // takes no taps.
            vh.binding.swipeLayout.setSwipeEnabled(false);
            vh.binding.iconImage.setImageResource(R.mipmap.icon_system_message);
            vh.binding.treeImage.setVisibility(View.GONE);
            vh.binding.countText.setVisibility(View.GONE);
            vh.binding.iconSilenceView.setVisibility(View.GONE);
            vh.binding.timeText.setVisibility(View.VISIBLE);
            vh.binding.swipeLayout.getSurfaceView().findViewById(R.id.layout_tree).setOnClickListener(null);
            vh.binding.swipeLayout.getSurfaceView().findViewById(R.id.layout_tree).setClickable(false);
            // systemMessage stays null until setSystemMessage is called, so the row shows a
            // loading text and a blank time.
            if (systemMessage != null) {
                vh.binding.timeText.setText(AppUtils.formatTime(systemMessage.receiveTime));
                setStyledText(vh.binding.nameSignText, "系统消息", systemMessage.newMessage);
            } else {
                vh.binding.timeText.setText("");
                setStyledText(vh.binding.nameSignText, "系统消息", "系统消息获取中...");
            }

            vh.binding.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SystemMessageActivity.class));
                }
            });
            return;
        }


        // Shifts past the system row, e.g. adapter position 3 reads messages[2].
        final Message message = messages.get(position - 1);


        // User rows and group rows each set their own badge, swipe and action views; a message
        // with neither user nor group gets only the time, unread badge and listeners set below.
        if (message.user != null) {
            User user = message.user;
            ImageLoader.loadChatImage(user.profile, vh.binding.iconImage);
            setStyledText(vh.binding.nameSignText, AppUtils.truncateTo6(user.name), message.newMessage);
            vh.binding.treeImage.setVisibility(View.VISIBLE);
            if (message.user.hasTree) {
                vh.binding.treeImage.setImageResource(R.mipmap.icon_tree_message_selected);
            } else {
                vh.binding.treeImage.setImageResource(R.mipmap.icon_tree_message_normal);
            }
            // Swiping is enabled only for user rows, and the revealed action reads as the
            // blacklist text.
            vh.binding.swipeLayout.setSwipeEnabled(true);
            vh.binding.deleteText.setText(R.string.text_user_be_black_list);

            vh.binding.timeText.setVisibility(View.VISIBLE);
            vh.binding.iconSilenceView.setVisibility(View.GONE);
        } else if (message.group != null) {
            final Group group = message.group;
            ImageLoader.loadChatImage(group.groupAvatar, vh.binding.iconImage);
            setStyledText(vh.binding.nameSignText, AppUtils.truncateTo12(group.name), message.newMessage);
            vh.binding.treeImage.setVisibility(View.GONE);
            vh.binding.deleteText.setText(R.string.text_silence);
            vh.binding.swipeLayout.setSwipeEnabled(false);
            // For a silenced group the silence icon takes the place of the time.
            if (message.isSilence) {
                vh.binding.timeText.setVisibility(View.GONE);
                vh.binding.iconSilenceView.setVisibility(View.VISIBLE);
            } else {
                vh.binding.timeText.setVisibility(View.VISIBLE);
                vh.binding.iconSilenceView.setVisibility(View.GONE);
            }
        }

        vh.binding.timeText.setText(AppUtils.formatTime(message.receiveTime));
        if (message.unReadCount > 0) {
            vh.binding.countText.setVisibility(View.VISIBLE);
            // The badge is capped for display, e.g. 150 unread shows "99"; the stored count is not
            // changed.
            vh.binding.countText.setText(String.valueOf(message.unReadCount <= 99 ? message.unReadCount : 99));
        } else {
            vh.binding.countText.setVisibility(View.GONE);
        }

        // A group row toggles silence to the opposite of its current flag; any other row is
        // blacklisted on the server.
        vh.binding.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.group != null) {
                    setConversationSilenced(message.targetId, Conversation.ConversationType.GROUP, !message.isSilence);
                } else {
                    addToBlacklist(message);
                }
            }
        });

        // Removes the conversation from the local list only, with no server call, and then saves
        // the list.
        vh.binding.blackListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the index at click time because the list may have changed since this
                // row was bound; +1 skips the system row. A conversation already gone removes no row.
                int position = messages.indexOf(message);
                messages.remove(message);
                if (position >= 0) notifyItemRemoved(position + 1);
                persistMessages();
            }
        });

        // Opening a conversation clears its unread count, redraws every row, saves, and reposts
        // the total before ChatActivity starts with either the user or the group as an extra.
        vh.binding.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.unReadCount = 0;
                notifyDataSetChanged();
                persistMessages();
                notifyUnreadCount();

                Intent intent = new Intent(context, ChatActivity.class);
                if (message.user != null) {
                    intent.putExtra("user", message.user);
                } else {
                    intent.putExtra("group", message.group);
                }
                context.startActivity(intent);
            }
        });

        // Only user rows with hasTree post a StatusEvent; group rows and users without a tree
        // ignore the tap.
        vh.binding.swipeLayout.getSurfaceView().findViewById(R.id.layout_tree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.user != null) {
                    if (message.user.hasTree) {
                        EventBus.getDefault().post(new StatusEvent(0, message.user.id, message.user.name));
                    }
                }
            }
        });
    }

    /**
     * On success the app-wide silence set and the matching message flag are updated; no notify
     * call is made, so the row's icon changes on its next bind. On failure only a toast is shown.
     */
    private void setConversationSilenced(final String targetId, Conversation.ConversationType conversationType, final boolean silence) {
        IMService.setConversationNotify(targetId, conversationType, silence, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSuccess) {
                if (!isSuccess) {
                    AppUtils.showToast("操作失败");
                } else {
                    AppUtils.showToast("操作成功");
                    updateSilenceCache(targetId, silence);
                }
            }
        });
    }

    /**
     * Keeps App's mSilenceTargetId set in step with the choice, then flags only the first message
     * whose targetId matches.
     */
    private void updateSilenceCache(String targetId, boolean silence) {
        if (silence) {
            App.getInstance().mSilenceTargetId.add(targetId);
        } else {
            App.getInstance().mSilenceTargetId.remove(targetId);
        }
        for (Message message : messages) {
            if (message.targetId.equals(targetId)) {
                message.isSilence = silence;
                break;
            }
        }
    }

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. The row is
     * removed only after a successful response, and its index is looked up then because the list
     * may have changed while the request ran.
     */
    private void addToBlacklist(final Message message) {
        AppUtils.showToast(R.string.text_request_ing);
        final BaseActivity baseActivity = (BaseActivity) context;
        ApiClient.createService()
                .addBlack(message.targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(baseActivity) {
                    @Override
                    public void onResult(Response<String> response) {
                        if (response.isSuccess()) {
                            int position = messages.indexOf(message);
                            messages.remove(message);
                            if (position >= 0) notifyItemRemoved(position + 1);
                            persistMessages();
                            AppUtils.showToast(R.string.text_add_black_list_success);
                        } else {
                            AppUtils.showToast(R.string.text_add_black_list_failed);
                        }
                    }
                }, new ErrorConsumer(baseActivity) {
                    @Override
                    public void onError() {
                        AppUtils.showToast(R.string.text_add_black_list_failed);
                    }
                });
    }

    /**
     * Replaces the stored copy wholesale: the old entry under userId is removed before the current
     * list is saved.
     */
    private void persistMessages() {
        AppUtils.removeData(userId);
        AppUtils.saveData(userId, messages);
    }

    /**
     * Builds a two-line label: the title in dark text at design size 50, the content in grey at
     * size 35. Empty content becomes "". For the title "系统消息" (length 4), the first spans cover
     * [0, 4) and the second spans cover the newline plus the content.
     */
    private void setStyledText(TextView textView, String title, String content) {
        if (AppUtils.isEmpty(content)) {
            content = "";
        }
        String text = title + "\n" + content;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(50)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(35)), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public int getItemCount() {
        // The extra row is the system entry, so an empty list still shows one row.
        return messages.size() + 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id.
        return R.id.swipe;
    }

    /**
     * An equal entry is removed first, so a repeated conversation moves to the end instead of
     * appearing twice. This relies on Message.equals and does not persist the list.
     */
    public void addMessage(Message message) {
        if (messages.contains(message)) {
            messages.remove(message);
        }
        messages.add(message);
        notifyDataSetChanged();
        notifyUnreadCount();
    }

    /**
     * Sums the raw counts without the 99 display cap and posts the total as a string.
     */
    private void notifyUnreadCount() {
        int unreadNum = 0;
        for (Message message : messages) {
            unreadNum += message.unReadCount;
        }
        EventBus.getDefault().post(new UpdateDataEvent(7, String.valueOf(unreadNum)));
    }

    /**
     * Matches on user.id or group.id rather than targetId. With isTop the entry moves to index 0,
     * otherwise to the end. Without a match nothing changes and nothing is saved.
     */
    public void moveConversationToTop(String targetId, boolean isTop) {
        Message targetMessage = null;
        for (Message message : messages) {
            if (message.user != null && message.user.id.equals(targetId)
                    || message.group != null && message.group.id.equals(targetId)) {
                targetMessage = message;
                break;
            }
        }
        if (targetMessage == null) return;

        messages.remove(targetMessage);
        if (isTop) {
            messages.add(0, targetMessage);
        } else {
            messages.add(targetMessage);
        }
        notifyDataSetChanged();
        persistMessages();
    }

    /**
     * Returns the live list: changes made through it skip notification and persistence.
     */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Unlike the blacklist paths, this refreshes every row instead of animating a single removal.
     */
    public void removeMessage(Message message) {
        messages.remove(message);
        notifyDataSetChanged();
        persistMessages();
    }

    /**
     * Only row 0 is rebound; the conversation rows are left untouched.
     */
    public void setSystemMessage(Message systemMessage) {
        this.systemMessage = systemMessage;
        notifyItemChanged(0);
    }

    private Message systemMessage;

    class MessageViewHolder extends BaseViewHolder<ItemMessageBinding> {

        public MessageViewHolder(View itemView) {
            super(itemView);
            // The red rounded badge background is built once per holder, not on every bind.
            int color = Color.parseColor("#FF3B30");
            binding.countText.setBackground(AppUtils.createGradientDrawable(color, color, 30));
        }

    }
}
