/*
 * Process-wide holder for the Application, a background Handler, the BaseEWatcher options and two
 * flags, all reached through one eagerly created instance. The static getters read INSTANCE fields
 * directly, so setApplication and setOptions must run before anything that needs them. Examples
 * are getExecutor, and ViewTreeAnalyzer's content-id lookup, which calls
 * getApplication().getResources(). getConfigProvider returns the ConfigManager2 singleton as the
 * DetectSettings source. Each method first lets $ipChange take the call through ipc$dispatch when
 * it supports that method's key.
 */
package me.ele.ewatcher.core;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;

import me.ele.ewatcher.callback.BaseEWatcher;
import me.ele.ewatcher.config.ConfigManager2;
import me.ele.ewatcher.config.DetectSettings;

public class ApmContext {
    private static transient IpChange $ipChange;


    private static ApmContext INSTANCE = new ApmContext();
    private Application application;
    private Handler handler;
    /**
     * Guards only the creation of the handler in getHandler; setHandler writes the field without
     * taking this lock.
     */
    private final Object handlerLock = new Object();
    private BaseEWatcher options;
    private boolean monitorEnabled = false;
    private boolean debugMode = false;


    private ApmContext() {
    }

    public static ApmContext getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69571")) {
            return INSTANCE;
        } else {
            return (ApmContext) ipChange.ipc$dispatch("69571", new Object[0]);
        }
    }

    public static Application getApplication() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69561")) {
            return INSTANCE.application;
        } else {
            return (Application) ipChange.ipc$dispatch("69561", new Object[0]);
        }
    }

    /**
     * Returns this so that further setters can be chained after getInstance().
     */
    public ApmContext setApplication(Application application) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69600")) {
            this.application = application;
            return this;
        } else {
            return (ApmContext) ipChange.ipc$dispatch("69600", new Object[]{this, application});
        }
    }

    public Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69566")) {
            // The first check skips the lock once a handler exists. The second, made inside the
            // lock, stops two callers that race here from each starting a HandlerThread.
            if (handler == null) {
                // lock before creating the handler
                synchronized (handlerLock) {
                    // check again while holding the lock
                    if (handler == null) {
                        /*
                         * no handler yet, create one running on
                         * a dedicated background thread
                         * */
                        HandlerThread thread = new HandlerThread("ApmHandler");
                        // The thread must be started before getLooper, which waits for a started
                        // HandlerThread's looper and gives null if the thread is not alive.
                        // Nothing in this class quits the thread, so it keeps running once
                        // created.
                        thread.start();
                        handler = new Handler(thread.getLooper());
                    }
                }
            }
            return handler;
        } else {
            return (Handler) ipChange.ipc$dispatch("69566", new Object[]{this});
        }
    }

    public void setHandler(Handler handler) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69606")) {
            // A handler set before the first getHandler call means no HandlerThread is ever
            // created. Setting null makes the next getHandler create one.
            this.handler = handler;
        } else {
            ipChange.ipc$dispatch("69606", new Object[]{this, handler});
        }
    }




    public static BaseEWatcher getOptions() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69598")) {
            return INSTANCE.options;
        } else {
            return (BaseEWatcher) ipChange.ipc$dispatch("69598", new Object[0]);
        }
    }

    public void setOptions(@NonNull BaseEWatcher options) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69628")) {
            this.options = options;
        } else {
            ipChange.ipc$dispatch("69628", new Object[]{this, options});
        }
    }



    public static ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69563")) {
            // Reads options without a null check, so setOptions must have been called before this.
            return INSTANCE.options.getExecutor();
        } else {
            return (ExecutorService) ipChange.ipc$dispatch("69563", new Object[0]);
        }
    }

    public static BaseEWatcher.LogPrinter getCallback() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69588")) {
            // Returns null when options have not been set yet.
            return getOptions() != null ? INSTANCE.options.getLogger() : null;
        } else {
            return (BaseEWatcher.LogPrinter) ipChange.ipc$dispatch("69588", new Object[0]);
        }
    }

    public static DetectSettings getConfigProvider() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69557")) {
            // Hands back the ConfigManager2 singleton, so every caller sees the same loaded
            // configuration.
            return ConfigManager2.getInstance();
        } else {
            return (DetectSettings) ipChange.ipc$dispatch("69557", new Object[0]);
        }
    }

    public boolean isMonitorEnabled() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69581")) {
            return monitorEnabled;
        } else {
            return (boolean) ipChange.ipc$dispatch("69581", new Object[]{this});
        }
    }

    public void setMonitorEnabled(boolean monitorEnabled) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69624")) {
            this.monitorEnabled = monitorEnabled;
        } else {
            ipChange.ipc$dispatch("69624", new Object[]{this, monitorEnabled});
        }
    }

    public boolean isDebugMode() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69577")) {
            return debugMode;
        } else {
            return (boolean) ipChange.ipc$dispatch("69577", new Object[]{this});
        }
    }

    /**
     * 调试模式
     *
     * @param debugMode debugMode
     */
    public void setDebugMode(boolean debugMode) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "69615")) {
            this.debugMode = debugMode;
        } else {
            ipChange.ipc$dispatch("69615", new Object[]{this, debugMode});
        }
    }
}
