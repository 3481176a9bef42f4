/*
 * Schedules app-update checks through a process-wide singleton that hands them to an
 * UpgradeScheduler on the main thread. A check call records the caller's source, drops any check
 * still queued, and posts a message whose arg1 picks the background (0) or foreground (1) check.
 * The main-looper handler then calls the matching scheduler method, unless a message was handled
 * less than 300 ms earlier.
 */
package me.ele.application.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import me.ele.R;
import me.ele.log.LogUtil2;

/**
 * 自动更新管理类
 */
public class AppUpdateManager {

    /**
     * Also used as the tag by MtlUpgrader's logging, so both classes' update logs share one tag.
     */
    public static final String LOG_TAG = "EleUpdate";
    public static final String LOG_MODULE = "AppUpdateManager";

    /**
     * Caller codes kept in source and turned into log text by sourceName.
     */
    public static final int SOURCE_HOME = 1;
    public static final int SOURCE_ABOUT = 2;
    public static final int SOURCE_OTHER = 3;
    /**
     * Same value as SOURCE_ABOUT (2), so a notification-triggered check is logged and reported as
     * "ABOUT".
     */
    public static final int SOURCE_NOTIFY = SOURCE_ABOUT;
    public static final int REQUEST_CODE_UPDATE = 0x123;

    private static AppUpdateManager INSTANCE = null;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;

    /**
     * Bound to the main looper, so scheduler calls run on the UI thread whatever thread posts the
     * request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Ignore messages arriving within 300 ms of the previous one
            if (System.currentTimeMillis() - lastHandleTime < 300) {
                // A throttled message is dropped, not deferred. For example, a check handled at
                // t=1000 ms makes one arriving at t=1200 ms do nothing.
                return;
            }
            // lastHandleTime starts at 0, so the first message always passes the throttle.
            lastHandleTime = System.currentTimeMillis();
            if (msg.what == R.string.ap_update_message_id) {
                if (scheduler != null) {
                    // Only arg1 values 0 and 1 start a check; any other value is ignored.
                    if (msg.arg1 == 0) {
                        scheduler.checkUpdateBackground();
                    } else if (msg.arg1 == 1) {
                        scheduler.checkUpdateForeground();
                    }
                }
            }
        }
    };

    private int source;
    private UpgradeScheduler scheduler;
    private long lastHandleTime;

    /**
     * Created on the first call; the constructor also initializes the scheduler.
     */
    public static AppUpdateManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppUpdateManager();
        }
        return INSTANCE;
    }

    private AppUpdateManager() {
        scheduler = new MtlUpgrader();
        scheduler.init();
    }

    /**
     * Removing queued messages first means at most one check is pending, and the newest request
     * replaces an older one that has not run yet.
     */
    public void checkUpdateInBackground(int source) {
        this.source = source;
        cancelPendingCheck();
        handler.sendMessage(createBackgroundMessage());
        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.INFO,
                "checkupdate, background, from=" + sourceName(source));
    }

    public void checkUpdateInForeground(int source) {
        this.source = source;
        cancelPendingCheck();
        handler.sendMessage(createForegroundMessage());
        LogUtil2.log(LOG_TAG, LOG_MODULE, Log.INFO,
                "checkupdate, foreground， from=" + sourceName(source));
    }

    public void cancelPendingCheck() {
        // Removes every queued message with this what code, background and foreground alike.
        handler.removeMessages(R.string.ap_update_message_id);
    }

    private Message createBackgroundMessage() {
        Message message = new Message();
        message.what = R.string.ap_update_message_id;
        message.arg1 = 0;
        return message;
    }

    private Message createForegroundMessage() {
        Message message = new Message();
        message.what = R.string.ap_update_message_id;
        message.arg1 = 1;
        return message;
    }

    public int getSource() {
        return source;
    }

    /**
     * Unknown codes yield an empty string rather than failing.
     */
    public static final String sourceName(int source) {
        switch (source) {
            case SOURCE_HOME:
                return "HOME";
            case SOURCE_ABOUT:
                return "ABOUT";
            case SOURCE_OTHER:
                return "OTHER";
            default:
                return "";
        }
    }
}
