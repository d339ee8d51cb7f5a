// Stand-in for the RongCloud call SDK: told of an incoming call (on the main thread).
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession callSession);

    void onCheckPermission(RongCallSession callSession);
}
