/*
 * Tracks whether the app is in the foreground through a ForegroundTracker attached to the
 * Application, and keeps the latest state in a static field that other code can read. On each
 * change it switches dispatcher debug mode, sends a FrontBack event and, on going to background,
 * resets the upload interval.
 */
package me.ele.wp.apfanswers.monitor;

import android.app.Application;

import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.report.LogDispatcher;
import me.ele.wp.apfanswers.report.SdkConfig;
import me.ele.wp.apfanswers.report.UploadManager;

public class AppFrontBackMonitor {
    public static final int FOREGROUND = 1;
    public static final int BACKGROUND = 0;
    /**
     * Stays -1 until the first callback after init, so callers can tell "not yet known" apart from
     * FOREGROUND (1) and BACKGROUND (0).
     */
    private static int frontBackState = -1;

    public static int getFrontBackState() {
        return frontBackState;
    }

    /**
     * Must be called before getFrontBackState reports anything but -1; each call creates and
     * attaches a new tracker and listener.
     */
    public static void init(Application application) {
        new ForegroundTracker().attach(application, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean isForegound) {
                if (isForegound) {
                    frontBackState = FOREGROUND;
                } else {
                    frontBackState = BACKGROUND;
                }

                // Applies only when buffering is off: debug mode is on in background and off in
                // foreground.
                if (!SdkConfig.getBufferEnabled()) {
                    LogDispatcher.setDebug(!isForegound);
                }

                // The event and the interval reset are skipped until the dispatcher has started,
                // but the state field above is updated either way.
                if (LogDispatcher.isStarted()) {
                    EventBuilder.create(EventType.FrontBack)
                            .setDesc(isForegound ? "进入前台" : "进入后台")
                            .send();

                    if (!isForegound) {
                        // 进入后台时重设上传间隔
                        UploadManager.setInterval(SdkConfig.getUploadInterval());
                    }
                }
            }
        });
    }
}
