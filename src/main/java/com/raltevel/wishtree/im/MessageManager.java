/*
 * Builds outgoing IM messages of text, image and voice, or resends a failed one, then posts each
 * as a MessageSenderEvent on the default EventBus. create stamps every new message with the
 * current user as sender, the current time, the SENDING status and a random UUID extra. The
 * compressed image is posted later from the activity's UI thread; text and voice messages are
 * posted at once.
 */
package com.raltevel.wishtree.im;

import android.net.Uri;

import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.event.MessageSenderEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageCompressor;
import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.BaseActivity;

import java.io.File;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds outgoing chat messages and hands them to IMService through MessageSenderEvent. Each
 * message gets a unique Message extra, by which the chat list matches the send result to its row.
 */
public class MessageManager {
    /**
     * Created eagerly and shared; the class keeps no state of its own.
     */
    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the message at once (status SENDING) so the chat can show it before the result.
     */
    public Message sendTextMessage(String targetId, Conversation.ConversationType type, String text) {
        Message message = create(targetId, type, new TextMessage(text));
        post(message);
        return message;
    }

    /**
     * The picture is compressed first; the chat shows it when the send result arrives.
     */
    public void sendImageMessage(final String targetId, final Conversation.ConversationType type, Uri uri, final BaseActivity activity) {
        ImageCompressor.compressImage(uri, new ResultCallback<Uri>() {
            @Override
            public void onResult(Uri compressed) {
                // Converted before the hop to the UI thread, so only the post runs on it.
                final Uri local = toFileUri(compressed);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The compressed file is passed as both the thumbnail and the local image
                        // Uri.
                        post(create(targetId, type, ImageMessage.obtain(local, local)));
                    }
                });
            }
        });
    }

    public void sendVoiceMessage(String targetId, Conversation.ConversationType type, Uri uri, int duration, BaseActivity activity) {
        // The Uri is converted first, so a bare path becomes a file Uri just as for images.
        post(create(targetId, type, HQVoiceMessage.obtain(toFileUri(uri), duration)));
    }

    /**
     * Sends a failed message again as it is, keeping its extra so its row gets the new status.
     */
    public void sendMessage(Message message, BaseActivity activity) {
        // A message without an extra gets a new one, so the send result can still be matched to a
        // row.
        if (AppUtils.isEmpty(message.getExtra())) {
            message.setExtra(UUID.randomUUID().toString());
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        post(message);
    }

    private Message create(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        // App.getInstance().user must be set here; the sender id is read from it.
        message.setSenderUserId(App.getInstance().user.id);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setExtra(UUID.randomUUID().toString());
        return message;
    }

    private void post(Message message) {
        EventBus.getDefault().post(MessageSenderEvent.with(message));
    }

    /**
     * A bare path (as the photo picker and the compressor give it) becomes a file:// Uri, which
     * image loading and upload need.
     */
    private static Uri toFileUri(Uri uri) {
        if (uri.getScheme() == null) {
            return Uri.fromFile(new File(uri.getPath()));
        }
        return uri;
    }
}
