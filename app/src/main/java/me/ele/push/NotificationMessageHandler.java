/*
 * Turns a PushMessage<PushNotification> into a system notification. When a picture URL is set and
 * no large icon is loaded yet, show fetches the picture with OkHttp and builds the notification
 * from the callback, on success or failure alike. Otherwise it builds the notification directly.
 * Building sets icon, sound, vibration and lights, then picks the tap target: a broadcast to
 * NotificationActionReceiver when the content has an action, else the app's launch activity.
 * Notification ids and PendingIntent request codes come from counters in shared preferences that
 * advance on every use, so each notification and intent gets its own value.
 */
package me.ele.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.R;
import me.ele.foundation.Application;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class NotificationMessageHandler implements MessageHandler2<PushNotification> {

    private Context context;

    /**
     * Holds three counters: notification_id, intent_id and clear_intent_id.
     */
    private static SharedPreferences preferences = PushManager.getNotificationIdPrefs();

    /**
     * 24-hour clock, for example "14:05", shown in the expanded layout.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Must equal NotificationActionReceiver.PROCESS_ID_MARKER so the receiver routes such messages
     * by id.
     */
    private static Long PROCESS_ID_MARKER = new Long(-892613427);

    /**
     * Used both to create the channel and to build each notification, so the two always agree.
     */
    private static String CHANNEL_ID = "eleme";

    public NotificationMessageHandler(Context context) {
        this.context = context;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so the lookup falls through to the defaults
     * icon and then to R.drawable.push; for example, a missing "foo" with no default icon ends at
     * R.drawable.push.
     */
    private void applySmallIcon(NotificationCompat.Builder builder, String iconName) {
        if (iconName != null) {
            int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (icon == 0 && PushNotification.defaults != null && PushNotification.defaults.icon != null) {
                icon = context.getResources().getIdentifier(PushNotification.defaults.icon, "drawable", context.getPackageName());
            }

            builder.setSmallIcon(icon == 0 ? R.drawable.push : icon);
        } else {
            builder.setSmallIcon(R.drawable.push);
        }
    }

    private void applySound(NotificationCompat.Builder builder, String sound) {
        // The caller checks for null first; "system" selects the default notification ringtone,
        // and any other value is looked up as a raw resource.
        if (sound.equals("system")) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            int resourceId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
            if (resourceId == 0 && PushNotification.defaults != null && PushNotification.defaults.sound != null) {
                resourceId = context.getResources().getIdentifier(PushNotification.defaults.sound, "raw", context.getPackageName());
            }
            // When neither the given nor the default sound resolves, no sound is set at all.
            if (resourceId != 0) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));
            }
        }
    }

    private void applyLights(NotificationCompat.Builder builder, PushNotification.LedSettings lights) {
        try {
            // parseColor throws IllegalArgumentException for unparseable strings such as
            // "#GG0000", and the lights are then left unset.
            int color = Color.parseColor(lights.argb);
            builder.setLights(color, lights.onMs, lights.offMs);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void downloadIcon(final PushMessage<PushNotification> message) {
        final PushNotification pushNotification = message.getContent();
        Request request = new Request.Builder()
                                     .url(pushNotification.picture)
                                     .build();

        // The callbacks run on an OkHttp worker thread, so on this path the notification is built
        // and posted off the main thread.
        OkHttpFactory.newClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download still posts the notification, just without a picture.
                buildNotification(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] data = response.body().bytes();
                    if (data != null) {
                        // decodeByteArray returns null for data it cannot decode, leaving
                        // largeIcon null.
                        pushNotification.largeIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buildNotification(message);
            }
        });
    }

    @Override
    public void handle(PushMessage<PushNotification> message) {
        show(message);
    }

    public void show(final PushMessage<PushNotification> message) {
        final PushNotification pushNotification = message.getContent();
        // An already loaded largeIcon skips the download, so showing the same content again does
        // not fetch it twice.
        if (!TextUtils.isEmpty(pushNotification.picture) && pushNotification.largeIcon == null) {
            downloadIcon(message);
        } else {
            buildNotification(message);
        }
    }

    private void buildNotification(final PushMessage<PushNotification> message) {
        final PushNotification pushNotification = message.getContent();
        // Runs before any field below is read.
        pushNotification.applyDefaults();

        // Called on every build; creating a channel whose id already exists does not make a second
        // one.
        createChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        applySmallIcon(builder, pushNotification.icon);

        // 让消息可取消
        builder.setAutoCancel(true);

        builder.setTicker(pushNotification.ticker);
        if (pushNotification.sound != null) {
            applySound(builder, pushNotification.sound);
        }

        if (pushNotification.vibrate != null) {
            builder.setVibrate(pushNotification.vibrate);
        }

        if (pushNotification.lights != null) {
            applyLights(builder, pushNotification.lights);
        }

        PendingIntent pendingIntent;
        if (pushNotification.hasAction()) {
            pendingIntent = createSendIntent(message);
        } else {
            pendingIntent = createLaunchIntent();
        }
        // With no PendingIntent nothing is posted, and the notification id counter is not
        // advanced.
        if (pendingIntent == null) {
            return;
        }

        try {
            builder.setContentIntent(pendingIntent);

            // 如果设置了Action，那么通知被清除，也需要回调
            if (pushNotification.hasAction()) {
                // Only action notifications get a delete intent; if it cannot be created, the
                // notification is still posted without one.
                PendingIntent clearIntent = createClearIntent(message);
                if (clearIntent != null) {
                    builder.setDeleteIntent(clearIntent);
                }
            }
            postNotification(builder, pushNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createChannel() {
        // Channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }

            // The name is what the user sees for this channel in system settings; high importance
            // allows heads-up display.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "推送",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void postNotification(NotificationCompat.Builder builder, PushNotification pushNotificaton) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        final String NOTIFICATION_ID_KEY = "notification_id";

        int ID_BASE = 62442;
        // Starts at 62442 when unset; each post stores the used id plus one, so the first post
        // uses 62442 and stores 62443. A stored -1 resets the counter to the base.
        int notificationID = preferences.getInt(NOTIFICATION_ID_KEY, ID_BASE);
        preferences.edit().putInt(NOTIFICATION_ID_KEY, notificationID != -1? notificationID + 1: ID_BASE).apply();

        // fill title and content
        fillContent(builder, pushNotificaton);
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= 16 && pushNotificaton.hasPictureLoaded()) {
            // Replaces the expanded layout that BigTextStyle would give with the custom picture
            // layout; bigContentView needs API 16.
            notification.bigContentView = createBigContentView(pushNotificaton);
        }

        // Distinct ids keep earlier notifications visible instead of replacing them.
        notificationManager.notify(notificationID, notification);
    }

    private void fillContent(NotificationCompat.Builder builder, PushNotification notification) {
        builder.setContentTitle(notification.title);
        builder.setContentText(notification.alert);
        builder.setAutoCancel(true);
        // BigTextStyle lets a long alert expand to full text when no picture layout overrides it.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.alert));
    }

    private RemoteViews createBigContentView(PushNotification pushNotificaton) {
        RemoteViews bigView = new RemoteViews(Application.getPackageName(), R.layout.push_big_content);
        bigView.setTextViewText(R.id.tv_title, pushNotificaton.title);
        bigView.setTextViewText(R.id.tv_sub_title, pushNotificaton.alert);
        bigView.setImageViewBitmap(R.id.image_view, pushNotificaton.largeIcon);
        Bitmap bitmap = getAppIconBitmap();
        // Falls back to R.drawable.icon when the app icon is not a plain bitmap.
        bitmap = bitmap == null ? getDefaultIconBitmap() : bitmap;
        bigView.setImageViewBitmap(R.id.app_icon, bitmap);
        // Shows the time the notification was built, not when the message arrived.
        bigView.setTextViewText(R.id.tv_time, formatTime());
        return bigView;
    }

    private String formatTime() {
        return TIME_FORMAT.format(new Date(System.currentTimeMillis()));
    }

    private PendingIntent createLaunchIntent() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(Application.getPackageName())
                                     .addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = null;
        try {
            // From API 31 a mutability flag is required. Below that, FLAG_CANCEL_CURRENT with
            // fixed request code 0 replaces any earlier launch PendingIntent, which is harmless
            // because all of them target the same activity.
            if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
                pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Exception e) {
            pendingIntent = null;
        }
        return pendingIntent;
    }

    private PendingIntent createSendIntent(PushMessage<PushNotification> message) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(NotificationActionReceiver.ACTION_SEND_MESSAGE);
        // The action JSON is stored as bytes, and the receiver decodes it with new String(bytes).
        intent.putExtra(NotificationActionReceiver.EXTRA_MESSAGE, message.content.action.toString().getBytes());

        // The receiver reports READ only when both id and provider are present, and both are set
        // only here.
        if (message.id != null && message.handler != null) {
            intent.putExtra(NotificationActionReceiver.EXTRA_ID, message.id);
            intent.putExtra(NotificationActionReceiver.EXTRA_TASK_PROCESS_ID, message.tpid);
            intent.putExtra(NotificationActionReceiver.EXTRA_PROVIDER, message.handler.getChannelType());
        }

        // Without a handler, id and tpid are added only for the marker value, which makes the
        // receiver call handleActionById.
        if (message.id != null && message.tpid.equals(PROCESS_ID_MARKER) && message.handler == null) {
            intent.putExtra(NotificationActionReceiver.EXTRA_ID, message.id);
            intent.putExtra(NotificationActionReceiver.EXTRA_TASK_PROCESS_ID, message.tpid);
        }

        final String INTENT_ID_KEY = "intent_id";
        int INTENT_ID_BASE = 0;
        // PendingIntents are matched by request code and intent, ignoring extras. A fresh code per
        // call (0, 1, 2 …) keeps FLAG_CANCEL_CURRENT from cancelling the tap targets of earlier
        // notifications.
        int intentID = preferences.getInt(INTENT_ID_KEY, INTENT_ID_BASE);
        preferences.edit().putInt(INTENT_ID_KEY, intentID + 1).apply();

        PendingIntent pendingIntent = null;
        try {
            if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
                pendingIntent = PendingIntent.getBroadcast(context, intentID, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, intentID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Exception e) {
            pendingIntent = null;
        }
        return pendingIntent;
    }

    private PendingIntent createClearIntent(PushMessage<PushNotification> message) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction(NotificationActionReceiver.ACTION_CLEAR_MESSAGE);
        // Stored as a String here, unlike the byte array in the send intent; the receiver reads it
        // with getStringExtra.
        intent.putExtra(NotificationActionReceiver.EXTRA_MESSAGE, message.content.action.toString());

        // Uses its own counter, apart from the tap intents' counter.
        final String INTENT_ID_KEY = "clear_intent_id";
        int INTENT_ID_BASE = 0;
        int intentID = preferences.getInt(INTENT_ID_KEY, INTENT_ID_BASE);
        preferences.edit().putInt(INTENT_ID_KEY, intentID + 1).apply();

        PendingIntent pendingIntent = null;
        try {
            if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
            pendingIntent = PendingIntent.getBroadcast(context, intentID, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, intentID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } catch (Exception e) {
            pendingIntent = null;
        }
        return pendingIntent;
    }

    private Bitmap getAppIconBitmap() {
        PackageManager pm = context.getPackageManager();
        Bitmap bitmap = null;
        try {
             // The cast throws for icons that are not BitmapDrawable, such as adaptive icons; the
             // exception is caught and null is returned.
             BitmapDrawable drawable = (BitmapDrawable)pm.getApplicationIcon(Application.getPackageName());
             bitmap = drawable != null? drawable.getBitmap(): null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getDefaultIconBitmap() {
        // Used when the app icon cannot be turned into a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
    }

}
