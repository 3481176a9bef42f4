/*
 * Bridges a video player to the Android media system: init creates an active MediaSession,
 * registers two broadcast receivers and the notification channel, and release undoes them.
 * Commands arrive three ways, from the session callback, from broadcasts fired by the
 * notification's buttons and delete action, and from the audio-becoming-noisy broadcast, and every
 * path forwards to the single VideoPlaybackCallback passed to init. The player pushes progress
 * through updatePlaybackState and title, cover and duration through updateMetadata. The session's
 * stored metadata is later read back, both to patch in a late duration and to fill the
 * notification that buildNotification creates. init must come first: before it and after release,
 * the update methods return without effect, while buildNotification needs the live session.
 */
package com.taobao.avplayer.media;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import com.taobao.taobaoavsdk.AVSDKLog;

import me.ele.R;

/**
 * 视频播放 MediaSession 管理器。
 * <p>
 * 管理 MediaSession + BroadcastReceiver + Notification 构建。
 * <p>
 * 通过 {@link #init}/{@link #release} 管理生命周期。
 * 通过 {@link #updatePlaybackState} 更新进度和播放状态到通知栏。
 */
public class VideoMediaSessionManager {

    private static final String TAG = "AVSDK-tb-VideoMedia";
    private static final String SESSION_TAG = "TBVideoPlayer";

    // ==================== 通知渠道 ====================

    public static final String CHANNEL_ID = "tb_video_player";
    /**
     * Posting every notification from buildNotification under one fixed id makes each new one
     * replace the previous one instead of adding another.
     */
    public static final int NOTIFICATION_ID = 3070161;
    private static final String CHANNEL_NAME = "淘宝视频";

    // ==================== Action 常量 ====================

    private static final String ACTION_PLAY = "com.taobao.avplayer.media.ACTION_PLAY";
    private static final String ACTION_PAUSE = "com.taobao.avplayer.media.ACTION_PAUSE";
    private static final String ACTION_SKIP_FORWARD = "com.taobao.avplayer.media.ACTION_SKIP_FORWARD";
    private static final String ACTION_SKIP_BACKWARD = "com.taobao.avplayer.media.ACTION_SKIP_BACKWARD";
    private static final String ACTION_STOP = "com.taobao.avplayer.media.ACTION_STOP";
    private static final String ACTION_SKIP_TO_PREVIOUS = "com.taobao.avplayer.media.ACTION_SKIP_TO_PREVIOUS";
    private static final String ACTION_SKIP_TO_NEXT = "com.taobao.avplayer.media.ACTION_SKIP_TO_NEXT";

    // 快进/快退步长（毫秒）
    private static final long SKIP_INTERVAL_MS = 15_000;

    // ==================== 华为适配标记 ====================

    private static volatile Boolean sIsHuaweiDevice = null;

    // ==================== 成员变量 ====================

    private Context mContext;
    /**
     * Null before init and after release; the public update methods and getSessionToken check it
     * and do nothing, or return null, in that state.
     */
    private MediaSession mMediaSession;
    /**
     * Receives every command, whether it comes from the session callback, a notification button
     * broadcast or the noisy broadcast; release sets it to null, so a broadcast that arrives
     * afterwards is logged and dropped.
     */
    private VideoPlaybackCallback mCallback;

    /**
     * Each receiver is paired with a flag that records whether it is registered, so unregistering
     * is skipped when release runs before init or runs twice.
     */
    private BroadcastReceiver mNoisyReceiver;
    private BroadcastReceiver mMediaButtonReceiver;
    private boolean mNoisyReceiverRegistered = false;
    private boolean mMediaButtonReceiverRegistered = false;

    /**
     * Shared by init, updatePlaybackState and updateSkipActions; actions set on it persist across
     * setState calls, so the skip buttons chosen by updateSkipActions survive later progress
     * updates.
     */
    private PlaybackState.Builder mPlaybackStateBuilder;

    // Feed 切换相关开关
    private boolean mEnablePrevious = true;
    private boolean mEnableNext = true;

