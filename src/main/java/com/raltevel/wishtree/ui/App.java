/*
 * Keeps the process-wide session in one Application object that every screen reaches through
 * getInstance. onCreate sets the instance, sets up Hawk storage, restores the saved user and
 * flags, then builds the call and location helpers. gotoLoginActivity is the single sign-out path,
 * resetting the session fields and the IM connection before restarting at LoginActivity.
 * showNotification filters incoming chat messages and posts a system notification for the rest.
 */
package com.raltevel.wishtree.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.common.LocationHelper;
import com.raltevel.wishtree.common.PushNotifier;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.CallManager;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.media.AppUtils;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The application and the app-wide state: the signed-in user (null = signed out), flags of the
 * session, and the call and location helpers.
 */
public class App extends Application {
    /**
     * Set in onCreate and never cleared; code running before that sees null.
     */
    private static App instance;

    public User user;
    /**
     * Review mode from /api/sys/init: hides the wish tree and paid features.
     */
    public boolean isCheck;
    /**
     * True while a MainActivity exists.
     */
    public boolean isMainStarted;
    /**
     * hasConnectServer, hasJoinRoom and hasLevelPwd are reset to false on sign-out along with
     * roomId; hasReadPrivateProtocol and isCheck are restored from storage at start.
     */
    public boolean hasReadPrivateProtocol;
    public boolean hasConnectServer;
    public boolean hasLevelPwd;
    public boolean hasJoinRoom;
    public boolean selfHangUp;
    /**
     * The world chat room's id.
     */
    public String roomId;
    /**
     * The conversation open in ChatActivity, "" when none.
     */
    public String currentTargetId = "";
    /**
     * Conversations whose notifications are silenced.
     */
    public Set<String> mSilenceTargetId = new HashSet<>();
    /**
     * Bound to the main looper; gotoLoginActivity uses it to move itself onto the main thread.
     */
    public Handler handler;
    public CallManager callManager;
    public LocationHelper locationManager;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code run by the later steps of onCreate already gets a
        // non-null getInstance.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // Hawk's default encryption needs Conceal's native library; values are stored unencrypted.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        // Runs after Hawk is built.
        restoreState();
        callManager = new CallManager(this);
        locationManager = new LocationHelper(this);
    }

    /**
     * Reads back what LoginActivity, BaseActivity, LauncherActivity and PrivacyDialog saved. A
     * saved user without a token counts as signed out.
     */
    private void restoreState() {
        // Any exception stops the rest of the reads, so a failure on the user leaves isCheck and
        // hasReadPrivateProtocol false as well.
        try {
            User saved = AppUtils.getData("user");
            if (saved != null && !AppUtils.isEmpty(saved.token)) {
                user = saved;
            }
            isCheck = AppUtils.getDataOrDefault("isCheck", false);
            hasReadPrivateProtocol = AppUtils.getDataOrDefault("hasReadPrivateProtocol", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCheck(Context context) {
        return isCheck;
    }

    /**
     * Signs out: forgets the user and the IM session, closes the main screen (StatusEvent 11) and
     * opens LoginActivity in a fresh task.
     */
    public void gotoLoginActivity() {
        // When called off the main thread, it reposts itself there and returns; the posted run
        // does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gotoLoginActivity();
                }
            });
            return;
        }
        user = null;
        AppUtils.removeData("user");
        RongIMClient.getInstance().disconnect();
        hasConnectServer = false;
        hasJoinRoom = false;
        roomId = null;
        hasLevelPwd = false;
        callManager.dismissCallDialog(true);
        EventBus.getDefault().post(new StatusEvent(11));
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start from an Application context; CLEAR_TASK removes every screen
        // beneath, so back cannot return to the signed-in app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Notifies a received chat message; a tap opens its conversation. Nothing is shown for the
     * conversation on screen or a silenced one (a row's silence action, or do-not-disturb in the IM
     * client).
     */
    public void showNotification(final Message message) {
        String targetId = message.getTargetId();
        // Cheap local checks come first; only messages passing them cost an IM client query.
        if (targetId == null || targetId.equals(currentTargetId) || mSilenceTargetId.contains(targetId)) {
            return;
        }
        // The answer arrives through the callback, so posting may happen after this method has
        // returned.
        IMService.getConversationNotificationStatus(targetId, message.getConversationType(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean silenced) {
                if (!silenced) {
                    postNotification(message);
                }
            }
        });
    }

    private void postNotification(Message message) {
        String targetId = message.getTargetId();
        MessageContent content = message.getContent();
        String text;
        // Text messages show their own text, images and voice a fixed label, and any other type an
        // empty body.
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            text = getString(R.string.text_message_image);
        } else if (content instanceof HQVoiceMessage) {
            text = getString(R.string.text_message_voice);
        } else {
            text = "";
        }
        // The sender's name from the message's user info when present, otherwise the app's label.
        String title = content != null && content.getUserInfo() != null && !AppUtils.isEmpty(content.getUserInfo().getName())
                ? content.getUserInfo().getName()
                : getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Group messages open the group conversation and all others the private path, with the
        // target id either way.
        String path = message.getConversationType() == Conversation.ConversationType.GROUP
                ? "conversation/group" : "conversation/private";
        PushNotifier.notify(title, text, ChatActivity.class, path, targetId);
    }
}
