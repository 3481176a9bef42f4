/*
 * Attaches a foreground tracker to the application and reacts to each foreground/background switch
 * by adjusting log-thread debug mode and reporting a FrontBack event.
 */
package me.ele.wp.apfanswers.monitor;

import android.app.Application;

import me.ele.wp.apfanswers.storage.AnswersConfig;
import me.ele.wp.apfanswers.storage.LogThreadManager;
import me.ele.wp.apfanswers.event.type.EventLogBuilder;
import me.ele.wp.apfanswers.event.type.EventType;

public class ForegroundReporter {
    public static void start(Application application) {
        new ForegroundTracker().attach(application, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                // Only when page config is off, debug mode is the inverse of foreground state, so
                // going to background turns it on.
                if (!AnswersConfig.isPageEnabled()) {
                    LogThreadManager.setDebugMode(!isForeground);
                }

                // Switches before the log thread is initialized are not reported.
                if (LogThreadManager.isInitialized()) {
                    EventLogBuilder.create(EventType.FrontBack).setDesc(isForeground ? "前台" : "后台").report();
                }
            }
        });
    }
}