    // 播放状态缓存
    private long mCurrentPosition = 0;
    /**
     * Last values received by updatePlaybackState, kept so updateSkipActions can rebuild a full
     * PlaybackState without the player supplying position and play state again.
     */
    private long mCurrentDuration = 0;
    private boolean mIsPlaying = false;
    /** MediaSession 元数据中注册的时长（毫秒），用于检测时长是否变化 */
    private long mMetadataDuration = 0;

    // ==================== 初始化 ====================

    /**
     * 初始化 MediaSession 和 BroadcastReceiver。
     */
    public void init(Context context, VideoPlaybackCallback callback) {
        // The application context is kept, so the receivers and PendingIntents created here do not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
        mCallback = callback;

        // The context and callback above are assigned before this check, so a second init call
        // swaps in the new callback but keeps the existing session, receivers and builder.
        if (mMediaSession != null) {
            // 已初始化，避免重复创建
            return;
        }

        // 1. 创建 MediaSession
        {
            // mSessionCallback is a field initializer, so it already exists when setCallback below
            // passes it to the session.
            mMediaSession = new MediaSession(mContext, SESSION_TAG);
            // MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | FLAG_HANDLES_TRANSPORT_CONTROLS
            mMediaSession.setFlags(
                    MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            // The session must be active before the system will route media buttons and transport
            // controls to it.
            mMediaSession.setActive(true);

            // 设置 MediaSession.Callback 处理系统媒体控制指令
            mMediaSession.setCallback(mSessionCallback);
        }

        // 2. 初始化 PlaybackState.Builder
        mPlaybackStateBuilder = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_STOP
                        | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_PLAY
                        | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackState.ACTION_SKIP_TO_NEXT
                        | PlaybackState.ACTION_SEEK_TO
                        | PlaybackState.ACTION_PLAY_PAUSE);

        // 3. 注册耳机拔出广播
        registerNoisyReceiver();

        // 4. 注册 MediaButton 广播
        registerMediaButtonReceiver();

        // 5. 确保 NotificationChannel 已创建
        createNotificationChannel();

        // 6. 华为适配：记录设备信息（仅调试用）
        if (isHuaweiDevice()) {
            AVSDKLog.e(TAG, "华为设备检测到: manufacturer=" + Build.MANUFACTURER
                    + ", model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
        }

        AVSDKLog.e(TAG, "init 完成");
    }

    // ==================== 状态更新 ====================

    /**
     * 更新播放状态到 MediaSession（进度、播放/暂停）。
     */
    public void updatePlaybackState(boolean isPlaying, long positionMs, long durationMs, float playbackSpeed) {
        // Before init or after release nothing is cached, so values passed in this state are lost
        // rather than applied later.
        if (mMediaSession == null) {
            return;
        }

        mCurrentPosition = positionMs;
        mCurrentDuration = durationMs;
        mIsPlaying = isPlaying;

        // 播放器 duration 可能晚于 updateMetadata 才有，这里检测并回写
        if (durationMs > 0 && durationMs != mMetadataDuration) {
            // Example: updateMetadata ran with duration 0 because the player was not yet prepared;
            // the first update with 120000 differs, so the duration is rewritten into the metadata
            // and mMetadataDuration becomes 120000, and later calls with 120000 skip this step.
            // Zero or negative durations never trigger it.
            refreshMetadataDuration(durationMs);
        }

        // 使用 STATE_PLAYING(3) / STATE_PAUSED(2)
        int state = isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        // The system extrapolates progress from position and speed between updates: position 30000
        // at speed 1.0 is shown as about 35000 five seconds later without another call.
        mPlaybackStateBuilder.setState(state, positionMs, playbackSpeed);
        mMediaSession.setPlaybackState(mPlaybackStateBuilder.build());
    }

    /**
     * 仅更新 MediaMetadata（封面/标题/时长）。
     * <p>
     * 本方法会把 duration 写入 METADATA_KEY_DURATION，并记录进度条是否会渲染供排查。
     */
    public void updateMetadata(String title, String artist, Bitmap cover, long durationMs) {
        if (mMediaSession == null) {
            return;
        }

        // Recording the duration here lets updatePlaybackState tell whether the player later
        // reports a different one; a value of 0 is replaced at the first positive duration.
        mCurrentDuration = durationMs;
        mMetadataDuration = durationMs;

        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs);

        // Without a cover the album-art key is omitted, and buildNotification then sets no large
        // icon.
        if (cover != null) {
            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover);
        }

