/*
 * Tracks whether the app is in the foreground by registering a callback with ForegroundTracker.
 * Each callback updates a shared static state code and toggles LogThreadManager debug mode when
 * tracing is off. Once LogThreadManager is initialized, it also sends a FrontBack event, and on
 * entering the background it resets the upload timeout.
 */
package me.ele.wp.apfanswers.monitor;

import android.app.Application;

import me.ele.wp.apfanswers.filestore.ApfConfig;
import me.ele.wp.apfanswers.filestore.LogThreadManager;
import me.ele.wp.apfanswers.filestore.UploadManager;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;

//app状态监控器
public class AppStateMonitor {

    //app运行状态 -- 后台
    public static final int STATE_BACKGROUND = 0;

    //app运行状态 -- 前台
    public static final int STATE_FOREGROUND = 1;

    /**
     * Holds -1 until the first callback, so callers of getForegroundState must handle a value that
     * matches neither state constant.
     */
    private static int foregroundState = -1;


    /**
     * 获取当前前后台状态
     *
     * @return state code
     */
    public static int getForegroundState() {
        return foregroundState;
    }

    /**
     * 注册前后台监听器
     *
     * @param application application
     */
    public static void registerForegroundListener(Application application) {
        new ForegroundTracker().attach(application, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground) {
                    foregroundState = STATE_FOREGROUND;
                } else {
                    foregroundState = STATE_BACKGROUND;
                }

                // With tracing off, debug logging is on in the background and off in the
                // foreground.
                if (!ApfConfig.isTraceEnabled()) {
                    LogThreadManager.setDebugEnabled(!foreground);
                }

                //初始化完成后再上报
                if (LogThreadManager.isInitialized()) {
                    EventBuilder.create(EventType.FrontBack).setDesc(foreground ? "进入前台" : "进入后台").send();
                    if (!foreground) {
                        // Only entering the background resets the upload interval to the
                        // configured report interval; entering the foreground leaves it unchanged.
                        UploadManager.setTimeoutInterval(ApfConfig.getReportIntervalMillis());
                    }

                }

            }

        });

    }

}
