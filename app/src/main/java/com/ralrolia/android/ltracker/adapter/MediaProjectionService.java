/*
 * Runs a foreground service that turns a screen-capture permission result into a MediaProjection
 * for the heat map screenshot recorder. start packs the result code and data Intent into extras
 * and starts the service. onStartCommand posts the foreground notification, rebuilds the
 * projection from those extras and passes it to ImageRecorder.prepare. Both paths stop early below
 * Android 8.0 (API 26), since startForegroundService and notification channels exist only from
 * that level.
 */
package com.ralrolia.android.ltracker.adapter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapRuntime;
import com.ralrolia.android.ltracker.logtools.screenshot.ImageRecorder;

public class MediaProjectionService extends Service {
    private static final String TAG = "stamper";
    private static final String CODE = "code";
    private static final String DATA = "data";

    public static void start(Activity activity, int code, Intent data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SpmLogCator.info(TAG, "start service failed , build version = " + Build.VERSION.SDK_INT);
            return;
        }
        // A null activity falls back to the heat map runtime's current activity; if that is also
        // null, nothing starts.
        if (activity == null) {
            activity = HeatMapRuntime.INSTANCE.getCurActivity();
        }
        if (activity == null) {
            SpmLogCator.info(TAG, "start service failed , activity is null ");
            return;
        }
        Intent intent = new Intent(activity, MediaProjectionService.class);
        intent.putExtra(CODE, code);
        intent.putExtra(DATA, data);
        // After startForegroundService the service must call startForeground promptly, which
        // onStartCommand does through createNotificationChannel.
        activity.startForegroundService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            SpmLogCator.info(TAG, "start service failed , intent is null, build version = " + Build.VERSION.SDK_INT);
            return super.onStartCommand(intent, flags, startId);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SpmLogCator.info(TAG, "start service failed , build version = " + Build.VERSION.SDK_INT);
            return super.onStartCommand(intent, flags, startId);
        }
        // The foreground notification is posted before getMediaProjection, because recent Android
        // versions need a running foreground service for screen capture.
        createNotificationChannel();

        // A missing code extra reads as -1.
        int code = intent.getIntExtra(CODE, -1);
        Intent data = intent.getParcelableExtra(DATA);
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(code, data);

        ImageRecorder.instance().prepare(mediaProjection);
        // Every branch returns the base class's restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so it cannot be bound.
        return null;
    }

    void createNotificationChannel() {

        Notification.Builder builder = new Notification.Builder(getApplicationContext()); //获取一个Notification构造器
        builder.setContentTitle("热力图") // 设置下拉列表中的标题
                .setContentText("屏幕正在录制中......") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知创建的时间

        /*以下是对Android 8.0的适配*/
        //普通notification适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id is the package name plus .ltracker, with low importance. Creating an
            // existing channel again has no effect, so running this on every start is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + ".ltracker", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(getPackageName() + ".ltracker");
        }

        Notification notification = builder.build(); // 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        // Id 110 names this ongoing notification; startForeground does not accept an id of zero.
        startForeground(110, notification);
    }
}
