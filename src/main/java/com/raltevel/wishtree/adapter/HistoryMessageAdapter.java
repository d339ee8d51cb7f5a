/*
 * Lists chat messages, each with the sender's avatar and name, the send time and the message text
 * with the keyword marked in the highlight color. Senders are matched against the users given to
 * addUsers, and non-text messages show a fixed placeholder string. setKeyword and addUsers need to
 * be called before rows from setMessages are bound, since binding reads both. Tapping a row posts
 * a StatusEvent carrying that message on the default EventBus.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.HistoryMessageBinding;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryMessageAdapter extends BaseAdapter<Message, HistoryMessageAdapter.HistoryMessageViewHolder> {
    /**
     * Uses the default locale and time zone; one instance serves every row, since binding runs on
     * the main thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled only by addUsers, which appends, so repeated calls accumulate and findUser returns
     * the first match.
     */
    private List<User> users = new ArrayList<>();
    private int highlightColor, textColor;
    /**
     * Has to be set before any text message is bound, because highlightKeyword calls indexOf with
     * it.
     */
    private String keyword;

    public HistoryMessageAdapter(Context context) {
        super(context);
        highlightColor = context.getResources().getColor(R.color.main_pink_color);
        textColor = context.getResources().getColor(R.color.text_black_color);
    }

    public void bindMessage(HistoryMessageViewHolder holder, final Message message) {
        // The sender is looked up among the users given to addUsers. If the sender is not found,
        // the name is cleared and the avatar shows the default picture.
        final User user = findUser(message.getSenderUserId());
        if (user != null) {
            ImageLoader.loadChatImage(user.profile, holder.binding.icon);
            holder.binding.name.setText(user.name);
        } else {
            holder.binding.icon.setImageResource(R.mipmap.profile_default);
            holder.binding.name.setText("");
        }

        holder.binding.time.setText(dateFormat.format(new Date(message.getSentTime())));

        if (message.getContent() instanceof TextMessage) {
            TextMessage msg = (TextMessage) message.getContent();
            highlightKeyword(holder.binding.content,msg.getContent());
        } else {
            holder.binding.content.setText(R.string.text_unknown_message);
        }

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped message travels on the event so that a subscriber can act on it.
                StatusEvent event = new StatusEvent(7);
                event.message = message;//透出消息
                EventBus.getDefault().post(event);//发送事件
            }
        });
    }

    private void highlightKeyword(TextView contentTV, String message) {
        // When the keyword starts past index 5, the first five characters are dropped, e.g. for
        // the message hello world foo with keyword foo, indexOf gives 12, the text becomes a
        // leading space then world foo, and start below is 7.
        if (message.indexOf(keyword) > 5) {//关键字包含在后面
            message = message.substring(5);
        }
        int start = message.indexOf(keyword);//关键字位置
        // After the trim the keyword is still present, so this only happens when the message never
        // contained it. The content view then shows the text unmarked.
        if (start < 0) {//容错处理
            AppUtils.logMessage("消息渲染异常，未匹配到关键字");
            contentTV.setText(message);
            return;
        }

        SpannableString spannableString = new SpannableString(message);
        // Three spans cover the text before, within and after the first match only; for the
        // trimmed example above they are 0 to 7, 7 to 10 and 10 to 10.
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, start + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start + keyword.length(), message.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTV.setText(spannableString);
    }

    public HistoryMessageViewHolder createHistoryViewHolder(int viewType) {
        View itemView = inflateView(R.layout.item_history_message);
        return new HistoryMessageViewHolder(itemView);
    }

    @Override
    public HistoryMessageViewHolder createViewHolder(int viewType) {
        return createHistoryViewHolder(viewType);
    }

    @Override
    public void bindItem(HistoryMessageViewHolder holder, Message item) {
        bindMessage(holder, item);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void addUsers(List<User> users) {
        this.users.addAll(users);
    }

    /**
     * Replaces the whole list; a null or empty list leaves the adapter empty.
     */
    public void setMessages(List<Message> messages) {
        items.clear();
        if (AppUtils.isEmpty(messages)) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(messages);
        notifyDataSetChanged();
    }

    private User findUser(String userId) {
        for (User user : users) {
            if (user.id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    static class HistoryMessageViewHolder extends BaseViewHolder<HistoryMessageBinding> {

        HistoryMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