        mMediaSession.setMetadata(metadataBuilder.build());

        // The system draws no progress bar when the duration is zero or less, which is why the
        // value is logged here.
        AVSDKLog.e(TAG, "updateMetadata title=" + title + ", duration=" + durationMs
                + "（duration<=0 时系统不渲染进度条）");
    }

    /**
     * 时长变化时，重新 setMetadata 把新时长传到系统。
     * <p>
     * 回写时长并复用当前 metadata（封面/标题/艺术家），仅覆盖时长字段。
     */
    private void refreshMetadataDuration(long durationMs) {
        if (mMediaSession == null) {
            return;
        }

        // Reads back what was last set on the session through its controller, so the title, artist
        // and cover survive; any other metadata keys are not copied and are dropped by the new
        // setMetadata.
        MediaMetadata oldMetadata = mMediaSession.getController().getMetadata();

        MediaMetadata.Builder builder = new MediaMetadata.Builder();

        // 复用现有 metadata 的其他字段
        if (oldMetadata != null) {
            builder.putString(MediaMetadata.METADATA_KEY_TITLE,
                    oldMetadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            builder.putString(MediaMetadata.METADATA_KEY_ARTIST,
                    oldMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            Bitmap cover = oldMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (cover != null) {
                builder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover);
            }
        }

        // 写入新的时长
        builder.putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs);

        mMediaSession.setMetadata(builder.build());
        // Cached only after setMetadata, so the next updatePlaybackState with the same duration
        // skips this refresh.
        mMetadataDuration = durationMs;
        mCurrentDuration = durationMs;

        AVSDKLog.e(TAG, "refreshMetadataDuration 回写时长 duration=" + durationMs);
    }

    /**
     * 构建媒体控制 Notification。
     *
     * @param isPlaying 当前是否正在播放
     * @return 构建好的 Notification
     */
    @SuppressLint("NewApi")
    public Notification buildNotification(boolean isPlaying) {
        // 1. 构建 Action 按钮（范围：上一首 → 播放/暂停 → 下一首，三个按钮）
        Notification.Action prevAction = new Notification.Action.Builder(
                android.R.drawable.ic_media_previous,
                "上一首",
                buildMediaActionIntent(ACTION_SKIP_TO_PREVIOUS, 10))
                .build();

        // The button shows the action a tap will take: while playing it shows the pause icon and
        // sends ACTION_PAUSE, while paused the play icon and ACTION_PLAY, both with request code
        // 2.
        int playPauseIcon = isPlaying
                ? R.drawable.ic_media_pause
                : R.drawable.ic_media_play;
        String playPauseTitle = isPlaying ? "暂停" : "播放";
        String playPauseAction = isPlaying ? ACTION_PAUSE : ACTION_PLAY;
        Notification.Action playPauseBtn = new Notification.Action.Builder(
                playPauseIcon,
                playPauseTitle,
                buildMediaActionIntent(playPauseAction, 2))
                .build();

        Notification.Action nextAction = new Notification.Action.Builder(
                android.R.drawable.ic_media_next,
                "下一首",
                buildMediaActionIntent(ACTION_SKIP_TO_NEXT, 11))
                .build();

        // 2. 构建 Notification
        Notification.Builder builder;
        // From API 26 a notification must name a channel; ensureNotificationChannel creates it
        // under the same CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }

        // 从 MediaSession 获取元数据
        MediaMetadata metadata = mMediaSession.getController().getMetadata();
        // Throws NullPointerException on mMediaSession if called before init or after release.
        // With no metadata set yet, a fixed placeholder title, an empty text line and no cover are
        // used.
        String title = metadata != null
                ? metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                : "视频播放中";
        String artist = metadata != null
                ? metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                : "";
        Bitmap albumArt = metadata != null
                ? metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
                : null;

        // setOngoing(isPlaying) stops the user from swiping the notification away while playing;
        // once paused it can be dismissed, which fires the delete intent below. The compact-view
        // indexes 0, 1, 2 refer to the three actions in the order they are added: previous,
        // play/pause, next.
        builder
                .setSmallIcon(R.drawable.ic_stat_tao)
                .setContentTitle(title)
                .setContentText(artist)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(isPlaying)
                .addAction(prevAction)
                .addAction(playPauseBtn)
                .addAction(nextAction)
                .setStyle(new Notification.MediaStyle()
                        .setMediaSession(mMediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));

        if (albumArt != null) {
            builder.setLargeIcon(albumArt);
        }

        // 点击通知打开应用
        PendingIntent contentIntent = buildContentIntent();
        // buildContentIntent returns null when no launch intent exists, and the notification is
        // then not clickable.
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        // 滑动删除通知时发送停止指令
        PendingIntent deleteIntent = buildMediaActionIntent(ACTION_STOP, 4);
        // Dismissal sends ACTION_STOP, which the media button receiver turns into
        // mCallback.onStop().
        builder.setDeleteIntent(deleteIntent);

        return builder.build();
    }

    // ==================== Feed 切换开关 ====================

    /**
     * 更新上下切换按钮状态（首条禁用上一条、末条禁用下一条）。
     * <p>
     * 使用 PlaybackState Actions 控制按钮启用/禁用。
     */
    public void updateSkipActions(boolean enablePrevious, boolean enableNext) {
        // Before init or after release the new flags are not stored.
        if (mMediaSession == null || mPlaybackStateBuilder == null) {
            return;
        }
        mEnablePrevious = enablePrevious;
        mEnableNext = enableNext;

        // 设置 PlaybackState Actions -- 支持停止/播放/暂停/播放暂停切换/seekTo，按开关加上一条/下一条
        long actions = PlaybackState.ACTION_STOP
                | PlaybackState.ACTION_PAUSE
                | PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_SEEK_TO
                | PlaybackState.ACTION_PLAY_PAUSE;
        // Example: enablePrevious false and enableNext true gives stop, pause, play, seek,
        // play/pause and skip-to-next, but no skip-to-previous.
        if (enablePrevious) {
            actions |= PlaybackState.ACTION_SKIP_TO_PREVIOUS;
        }
        if (enableNext) {
            actions |= PlaybackState.ACTION_SKIP_TO_NEXT;
        }
        mPlaybackStateBuilder.setActions(actions);
        // 用当前缓存的进度/播放状态回写，避免只改 actions 时状态丢失
        int state = mIsPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        // Speed is fixed at 1.0f here, so the progress the system extrapolates after this call
        // runs at normal speed until the next updatePlaybackState.
        mPlaybackStateBuilder.setState(state, mCurrentPosition, 1.0f);
        mMediaSession.setPlaybackState(mPlaybackStateBuilder.build());

        AVSDKLog.e(TAG, "updateSkipActions prev=" + enablePrevious + ", next=" + enableNext);
    }

    // ==================== 公共方法 ====================

    /**
     * 获取 MediaSession.Token，供 MediaStyle 使用。
     */
    public MediaSession.Token getSessionToken() {
        // Returns null before init and after release.
        if (mMediaSession != null) {
            return mMediaSession.getSessionToken();
        }
        return null;
    }

    /**
     * 释放资源，取消广播注册、释放 MediaSession。
     */
    public void release() {
        AVSDKLog.e(TAG, "release");

        // 1. 取消广播
        unregisterNoisyReceiver();
        unregisterMediaButtonReceiver();

        // 2. 清除缓存时长，避免下次 init 后误判
        mMetadataDuration = 0;
        // Clearing the cached duration means that after the next init the first positive duration
        // reported by updatePlaybackState rewrites the metadata again.
        mCurrentDuration = 0;
        mCurrentPosition = 0;

        // 3. 释放 MediaSession
        if (mMediaSession != null) {
            // Deactivated first so the system stops routing commands to it, then released; setting
            // the field to null makes the update methods return early afterwards.
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;
        }

        mCallback = null;
    }

    // ==================== 内部方法 ====================

    /**
     * 注册耳机拔出广播接收器。
     */
    private void registerNoisyReceiver() {
        mNoisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This broadcast is sent when audio output is about to move to the device speaker,
                // such as when headphones are unplugged, so playback pauses rather than playing
                // aloud.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    AVSDKLog.e(TAG, "耳机拔出，暂停播放");
                    if (mCallback != null) {
                        mCallback.onPause();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered on the application context, so it keeps firing until release unregisters it.
        mContext.registerReceiver(mNoisyReceiver, filter);
        mNoisyReceiverRegistered = true;
    }

    /**
     * 取消注册耳机拔出广播接收器。
     */
    private void unregisterNoisyReceiver() {
        // Unregistering a receiver that is not registered throws; the flag check and the catch
        // keep release from failing, and the flag is cleared in either case.
        if (mNoisyReceiverRegistered && mNoisyReceiver != null) {
            try {
                mContext.unregisterReceiver(mNoisyReceiver);
            } catch (Throwable t) {
                AVSDKLog.e(TAG, "unregisterNoisyReceiver error: " + t.getMessage());
            }
            mNoisyReceiverRegistered = false;
        }
    }

    /**
     * 注册 MediaButton 广播接收器。
     */
    private void registerMediaButtonReceiver() {
        // Receives the broadcasts fired by the notification's PendingIntents and maps each action
        // string to one callback method.
        mMediaButtonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                AVSDKLog.e(TAG, "MediaButton onReceive: " + action);
                // Any action without a matching case is ignored; the filter below admits only
                // these seven actions.
                switch (action) {
                    case ACTION_PLAY:
                        if (mCallback != null) {
                            mCallback.onPlay();
                        }
                        break;
                    case ACTION_PAUSE:
                        if (mCallback != null) {
                            mCallback.onPause();
                        }
                        break;
                    case ACTION_SKIP_FORWARD:
                        if (mCallback != null) {
                            mCallback.onSkipForward();
                        }
                        break;
                    case ACTION_SKIP_BACKWARD:
                        if (mCallback != null) {
                            mCallback.onSkipBackward();
                        }
                        break;
                    case ACTION_STOP:
                        if (mCallback != null) {
                            mCallback.onStop();
                        }
                        break;
                    case ACTION_SKIP_TO_PREVIOUS:
                        if (mCallback != null) {
                            mCallback.onSkipToPrevious();
                        }
                        break;
                    case ACTION_SKIP_TO_NEXT:
                        if (mCallback != null) {
                            mCallback.onSkipToNext();
                        }
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_SKIP_FORWARD);
        filter.addAction(ACTION_SKIP_BACKWARD);
        filter.addAction(ACTION_STOP);
        filter.addAction(ACTION_SKIP_TO_PREVIOUS);
        filter.addAction(ACTION_SKIP_TO_NEXT);
        mContext.registerReceiver(mMediaButtonReceiver, filter);
        mMediaButtonReceiverRegistered = true;
    }

    /**
     * 取消注册 MediaButton 广播接收器。
     */
    private void unregisterMediaButtonReceiver() {
        // Same guard as unregisterNoisyReceiver: a receiver that was never registered is skipped,
        // and a failure is logged instead of thrown.
        if (mMediaButtonReceiverRegistered && mMediaButtonReceiver != null) {
            try {
                mContext.unregisterReceiver(mMediaButtonReceiver);
            } catch (Throwable t) {
                AVSDKLog.e(TAG, "unregisterMediaButtonReceiver error: " + t.getMessage());
            }
            mMediaButtonReceiverRegistered = false;
        }
    }

    /**
     * 创建 NotificationChannel（Android 8.0+）。
     */
    private void createNotificationChannel() {
        // Shared with external callers through the static method, so a channel can exist before
        // any manager has been initialised.
        ensureNotificationChannel(mContext);

        // 华为适配：记录渠道重要性（仅调试用）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isHuaweiDevice()) {
            AVSDKLog.e(TAG, "华为设备，通知渠道使用 IMPORTANCE_DEFAULT");
        }
    }

    /**
     * 静态方法：确保 NotificationChannel 已创建（可被外部调用）。
     *
     * @param context 应用上下文
     */
    public static void ensureNotificationChannel(Context context) {
        // Below API 26 notification channels do not exist, so there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }

        // Default importance; with lights, vibration and sound all turned off below, the channel
        // stays silent, and setOnlyAlertOnce in buildNotification avoids repeated alerts when the
        // notification is reposted.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, importance);
        channel.setDescription("视频播放控制");
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(null, null);
        channel.setVibrationPattern(new long[]{0});

        // Creating a channel whose id already exists does not add a second channel, so repeated
        // calls from init or callers are harmless.
        nm.createNotificationChannel(channel);
        AVSDKLog.e(TAG, "NotificationChannel 已创建, importance=" + importance);
    }

    /**
     * 构建点击通知打开应用启动页的 PendingIntent。
     * 无法获取启动 Intent 时返回 null。
     */
    private PendingIntent buildContentIntent() {
        try {
            Intent launchIntent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
            // The package manager returns null when the app has no launcher activity; any
            // exception is logged and also leads to null.
            if (launchIntent != null) {
                // NEW_TASK is required to start an activity from outside an Activity context;
                // SINGLE_TOP reuses the activity when it is already on top instead of stacking a
                // new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // From API 23 the intent is marked immutable; Android 12 and later require every
                // PendingIntent to declare whether it is mutable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                return PendingIntent.getActivity(mContext, 0, launchIntent, flags);
            }
        } catch (Throwable t) {
            AVSDKLog.e(TAG, "buildContentIntent 异常: " + t.getMessage());
        }
        return null;
    }

    /**
     * 构建媒体控制用的 PendingIntent（BroadcastReceiver）。
     */
    private PendingIntent buildMediaActionIntent(String action, int requestCode) {
        Intent intent = new Intent(action);
        // Restricting the intent to this package means only this app's receivers get the button
        // broadcasts.
        intent.setPackage(mContext.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Each button has its own action, so each gets a separate PendingIntent;
        // FLAG_UPDATE_CURRENT reuses and refreshes an existing one with the same action and
        // request code when the notification is rebuilt.
        return PendingIntent.getBroadcast(mContext, requestCode, intent, flags);
    }

    /**
     * 检测是否为华为/荣耀设备（用于调试日志）。
     */
    private static boolean isHuaweiDevice() {
        // The result is cached in a volatile static after the first check; concurrent first calls
        // simply compute the same value.
        if (sIsHuaweiDevice != null) {
            return sIsHuaweiDevice;
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            // The manufacturer string is compared ignoring case against two fixed names; any
            // exception counts as no match.
            sIsHuaweiDevice = "HUAWEI".equalsIgnoreCase(manufacturer)
                    || "HONOR".equalsIgnoreCase(manufacturer);
        } catch (Throwable t) {
            sIsHuaweiDevice = false;
        }
        return sIsHuaweiDevice;
    }

    // ==================== MediaSession.Callback ====================

    private final MediaSession.Callback mSessionCallback = new MediaSession.Callback() {
        // Each override logs the command and forwards it to mCallback, and does nothing when
        // mCallback is null, for example after release.
        @Override
        public void onPlay() {
            AVSDKLog.e(TAG, "MediaSession onPlay");
            if (mCallback != null) {
                mCallback.onPlay();
            }
        }

        @Override
        public void onPause() {
            AVSDKLog.e(TAG, "MediaSession onPause");
            if (mCallback != null) {
                mCallback.onPause();
            }
        }

        @Override
        public void onStop() {
            AVSDKLog.e(TAG, "MediaSession onStop");
            if (mCallback != null) {
                mCallback.onStop();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            AVSDKLog.e(TAG, "MediaSession onSeekTo: " + pos);
            if (mCallback != null) {
                mCallback.onSeekTo(pos);
            }
        }

        // Fast-forward and rewind from the system map to the player's skip forward and skip
        // backward rather than to a seek.
        @Override
        public void onFastForward() {
            AVSDKLog.e(TAG, "MediaSession onFastForward");
            if (mCallback != null) {
                mCallback.onSkipForward();
            }
        }

        @Override
        public void onRewind() {
            AVSDKLog.e(TAG, "MediaSession onRewind");
            if (mCallback != null) {
                mCallback.onSkipBackward();
            }
        }

        @Override
        public void onSkipToNext() {
            AVSDKLog.e(TAG, "MediaSession onSkipToNext");
            if (mCallback != null) {
                mCallback.onSkipToNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            AVSDKLog.e(TAG, "MediaSession onSkipToPrevious");
            if (mCallback != null) {
                mCallback.onSkipToPrevious();
            }
        }
    };
}
