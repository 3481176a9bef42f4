/*
 * Turns a reminder broadcast into a system notification. The intent is parsed into a
 * WebReminderScheduler.WebReminder, and on Android O and later a high-importance channel is
 * created. A notification is then posted whose large icon is decoded from the reminder's Base64
 * icon and whose tap opens the reminder's scheme or the launcher. After posting, it calls
 * WebReminderScheduler's loadValidReminders. A reminder with an empty title is dropped before any
 * of these steps, so nothing is posted and nothing is reloaded.
 */
package me.ele.component.web.api.internal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.mapper.PageNameMapper;

public class WebRemindReceiver extends BroadcastReceiver {

    private static final String channelId = "me.ele.notification.web";

    @Override
    public void onReceive(Context context, Intent intent) {
        WebReminderScheduler.WebReminder reminder = WebReminderScheduler.WebReminder.fromIntent(intent);
        if (StringUtils2.isEmpty(reminder.title)) {
            return;
        }

        createNotificationChannel(context);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The builder takes the channel id on every version, and versions below O ignore it;
        // setLargeIcon gets null when the icon is empty or cannot be decoded.
        Notification notification = new NotificationCompat.Builder(context,channelId)
            .setSmallIcon(R.drawable.h5_push)
            .setLargeIcon(WebUtils.base64ToBitmap(reminder.icon))
            .setContentTitle(reminder.title)
            .setContentText(reminder.content)
            .setContentIntent(createContentIntent(context, reminder.scheme))
            .setAutoCancel(true)
            .build();
        // The id is the current time in milliseconds, cast down to int. Reminders that fire in
        // different milliseconds get different ids and don't replace each other, but two in the
        // same millisecond share an id and the later one replaces the first.
        manager.notify((int) System.currentTimeMillis(), notification);
        WebReminderScheduler.create(context).loadValidReminders();
    }

    // Opens the reminder's scheme, or the launcher when no scheme is given
    @SuppressLint("WrongConstant")
    private PendingIntent createContentIntent(Context context, String scheme) {
        Intent intent = new Intent();
        if (StringUtils2.isNotEmpty(scheme)) {
            intent.setData(Uri.parse(scheme));
        } else {
            intent.setComponent(new ComponentName(context.getPackageName(), PageNameMapper.resolve("me.ele.application.ui.Launcher.LauncherActivity")));
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from outside an activity;
        // CLEAR_TASK makes the opened page the root of its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, WebScreenConfig.immutableFlag);
    }

    private void createNotificationChannel(Context context) {

        // Notification channels exist only from Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        // This runs on every reminder, which is harmless because creating a channel whose id
        // already exists adds no second channel.
        manager.createNotificationChannel(new NotificationChannel(channelId, "定时提醒", NotificationManager.IMPORTANCE_HIGH));
    }
}
