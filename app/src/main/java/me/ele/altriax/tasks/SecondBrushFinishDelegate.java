/*
 * Runs the work deferred until the second brush finishes. It dispatches requests held in
 * DeferredTaskQueue to DAGAsyncExecutors and can preset network sessions. It then starts screen
 * feedback and forces a remote-config update check. sendCachedRequests is static and needs no
 * instance; getInstance caches one shared delegate.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.FileCacheManager;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkSessionHelper;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.screenfeedback.ScreenFeedbackManager;

public class SecondBrushFinishDelegate extends TraceHelper implements FileCacheManager {

    private static final String TAG = "SecondBrushFinishDelegateX";

    public SecondBrushFinishDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    private static volatile SecondBrushFinishDelegate instance;

    public static SecondBrushFinishDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new SecondBrushFinishDelegate(context);
        }
        return instance;
    }

    /**
     * If the cast to ApplicationContext throws, the exception is swallowed and the current
     * instance, possibly null, is returned.
     */
    public static SecondBrushFinishDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new SecondBrushFinishDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
            //ignore
        }
        return instance;
    }

    /**
     * 延迟请求收集任务分发
     */
    @Override
    public void onSecondBrushFinish() {
        // These steps run in order on the calling thread: cached requests are dispatched first,
        // then screen feedback is initialized, then the config update is forced.
        AltriaXTrace.beginSection("sendCachedRequest");
        sendCachedRequests();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("ScreenShotFeedBackManager#init");
        ScreenFeedbackManager.getInstance().init(BaseApplication.get());
        AltriaXTrace.endSection();

        EConfig.instance().forceCheckUpdate(true);
    }

    public static void sendCachedRequests() {
        try {
            // The queue is marked closed before its tasks are read and dispatched.
            DeferredTaskQueue.getInstance().setClosed(true);
            LinkedHashMap<String, Runnable> map = DeferredTaskQueue.getInstance().getTasks();
            AppLogger.log("AltriaX", TAG, "onEvent request finish: " + map.size());
            // LinkedHashMap keeps insertion order, so tasks are submitted in the order they were
            // queued, but they run asynchronously and may finish in any order.
            for (Map.Entry<String, Runnable> entry : map.entrySet()) {
                AltriaXLaunchTime.v("cached url, ready to execute: " + entry.getKey());
                DAGAsyncExecutors.execute(entry.getValue());
            }
            // After dispatch the returned map is cleared; an empty map skips the loop and logs a
            // size of 0.
            map.clear();

            // Session presetting is opt-in: it runs only when this config flag is true, and it
            // defaults to false when the flag is unset.
            if (NetworkConfigListener.getBooleanConfig("network_decrease_preset_domain", false)) {
                DAGAsyncExecutors.execute(new LaunchRunnable("execute network presetSession", true) {
                    @Override
                    public void execute() {
                        AltriaXLaunchTime.v("start to execute network setting");
                        MtopInitializer.presetDnsForMainHosts();
                        NetworkSessionHelper.presetShoppingSession();
                        NetworkSessionHelper.presetPurchaseSessions();
                        NetworkSessionHelper.presetFrontendDocSession();
                        NetworkSessionHelper.presetExtraHostSessions();
                    }
                });
            } else {
                AltriaXLaunchTime.v("network_decrease_preset_domain is false");
            }
        } catch (Throwable throwable) {
            // Any throwable is printed here and stops the remaining steps, including the preset
            // scheduling, but it does not reach onSecondBrushFinish.
            throwable.printStackTrace();
        }
    }
}
