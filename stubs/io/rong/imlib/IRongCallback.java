// Stand-in for the RongCloud IM SDK: callback interfaces of the send and chat-room calls.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    interface IChatRoomHistoryMessageCallback {
        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
