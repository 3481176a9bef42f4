/*
 * Implements ReportListener2 with an empty onReport, so a report callback sent here does nothing;
 * the constructor only passes the context to TraceHelper.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ReportListener2;

public class StartTaskDelegate extends TraceHelper implements ReportListener2 {
    public StartTaskDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onReport() {
    }
}
