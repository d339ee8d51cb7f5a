/*
 * Posts notifications whose tap reopens the app on one chat target. notify derives three things
 * from the target id: the data URI, the PendingIntent request code and the notification id. Each
 * target therefore has at most one live notice and one live PendingIntent.
 */
package com.raltevel.wishtree.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.raltevel.wishtree.ui.App;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.MainActivity;

import io.rong.push.RongPushClient;

/**
 * Local notifications. A tap opens the screen with a data URI of the form
 * rong://<package>/<path>?targetId=<id>, which ChatActivity and MainActivity parse.
 */
public class PushNotifier {
    private static final String CHANNEL_ID = "message";

    /**
     * Group notices open that group's chat; anything else opens the main screen with
     * "conversation/none" (targetId "-4" there selects the contacts tab).
     */
    public static void sendLocalNotification(String text, String targetId, RongPushClient.ConversationType type) {
        Context app = App.getInstance();
        // The app's own label is the title of every notice.
        String title = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        if (type == RongPushClient.ConversationType.GROUP) {
            notify(title, text, ChatActivity.class, "conversation/group", targetId);
        } else {
            notify(title, text, MainActivity.class, "conversation/none", targetId);
        }
    }

    /**
     * One notification per target: a newer one for the same target replaces the older.
     */
    public static void notify(String title, String text, Class<?> screen, String path, String targetId) {
        Context app = App.getInstance();
        Intent intent = new Intent(app, screen);
        intent.setData(Uri.parse("rong://" + app.getPackageName() + "/" + path + "?targetId=" + targetId));
        // NEW_TASK is required when starting from the application context. CLEAR_TOP with
        // SINGLE_TOP reuses a running instance of the screen, which then gets the intent in
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null targetId hashes as "null". Different ids with equal hash codes share one slot and
        // replace each other.
        int id = String.valueOf(targetId).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23; older devices get only UPDATE_CURRENT, which
            // swaps in the new intent for the same request code.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(app, id, intent, flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs for every notice. Registering an existing channel id again keeps the user's
            // settings, and on API 26+ a channel must exist before notify or nothing is shown.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        // Falls back to a platform icon when the app declares none.
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(app).notify(id, builder.build());
    }
}
