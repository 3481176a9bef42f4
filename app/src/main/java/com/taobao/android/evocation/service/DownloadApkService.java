/*
 * Downloads one APK at a time in a started service and tracks it in one notification.
 * onStartCommand reads the URL extra. startDownload then claims the mIsDownloading flag, builds
 * the notification and hands a request to Downloader, with this service as the listener. A second
 * request while the flag is set only shows a toast. Progress callbacks are posted to the main
 * looper and update the notification when the percentage changes. On finish, the notification
 * becomes a tap-to-install entry, InstallApkActivity is started directly and the service stops
 * itself. On error, the notification is cancelled and the service stops.
 */
package com.taobao.android.evocation.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.taobao.android.evocation.Tracker;
import com.taobao.android.evocation.activity.InstallApkActivity;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;

/**
 *
 * download taolive apk
 */
public class DownloadApkService extends Service implements DownloadListener {

    private static final String CHANNEL_ID = "android_downloadApk_notification";
    private static final String DOWNLOADING_TEXT = "正在下载...";
    private static final String INSTALL_TEXT = "点击安装";
    private static final String TOAST_MESSAGE = "正在下载淘宝直播App，可以在通知栏中查看进度，稍后将为您进行安装";
    /**
     * Intent extra key under which ApkDownloader passes the download URL.
     */
    public static final String KEY_APK_URL = "APK_URL";
    /**
     * Every update uses this fixed id, so each notify call replaces the same notification.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Last path segment of the URL, used as the file name and in the notification title. For a URL
     * path /a/b.apk it is b.apk.
     */
    private String mApkName;

    private Notification mNotification;
    private NotificationCompat.Builder mBuilder;

    /**
     * Last percentage shown. It starts at 0 to match the initial 0% text, so a repeated value
     * skips the rebuild.
     */
    private int mProgress;
    /**
     * Handler on the main thread; progress and finish work is posted here so the builder and
     * notification are updated on that thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NotificationManager notificationManager;
    /**
     * Set when a download starts and cleared on error or finish, so a second download cannot start
     * while one is running.
     */
    private AtomicBoolean mIsDownloading = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String apkUrl = intent.getStringExtra(KEY_APK_URL);
            if(!TextUtils.isEmpty(apkUrl)) {
                startDownload(apkUrl);
            }
        }
        // The default result lets the system restart the service with a null intent, which the
        // null check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Must run before any Downloader callback, because the callbacks use notificationManager and
     * mBuilder. startDownload calls it before issuing the request.
     */
    private void initNotification(Context context) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions ignore the builder's
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(notificationManager);
        }
        mBuilder = getNotificationBuilder(context);
        mNotification = mBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Initial state: title of downloading text, max 100, progress 0 shown as 0%. Auto-cancel is
     * off, so tapping does not dismiss the notification while the download runs.
     */
    public NotificationCompat.Builder getNotificationBuilder(Context context) {
        return new NotificationCompat.Builder(
                context.getApplicationContext(), CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(DOWNLOADING_TEXT)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.evocation_taolive_logo))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[] { 0 })
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("0%")
                .setProgress(100, 0, false);
    }

    @TargetApi(26)
    private void createNotificationChannel(NotificationManager notificationManager) {
        CharSequence channelName = "download taobaolive apk channel.";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName,
                importance);
        notificationChannel.canBypassDnd();
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(false);
        notificationChannel.shouldShowLights();
        notificationChannel.getAudioAttributes();
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setShowBadge(true);
        notificationChannel.setBypassDnd(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private void startDownload(String url) {
        // compareAndSet lets only one caller through while a download runs. A later start command
        // gets a short toast and its URL is dropped, not queued.
        if(mIsDownloading.compareAndSet(false, true)) {
            initNotification(this);
            DownloadRequest request = new DownloadRequest();
            request.downloadParam.bizId = "apkupdate";
            // Files go under apkupdate in the external cache, or in the internal cache when the
            // external one is unavailable.
            request.downloadParam.fileStorePath = getStorePath(this);
            Item item = new Item();
            item.url = url;
            mApkName = Uri.parse(url).getLastPathSegment();
            item.name = mApkName;
            request.downloadList.add(item);
            // This service is passed as the listener, so the callbacks below are driven by this
            // request.
            Downloader.getInstance().download(request, this);

            Map<String, String> args = new HashMap<>();
            args.put("url", url);
            // Logs the download click with its URL, then tells the user that progress appears in
            // the notification.
            Tracker.commitClickEvent("Button-Download", args);
            Toast.makeText(this, TOAST_MESSAGE, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "正在下载中...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadProgress(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the rebuild when the percentage has not changed; for example, a second 42
                // after 42 posts no new notification.
                if(mProgress != progress) {
                    mProgress = progress;
                    mBuilder.setContentTitle("下载 : " + mApkName);
                    mBuilder.setProgress(100, progress, false);
                    mBuilder.setContentText(progress + "%");
                    mNotification = mBuilder.build();
                    notificationManager.notify(NOTIFICATION_ID, mNotification);
                }
            }
        });
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        Map<String, String> args = new HashMap<>();
        args.put("errorCode", String.valueOf(errorCode));
        args.put("errorMsg", errorMsg);
        Tracker.commitClickEvent("Button-DownloadError", args);
        // Removes the progress notification and clears the flag before stopping, so a later start
        // command can begin a new download.
        notificationManager.cancel(NOTIFICATION_ID);
        mIsDownloading.set(false);
        stopSelf();
    }

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        // The flag is cleared at once, before the posted notification update runs.
        mIsDownloading.set(false);
        Tracker.commitClickEvent("Button-DownloadSuccess", null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBuilder.setContentTitle(mApkName).setContentText(INSTALL_TEXT)
                        .setAutoCancel(true);

                //PendingIntent
                Intent intent = new Intent(DownloadApkService.this, InstallApkActivity.class);
                intent.putExtra("APK_FILE_PATH", filePath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("NOTIFICATION", true);
                // FLAG_ONE_SHOT lets the install pending intent be sent only once.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(DownloadApkService.this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);

   
                mBuilder.setProgress(100, 100, false).setContentIntent(pendingIntent)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done);
                mNotification = mBuilder.build();
                notificationManager.notify(NOTIFICATION_ID, mNotification);

                // The copy carries NOTIFICATION false, while the notification's intent carries
                // true, so the two launches can be told apart.
                Intent intent2 = new Intent(intent);
                intent2.putExtra("NOTIFICATION", false);
                startActivity(intent2);

                // The service stops after the installer is started; the install notification stays
                // posted.
                stopSelf();
            }
        });
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, hence the fallback.
     * The result always ends with apkupdate and a trailing slash.
     */
    public static String getStorePath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getAbsolutePath() + "/apkupdate/";
    }

    @Override
    public void onDownloadStateChange(String url, boolean pause) {
    }

    @Override
    public void onFinish(boolean allSuccess) {

    }

    @Override
    public void onNetworkLimit(int status, Param param, NetworkLimitCallback limitCallback) {

    }
}
