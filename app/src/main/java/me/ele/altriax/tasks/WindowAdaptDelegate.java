/*
 * Keeps one shared delegate whose initWindowAdapt runs the multi-window initializer on its
 * context, with log lines before and after.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.api.WindowAdaptBridge;
import me.ele.device.MultiWindowInitializer;

import org.jetbrains.annotations.NotNull;

public class WindowAdaptDelegate extends AggregationTracer implements WindowAdaptBridge {
    private static final String logTag = "WindowAdaptDelegateX";
    /**
     * Shared by both getInstance overloads: whichever is called first fixes the context, and later
     * calls return that instance and ignore their argument.
     */
    private static WindowAdaptDelegate instance;

    public static WindowAdaptDelegate getInstance(Application application) {
        if (instance == null) {
            // The cast throws ClassCastException if the Application is not an ApplicationContext.
            instance = new WindowAdaptDelegate((ApplicationContext) application);
        }
        return instance;
    }

    public static WindowAdaptDelegate getInstance(ApplicationContext context) {
        if (instance == null) {
            instance = new WindowAdaptDelegate(context);
        }
        return instance;
    }

    public WindowAdaptDelegate(@NonNull @NotNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initWindowAdapt() {
        TLog.loge("Launcher", logTag, "initWindowAdapt<<<");
        // The context field is inherited from the superclass. A missing closing log line means the
        // initializer did not return normally.
        new MultiWindowInitializer().initialize(context);
        TLog.loge("Launcher", logTag, "initWindowAdapt>>>");
    }
}
