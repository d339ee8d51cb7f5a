/*
 * Wraps the RongCloud IM and call SDKs behind static helpers and one EventBus subscriber instance.
 * connect installs a connection-status listener and connects with a token. On success it registers
 * the message and call listeners. Incoming custom messages are routed by their numeric type, and
 * other messages become notifications, result events and message-page rows. Outgoing messages
 * arrive as MessageSenderEvent, get the current user's info attached and are sent by content
 * class. Call state is shared through App's callManager fields (callerId, conversationType,
 * targetId) and App.selfHangUp, which tie startCall, onReceivedCall, hangUpCall and
 * onCallDisconnected to dealAudioEndMessage.
 */
package com.raltevel.wishtree.im;

import android.net.Uri;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.SystemMessage;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.common.PushNotifier;
import com.raltevel.wishtree.event.CallStatusEvent;
import com.raltevel.wishtree.event.MessageEvent;
import com.raltevel.wishtree.event.MessageResultEvent;
import com.raltevel.wishtree.event.MessageSenderEvent;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.event.UserChatStatusEvent;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.App;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMService {
    /**
     * Eagerly created singleton. Only sendMessage and registerEvent need the instance; every other
     * member is static.
     */
    private static IMService INSTANCE = new IMService();

    public static IMService getInstance() {
        return INSTANCE;
    }

    //链接融云服务器
    public static void connect(String token) {
        // Each call to connect replaces the status listener. Network unavailable and user blocked
        // show a toast, and kicked by another client returns to login. The five grouped states do
        // nothing, and any other state also falls through without action.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (ConnectionStatus.NETWORK_UNAVAILABLE == connectionStatus) {
                    // Toasts are posted through App's handler rather than shown directly from the
                    // SDK callback.
                    showToastOnUiThread("网络不可达");
                } else if (connectionStatus == ConnectionStatus.CONNECTING
                        || connectionStatus == ConnectionStatus.CONNECTED
                        || connectionStatus == ConnectionStatus.DISCONNECTED
                        || connectionStatus == ConnectionStatus.TOKEN_INCORRECT
                        || connectionStatus == ConnectionStatus.SERVER_INVALID) {
                    //连接中，连接成功，断开链接，TOKEN错误，请求非法
                } else if (connectionStatus == ConnectionStatus.CONN_USER_BLOCKED) {
                    //该用户已被您拉黑
                    showToastOnUiThread("该用户已被您拉黑");
                } else if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    //在其他设备登陆
                    App.getInstance().gotoLoginActivity();
                }
            }
        });

        // The callback has three outcomes. A bad token clears the saved token and goes to login.
        // Success wires up the listeners and flags the connection. Any other error only toasts and
        // logs.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                AppUtils.logMessage("token过期");
                // The emptied token is saved with the user before leaving for login, so the stored
                // copy no longer holds the rejected token.
                App.getInstance().user.token = "";
                AppUtils.saveData("user", App.getInstance().user);
                //token有问题，需要重新登陆
                App.getInstance().gotoLoginActivity();
            }

            @Override
            public void onSuccess(String userId) {
                AppUtils.logMessage("链接成功" + userId);
                RongIMClient.getInstance().setReconnectKickEnable(true);
                // Message and call listeners are registered only after a successful connect, and
                // each successful connect registers them again.
                registerMessageListener();
                // The flag is set before StatusEvent(8) is posted, so a subscriber that reads
                // hasConnectServer while handling the event sees true.
                App.getInstance().hasConnectServer = true;
                EventBus.getDefault().post(new StatusEvent(8));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // showToast may queue two toasts. The second is a specific text for certain codes.
                showToast(errorCode);
                AppUtils.logMessage(errorCode.getMessage() + "   " + errorCode.getValue());
            }
        });
    }


    /**
     * Always posts the SDK's own error text. For RC_NET_CHANNEL_INVALID and REJECTED_BY_BLACKLIST
     * a second, specific toast is queued after it, so the user sees both.
     */
    private static void showToast(final RongIMClient.ErrorCode errorCode) {
        App.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(errorCode.getMessage());
            }
        });
        if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
            showToastOnUiThread("网络不稳定，正在尝试重新连接");
        } else if (errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
            showToastOnUiThread("您已被拉黑");
        }
    }

    /**
     * Every toast in this class goes through here or showToast, both posting to App's handler.
     */
    private static void showToastOnUiThread(final String msg) {
        App.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * Returns true when the custom message is fully handled here and onReceived should stop, and
     * false to let onReceived post result events for it. For example, type 1105 raises a group
     * notification, is stored locally and returns false. Type 1101 raises a notification whose
     * text is the content's data and returns true. Any type from 1200 to 1299 posts StatusEvent(9)
     * carrying the message and returns true.
     */
    private static boolean consumeMessage(Message message) {
        // The cast sits outside the try, so the caller must have checked that the content is a
        // CustomMessage. A different content type would throw out of this method.
        CustomMessage customMessage = (CustomMessage) message.getContent();
        try {
            int imType = customMessage.content.type;
            // This first chain only raises local notifications. The return decisions are made
            // further down, so 1104 and 1101 both notify and then return true below.
            if (imType == 1104) {
                //收到添加好友请求
                PushNotifier.sendLocalNotification("您收到一条好友申请通知", "-4", RongPushClient.ConversationType.NONE);
            } else if (imType == 1101) {
                PushNotifier.sendLocalNotification(customMessage.content.data, "-1", RongPushClient.ConversationType.NONE);
            } else if (imType == 1105) {
                PushNotifier.sendLocalNotification("您收到一条邀请好友入群通知", customMessage.content.targetId, RongPushClient.ConversationType.GROUP);
            }

            if (imType == 1105) {
                // Only type 1105 is copied into local storage. It is stored as an incoming group
                // message in conversation targetId, with sender "0" and the original received
                // status and sent time.
                insertIncomingMessageToLocal(Conversation.ConversationType.GROUP, customMessage.content.targetId, "0", message.getReceivedStatus(), customMessage, message.getSentTime());
            }

            if (imType == 1113) {
                //更新好友状态
                EventBus.getDefault().post(new UpdateDataEvent(0));
                return true;
            }
            // Returning false hands these types back to onReceived. There they skip the system
            // notification, because isCustomMessage is true, but still get result events.
            if (imType == 1105
                    || imType == 1106
                    || imType == 1107
                    || imType == 1108
                    || imType == 1109
                    || imType == 1110) {
                return false;
            }
            if (imType == 1101) {
                return true;
            }
            if (imType == 1111) {
                //包装成SystemMessage显示在消息页面
                postSystemMessage(customMessage, message.getSentTime());
                return true;
            }
            if (imType == 1104) {
                //刷新下前台页面数据
                EventBus.getDefault().post(new UpdateDataEvent(4));
                return true;
            }

            // The range is inclusive, so both 1200 and 1299 match.
            if (imType >= 1200
                    && imType <= 1299) {
                StatusEvent event = new StatusEvent(9);
                event.message = message;
                EventBus.getDefault().post(event);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types not matched above, and any exception thrown while reading the content, still count
        // as consumed, so such messages are dropped silently.
        return true;
    }

    private static void postSystemMessage(CustomMessage customMessage, long time) {
        // Builds a message-page row with id -1, target "-1" and type -1. The content's data is
        // parsed as SystemMessage JSON, and its title becomes the preview text. If parsing or
        // reading the title throws, the exception is printed and no event is posted.
        com.raltevel.wishtree.bean.Message message = new com.raltevel.wishtree.bean.Message(
                -1, String.valueOf(-1), -1);
        try {
            SystemMessage systemMessage = JSON.parseObject(customMessage.content.data, SystemMessage.class);
            message.newMessage = systemMessage.title;
            message.receiveTime = time;
            EventBus.getDefault().post(new MessageEvent(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通话消息监听器
     * 语音通话中的相关状态事件回调
     */
    public static void registerMessageListener() {
        //消息监听器
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                // Logs the sender info JSON before any routing happens.
                AppUtils.logMessage("接收到一条信息：" + JSON.toJSONString(message.getContent().getJSONUserInfo()));
                boolean isCustomMessage = false;
                // Custom messages go through consumeMessage first. Only those it returns false for
                // continue down this path.
                if (message.getContent() instanceof CustomMessage) {
                    isCustomMessage = true;
                    //自定义消息先在内部处理
                    if (consumeMessage(message)) {
                        return true;
                    }
                }
                //显示通知，如果在聊天室中则不能显示通知
                if (!isCustomMessage && message.getConversationType() != Conversation.ConversationType.CHATROOM) {
                    App.getInstance().showNotification(message);
                }
                // Only when left is 0 and hasPackage is false is the message also copied to the message page.
                // In every other case only a result event with true is posted.
                if (!hasPackage && left == 0) {
                    // Two separate MessageResultEvent instances are built. The second is only
                    // turned into a MessageEvent by postToMessagePage and is not posted itself.
                    EventBus.getDefault().post(MessageResultEvent.with(message, false));
                    postToMessagePage(MessageResultEvent.with(message, false));
                } else {
                    EventBus.getDefault().post(MessageResultEvent.with(message, true));
                }
                return true;
            }
        });

        //通话消息处理器
        RongCallClient.setReceivedCallListener(new IRongReceivedCallListener() {
            @Override
            public void onCheckPermission(RongCallSession rongCallSession) {
            }

            @Override
            public void onReceivedCall(RongCallSession callSession) {
                AppUtils.logMessage("接收语音通话请求。" + "callId=" + callSession.getCallId() + "  targetId=" + callSession.getTargetId() + "  extra = " + callSession.getExtra());
                // The call's extra string carries the caller info as JSON: a User for private
                // calls and a Group for group calls. Any other conversation type leaves both null,
                // so the call is logged and ignored, and callManager is not updated.
                String callerInfoStr = callSession.getExtra();
                User user = null;
                Group group = null;
                if (callSession.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    user = JSON.parseObject(callerInfoStr, User.class);
                } else if (callSession.getConversationType() == Conversation.ConversationType.GROUP) {
                    group = JSON.parseObject(callerInfoStr, Group.class);
                }

                if (user == null && group == null) {
                    AppUtils.logMessage("暂时不支持该类型通话");
                    return;
                }
                App.getInstance().callManager.showCallDialog(user, group, false);
                // Call state is kept on callManager so a later end record can be built without a
                // session.
                App.getInstance().callManager.callerId = callSession.getCallerUserId();
                App.getInstance().callManager.conversationType = callSession.getConversationType();
                App.getInstance().callManager.targetId = callSession.getTargetId();
            }
        });
        // Local audio is enabled each time the listeners are registered, before the call listener
        // is set.
        RongCallClient.getInstance().setEnableLocalAudio(true);
        RongCallClient.getInstance().setVoIPCallListener(new IRongCallListener() {
            /**
             * 发起通话
             */
            @Override
            public void onCallOutgoing(RongCallSession rongCallSession, SurfaceView localVideo) {
                AppUtils.logMessage("拨出语音通话");
            }

            @Override
            public void onCallConnected(RongCallSession rongCallSession, SurfaceView localVideo) {
                AppUtils.logMessage("建立语音通话");
                // The timer starts here and is stopped in onCallDisconnected, or by hangUpCall's
                // dismissCallDialog for this side's own hang-up.
                EventBus.getDefault().post(new CallStatusEvent(1, 0));
                App.getInstance().callManager.startTimer();
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                if(callSession == null){
                    return;
                }
                if (callSession != null) {
                    // Integer seconds from the session's end and active times. For example, a call
                    // active for 65 400 ms logs 65s.
                    AppUtils.logMessage("结束语音通话，通话时长" + (callSession.getEndTime() - callSession.getActiveTime()) / 1000 + "s");
                }
                // hangUpCall has already set selfHangUp, written the end record and dismissed the
                // dialog. For this side's own hang-up (caller or callee) this resets the flag and
                // returns, so no second end record is written. The flag is only cleared on this path.
                if (App.getInstance().selfHangUp) {
                    //自己挂断
                    App.getInstance().selfHangUp = false;
                    return;
                }
                // This is reached when the other side ended the call or it failed. The timer,
                // dialog and window are torn down here, and dealAudioEndMessage then writes the
                // record with selfHangup false.
                App.getInstance().callManager.stopTimer();
                App.getInstance().callManager.dismissCallDialog(true);
                App.getInstance().callManager.dismissCallWindow();
                dealAudioEndMessage(callSession, false);
            }

            @Override
            public void onRemoteUserRinging(String userId) {
                AppUtils.logMessage("被叫端正在振铃");
            }

            @Override
            public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
                AppUtils.logMessage("远端用户加入通话。用户id=" + userId);
                // Subscribers tell join from leave by the second value: 0 here, 1 in
                // onRemoteUserLeft.
                EventBus.getDefault().post(new UserChatStatusEvent(userId, 0));
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType callMediaType) {
                AppUtils.logMessage("通话中的某一个参与者，邀请好友加入通话，发出邀请请求后，回调 onRemoteUserInvited" + userId);
            }

            @Override
            public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {
                AppUtils.logMessage("通话中的远端参与者离开。userId=" + userId);
                EventBus.getDefault().post(new UserChatStatusEvent(userId, 1));
            }

            @Override
            public void onError(RongCallCommon.CallErrorCode callErrorCode) {
                // Call errors are only logged. No dialog or timer is torn down on this path.
                AppUtils.logMessage("通话异常code=" + callErrorCode);
            }

            @Override
            public void onRemoteCameraDisabled(String userId, boolean disabled) {
                AppUtils.logMessage("onRemoteCameraDisabled,userId=" + userId + "   disabled=" + disabled);
            }

            @Override
            public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
                AppUtils.logMessage("onRemoteMicrophoneDisabled.userId=" + userId + "   disabled=" + disabled);
            }

            @Override
            public void onNetworkReceiveLost(String userId, int lossRate) {
                AppUtils.logMessage("onNetworkReceiveLost.userId=" + userId + "   lossRate=" + lossRate);
            }

            @Override
            public void onNetworkSendLost(int lossRate, int delay) {
                AppUtils.logMessage("onNetworkSendLost.lossRate=" + lossRate + "   delay=" + delay);
            }

            @Override
            public void onAudioLevelReceive(HashMap<String, String> audioLevels) {

            }

            @Override
            public void onFirstRemoteVideoFrame(String userId, int width, int height) {

            }

            @Override
            public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType callMediaType, SurfaceView surfaceView) {

            }

            @Override
            public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {

            }

            @Override
            public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {

            }

            @Override
            public void onAudioLevelSend(String audioLevel) {
                AppUtils.logMessage("当前音量 " + audioLevel);
            }
        });
    }

    /**
     * 发送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessage(MessageSenderEvent messageEvent) {
        AppUtils.logMessage("收到一条需要发送的消息：" + JSON.toJSONString(messageEvent.message));
        fillUserInfo(messageEvent.message);
        if (messageEvent.message.getContent() instanceof TextMessage) {
            sendTextMessage(messageEvent);
        } else if (messageEvent.message.getContent() instanceof LocationMessage) {
            sendLocationMessage(messageEvent);
        } else if (messageEvent.message.getContent() instanceof ImageMessage) {
            sendImageMessage(messageEvent);
        } else if(messageEvent.message.getContent() instanceof FileMessage){
            sendFileMessage(messageEvent);
        } else if (messageEvent.message.getContent() instanceof HQVoiceMessage) {
            sendVoiceMessage(messageEvent);
        }
    }

    /**
     * 发送TextMessage
     */
    private static void sendTextMessage(final MessageSenderEvent messageEvent) {
        //调用 sendMessage 接口发送消息到服务器端，参数的回调为 IRongCallback.ISendMessageCallback
        RongIMClient.getInstance().sendMessage(messageEvent.message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                AppUtils.logMessage("消息发送成功");
                EventBus.getDefault().post(MessageResultEvent.with(message, true));
                if (message.getContent() instanceof TextMessage
                        && "wish_message".equals(((TextMessage) message.getContent()).getExtra())) {
                    postToMessagePage(MessageResultEvent.with(message, false));
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                showToast(errorCode);
                AppUtils.logMessage("消息发送失败，错误码=" + errorCode + "\n message=" + message);
                // This failure path uses the one-argument MessageResultEvent.with, unlike the
                // other senders, which pass false.
                EventBus.getDefault().post(MessageResultEvent.with(message));
            }
        });
    }

    /**
     * 发送LocationMessage
     */
    private static void sendLocationMessage(MessageSenderEvent messageEvent) {
        //调用 sendLocationMessage 接口发送消息到服务器端，参数的回调为 IRongCallback.ISendMessageCallback
        RongIMClient.getInstance().sendLocationMessage(messageEvent.message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("消息发送失败，错误码=" + errorCode + "\n message=" + message);
                EventBus.getDefault().post(MessageResultEvent.with(message, false));
            }
        });
    }

    /**
     * 发送ImageMessage
     */
    private static void sendImageMessage(final MessageSenderEvent messageEvent) {
        // In both outcomes the extra of the original outgoing message is copied onto the message
        // the SDK hands back, so subscribers see the sender's extra alongside the result.
        RongIMClient.getInstance().sendImageMessage(messageEvent.message, null, null, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
                AppUtils.logMessage("message onAttached");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                showToast(errorCode);
                AppUtils.logMessage("消息发送失败，错误码=" + errorCode + "\n message=" + message);
                message.setExtra(messageEvent.message.getExtra());
                EventBus.getDefault().post(MessageResultEvent.with(message, false));
            }

            @Override
            public void onSuccess(Message message) {
                AppUtils.logMessage("消息发送成功");
                message.setExtra(messageEvent.message.getExtra());
                EventBus.getDefault().post(MessageResultEvent.with(message, true));
            }

            @Override
            public void onProgress(Message message, int progress) {
                AppUtils.logMessage("消息发送进度=" + progress);
            }
        });
    }

    /**
     * 发送VoiceMessage
     */
    private static void sendVoiceMessage(final MessageSenderEvent messageEvent) {
        // Voice goes through the generic media send. Cancel and progress are only logged, and
        // success and error post true and false results.
        RongIMClient.getInstance().sendMediaMessage(messageEvent.message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onCanceled(Message message) {
                AppUtils.logMessage("消息被取消");
            }

            @Override
            public void onSuccess(Message message) {
                AppUtils.logMessage("消息发送成功");
                EventBus.getDefault().post(MessageResultEvent.with(message, true));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                showToast(errorCode);
                AppUtils.logMessage("消息发送失败，错误码=" + errorCode + "\n message=" + message);
                EventBus.getDefault().post(MessageResultEvent.with(message, false));
            }

            @Override
            public void onProgress(Message message, int progress) {
                //发送进度
                AppUtils.logMessage("发送进度 " + progress);
            }
        });
    }

    /**
     * 发送FileMessage
     */
    private static void sendFileMessage(final MessageSenderEvent messageEvent) {
        // Files use the same media send as voice but stay quiet except for the error log. Success
        // and error post true and false results, and cancel and progress are ignored.
        RongIMClient.getInstance().sendMediaMessage(messageEvent.message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                EventBus.getDefault().post(MessageResultEvent.with(message, true));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("消息发送失败，错误码=" + errorCode + "\n message=" + message);
                EventBus.getDefault().post(MessageResultEvent.with(message, false));
            }

            @Override
            public void onProgress(Message message, int progress) {

            }
        });
    }

    /**
     * 将一条消息插入本地数据库
     */
    public static void insertOutgoingMessageToLocal(MessageResultEvent messageResultEvent) {
        // Copies the conversation type, target, sent status, content and sent time from the
        // event's message into the local store. The insert result is ignored in both callbacks.
        Conversation.ConversationType convType = messageResultEvent.message.getConversationType();
        String targetId = messageResultEvent.message.getTargetId();
        long sendTime =messageResultEvent.message.getSentTime();
        MessageContent content = messageResultEvent.message.getContent();
        Message.SentStatus sentStatus = messageResultEvent.message.getSentStatus();
        RongIMClient.getInstance().insertOutgoingMessage(convType, targetId, sentStatus,
                content, sendTime, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public static void insertIncomingMessageToLocal(MessageResultEvent messageResultEvent) {
        // Unpacks the event's message and delegates to the six-argument overload, including its
        // sender id and received status.
        Conversation.ConversationType convType = messageResultEvent.message.getConversationType();
        String targetId = messageResultEvent.message.getTargetId();
        String senderUserId = messageResultEvent.message.getSenderUserId();
        long sentTime =messageResultEvent.message.getSentTime();
        MessageContent content = messageResultEvent.message.getContent();
        Message.ReceivedStatus receivedStatus = messageResultEvent.message.getReceivedStatus();
        insertIncomingMessageToLocal(convType, targetId,senderUserId,receivedStatus, content, sentTime);
    }

    public static void insertIncomingMessageToLocal(Conversation.ConversationType convType,String targetId, String senderId, Message.ReceivedStatus receivedStatus,
                                                             MessageContent content, long sentTime) {
        // Also called directly by consumeMessage for group invitations with sender "0". Both
        // outcomes are only logged.
        RongIMClient.getInstance().insertIncomingMessage(convType, targetId, senderId, receivedStatus, content, sentTime,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        AppUtils.logMessage("insertIncomingMessageToLocal"+message.getContent());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AppUtils.logMessage("insertIncomingMessageToLocal failed="+errorCode.getMessage());
                    }
                });
    }

    public void registerEvent() {
        // EventBus rejects a second registration of the same subscriber, so the check lets this be
        // called repeatedly. sendMessage receives nothing until it has run once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //拨打语音通话---------------------------------------------------------------------------------------------------

    /**
     * 发起融云语音通话
     *
     * @param targetId         通话的目标id
     * @param calleeId         被叫id
     * @param extra            拨打请求消息里的用户信息
     * @param conversationType 会话类型，表示语音通话的类型
     */
    public static void startCall(String targetId, List<String> calleeId, String extra, Conversation.ConversationType conversationType) {
        // Starts an audio-only call. It then records the current user as caller, together with the
        // conversation, on callManager. dealAudioEndMessage reads these when no session can be
        // found.
        RongCallClient.getInstance().startCall(conversationType, targetId, calleeId,
                null, RongCallCommon.CallMediaType.AUDIO, extra);
        App.getInstance().callManager.callerId = App.getInstance().user.id;
        App.getInstance().callManager.conversationType = conversationType;
        App.getInstance().callManager.targetId = targetId;
    }

    /**
     * 接听语音通话
     */
    public static void acceptCall(String callId) {
        // No callManager state is set here, because onReceivedCall has already stored the caller,
        // type and target.
        RongCallClient.getInstance().acceptCall(callId);
    }

    /**
     * 挂断语音通话
     */
    public static void hangUpCall() {
        // The order matters. The flag is set first, so the onCallDisconnected that follows this
        // hang-up clears it and returns instead of writing a second record. The record is written
        // before the SDK hang-up, from whatever session getCallSession returns at that point.
        App.getInstance().selfHangUp = true;
        dealAudioEndMessage(null, true);
        RongCallClient.getInstance().hangUpCall();
        App.getInstance().callManager.dismissCallDialog(true);
    }

    /**
     * Builds and stores a local text record for a finished call. With no session, or an active
     * time of 0, the text is one of two reject strings, chosen by selfHangup. Otherwise the text
     * is the duration from the active time to now: an active time of 1 000 000 with now at 1 125
     * 000 formats 125 000 ms, and the record's sent time is the active time.
     */
    private static void dealAudioEndMessage(RongCallSession callSession, boolean selfHangup) {
        if (callSession == null) {
            callSession = getCallSession();
        }

        Message message = null;
        if (callSession == null || callSession.getActiveTime() == 0) {
            TextMessage content = null;
            if (selfHangup) {
                content = new TextMessage(App.getInstance().getResources().getString(R.string.text_audio_reject_chat_you));
            } else {
                content = new TextMessage(App.getInstance().getResources().getString(R.string.text_audio_reject_chat_other));
            }
            // Target and type come from callManager in this branch even when a session exists, and
            // the sent time is the current time.
            message = Message.obtain(App.getInstance().callManager.targetId, App.getInstance().callManager.conversationType, content);
            message.setSentTime(System.currentTimeMillis());
            if (callSession != null) {
                // A session that never became active still supplies the caller id.
                message.setSenderUserId(callSession.getCallerUserId());
            } else {
                // With no session at all, the sender comes from the callerId stored on callManager
                // by startCall or onReceivedCall. A call that never went through either leaves
                // whatever value was stored before.
                message.setSenderUserId(App.getInstance().callManager.callerId);
            }
        } else {
            TextMessage content = new TextMessage(
                    App.getInstance().getResources().getString(R.string.text_audio_audio_chat_time)
                            + AppUtils.formatDuration(System.currentTimeMillis() - callSession.getActiveTime()));
            message = Message.obtain(callSession.getTargetId(), callSession.getConversationType(), content);
            message.setSentTime(callSession.getActiveTime());
            message.setSenderUserId(callSession.getCallerUserId());
        }
        // Both sent and received statuses are set because the same message may be stored as
        // outgoing or incoming below.
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        MessageResultEvent event = MessageResultEvent.with(message, true);
        // The caller keeps the record as an outgoing message, the callee as an incoming one. The
        // event is posted either way.
        if (App.getInstance().user.id.equals(message.getSenderUserId())) {
            insertOutgoingMessageToLocal(event);
        } else {
            insertIncomingMessageToLocal(event);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * dealAudioEndMessage treats a null result from this as having no session.
     */
    public static RongCallSession getCallSession() {
        return RongCallClient.getInstance().getCallSession();
    }

    /**
     * Maps private to 0, group to 1 and every other type to 2. Only text, image and voice set
     * newMessage; other content keeps the bean's default. A private or group row gets its user or
     * group from the server on the message page.
     */
    private static void postToMessagePage(MessageResultEvent event) {
        Message message = event.message;
        String targetId = message.getTargetId();
        int type = message.getConversationType() == Conversation.ConversationType.PRIVATE ? 0
                : message.getConversationType() == Conversation.ConversationType.GROUP ? 1
                : 2;
        // For example, a group TextMessage "hi" from another user becomes type 1 with newMessage
        // "hi" and fromMySelf false.
        com.raltevel.wishtree.bean.Message pageMessage = new com.raltevel.wishtree.bean.Message(message.getMessageId(), targetId, type);
        if (message.getContent() instanceof TextMessage) {
            pageMessage.newMessage = ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            pageMessage.newMessage = App.getInstance().getString(R.string.text_message_image);
        } else if (message.getContent() instanceof HQVoiceMessage) {
            pageMessage.newMessage = App.getInstance().getString(R.string.text_message_voice);
        }
        // The row's time is the message's sent time, not when it was received locally.
        pageMessage.receiveTime = event.message.getSentTime();
        pageMessage.fromMySelf = App.getInstance().user.id.equals(message.getSenderUserId());
        // A chat-room line names its sender (and level) on the message page.
        UserInfo info = message.getContent().getUserInfo();
        if (type == 2 && info != null) {
            pageMessage.user = new User();
            pageMessage.user.id = info.getUserId();
            pageMessage.user.name = info.getName();
            try {
                // Reads back the level that fillUserInfo stored in the extra JSON. getIntValue
                // gives 0 when the key is absent. A missing or non-JSON extra throws, is caught,
                // and leaves level at the bean's default.
                pageMessage.level = JSON.parseObject(info.getExtra()).getIntValue("level");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(new MessageEvent(pageMessage));
    }

    //历史消息每次取20条
    public static void getHistoryMessages(String targetId, Conversation.ConversationType type, int offset, final ResultCallback
            <List<Message>> listener) {
        // The third argument is this method's offset, and the count is fixed at 20.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, offset, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                //消息以正序返回
                Collections.reverse(messages);
                listener.onResult(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("getHistoryMessages " + errorCode);
                // Errors hand the listener null, so callers must handle a null list.
                listener.onResult(null);
            }

        });
    }

    public static void getChatroomHistoryMessages(String targetId, final ResultCallback
            <List<Message>> listener) {
        // Fetches up to 30 chat-room messages from time 0 in ascending timestamp order, with no
        // reversal. The sync time is dropped, and errors give null.
        RongIMClient.getInstance().getChatroomHistoryMessages(targetId, 0, 30,
                RongIMClient.TimestampOrder.RC_TIMESTAMP_ASC, new IRongCallback.IChatRoomHistoryMessageCallback() {
                    @Override
                    public void onSuccess(List<Message> data, long syncTime) {
                        listener.onResult(data);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        listener.onResult(null);
                    }
                });
    }

    //清理缓存 //targetType-targetId------------------------------------------------------------------------------
    public static void cleanCache(Conversation.ConversationType type, String targetId, final ResultCallback
            <Boolean> listener) {
        // Success always reports true, whatever Boolean the SDK returns. Failure logs and reports
        // false.
        RongIMClient.getInstance().deleteMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                listener.onResult(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("清理缓存失败，errorCode=" + errorCode);
                listener.onResult(false);
            }
        });
    }

    //搜索消息
    public static void search(String targetId, String content, Conversation.ConversationType type, long time, int count, final ResultCallback
            <List<Message>> listener) {
        // The SDK takes count before time, the opposite of this method's parameter order.
        RongIMClient.getInstance().searchMessages(type, targetId, content, count, time, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                listener.onResult(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("搜索异常。errorCode=" + errorCode);
                listener.onResult(null);
            }
        });
    }

    //设置消息免打扰
    public static void setSilence(Conversation.ConversationType type, String targetId, boolean nodisturb, final ResultCallback
            <Boolean> listener) {
        // Uses the same status mapping as setConversationNotify below.
        Conversation.ConversationNotificationStatus status = nodisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                listener.onResult(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("设置消息免打扰失败。errorCode=" + errorCode);
            }
        });
    }

    public static final void joinChatRoom(String targetId, final ResultCallback<Boolean> listener) {
        // hasJoinRoom is set only on success. A failure logs, reports false and leaves the flag as
        // it was.
        RongIMClient.getInstance().joinChatRoom(targetId, 50, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                App.getInstance().hasJoinRoom = true;
                listener.onResult(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("加入聊天室失败。" + errorCode.getMessage());
                listener.onResult(false);
            }
        });
    }

    public static final void exitChatRoom(String roomId) {
        // Ids that isEmpty rejects are skipped. Quit results are ignored either way.
        if (AppUtils.isEmpty(roomId)) {
            return;
        }
        RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Attaches a UserInfo built from App's user, with an empty portrait when profile is null. The
     * extra is JSON with level and, when tags exist, userTags serialized as a nested JSON string.
     * For example, level 3 with tags ["a"] gives level 3 and userTags as the string ["a"]. A null
     * user leaves the content untouched.
     */
    private static void fillUserInfo(Message message) {
        User user = App.getInstance().user;
        if (user == null) {
            return;
        }
        UserInfo info = new UserInfo(user.id, user.name, Uri.parse(user.profile == null ? "" : user.profile));
        JSONObject object = new JSONObject();
        object.put("level", user.level);
        if (!AppUtils.isEmpty(user.userTags)) {
            object.put("userTags", JSON.toJSONString(user.userTags));
        }
        info.setExtra(object.toJSONString());
        message.getContent().setUserInfo(info);
    }

    public static void getConversations(long time, final ResultCallback<List<Conversation>> listener) {
        // Requests a page of 30 conversations around the given time, limited to private and group
        // types. Errors give null.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                listener.onResult(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("获取会话列表失败." + errorCode);
                listener.onResult(null);
            }
        }, time, 30, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    public static void deleteConversation(String target, Conversation.ConversationType type,
                                          final ResultCallback<Boolean> listener) {
        // Passes the SDK's Boolean straight through on success and reports false on error.
        RongIMClient.getInstance().removeConversation(type, target, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                listener.onResult(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onResult(false);
                AppUtils.logMessage("删除会话列表失败。" + errorCode);
            }
        });
    }

    public static void setTopConversation(String target, Conversation.ConversationType type,
                                          boolean isTop, final ResultCallback<Boolean> listener) {
        // Same pattern as deleteConversation: the SDK's Boolean on success, false on error.
        RongIMClient.getInstance().setConversationToTop(type, target, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                listener.onResult(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onResult(false);
                AppUtils.logMessage("置顶会话列表失败。" + errorCode);
            }
        });
    }

    public static void setConversationNotify(String targetId, Conversation.ConversationType type, boolean doNotDisturb,
                                             final ResultCallback<Boolean> listener) {
        // doNotDisturb true sets DO_NOT_DISTURB and false sets NOTIFY.
        Conversation.ConversationNotificationStatus status = doNotDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        // Success reports true whatever status the SDK returns. Failure reports false.
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        listener.onResult(true);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        listener.onResult(false);
                        AppUtils.logMessage("置顶否免打扰失败。" + errorCode);
                    }
                });
    }

    public static void getConversationNotificationStatus(String targetId, Conversation.ConversationType type,
                                                         final ResultCallback<Boolean> listener) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Errors also report false, so a failed lookup looks the same as a conversation
                // set to NOTIFY.
                listener.onResult(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.logMessage("获取会话免打扰状态失败。" + errorCode);
                listener.onResult(false);
            }
        });
    }
}
