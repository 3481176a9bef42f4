/*
 * Implements the app-stop bridge's initTracker by handing the inherited context to
 * ImageLoaderInit.initImageLoader; nothing else happens here.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AppStopHandler;
import me.ele.startup2.ImageLoaderInit;

public class TrackerInitTask extends TraceHelper implements AppStopHandler {

    public TrackerInitTask(@NonNull ApplicationContext context) {
        super(context);
    }


    @Override
    public void initTracker() {
        ImageLoaderInit.initImageLoader(context);
    }
}
