// Stand-in for the RongCloud push SDK: clears the app's notifications; the conversation types of pushes.
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;

public class RongPushClient {
    /**
     * Lacks the SDK's DISCUSSION and service types.
     */
    public enum ConversationType {
        NONE, PRIVATE, GROUP, CHATROOM, SYSTEM
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
