// Stand-in for the RongCloud call SDK: media types, disconnect reasons and error codes of calls.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        CANCEL, REJECT, HANGUP, NETWORK_ERROR, REMOTE_CANCEL, REMOTE_REJECT, REMOTE_HANGUP, REMOTE_BUSY_LINE
    }

    public enum CallErrorCode {
        NETWORK_ERROR, SIGNAL_ERROR
    }
}
