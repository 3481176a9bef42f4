/*
 * Loads behavior configs through ConfigLoader, turns each one into a BehaviorListener, and fans
 * tracker and app events out to those listeners. Loading happens in the constructor and again on
 * reload. Tracker callbacks for page appear, page disappear, send and exposure, the application
 * background callback, and the public notifyActivity all iterate the same listener list. That list
 * and the enabled flag are the shared state, and both change only inside loadConfig. The dispatch
 * methods run whatever listeners exist; enabled is only reported through isEnabled.
 */
package me.ele.component.jbehavior;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.jbehavior.behavior.BehaviorListener;
import me.ele.component.jbehavior.loader.ConfigLoader;
import me.ele.component.jbehavior.model.BehaviorConfig;
import me.ele.component.jbehavior.model.ConfigResult;

public class JBehaviorContext extends UTTrackerListener implements BaseApplication.ApplicationStateCallback {
    private Context context;
    /**
     * Holds one listener per config from the last non-empty config list that was applied, and
     * every dispatch method walks it in registration order.
     */
    private List<BehaviorListener> listeners = new ArrayList<>();
    // 配置加载器
    private ConfigLoader configLoader = new ConfigLoader();
    /**
     * Stays false until a load returns a non-null result.
     */
    private boolean enabled;

    /**
     * Loads config synchronously, so listeners are in place as soon as the constructor returns.
     */
    public JBehaviorContext(Context context) {
        this.context = context;

        // 加载配置
        loadConfig();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // 配置加载相关
    /**
     * 加载配置
     */
    private void loadConfig() {
        ConfigResult result = configLoader.load(context);
        // A null result leaves both enabled and the existing listeners untouched, so a failed
        // reload keeps the previous behaviors.
        if (result == null) {
            return;
        }
        // The flag updates even when the config list is empty, while applyConfigs then keeps the
        // old listeners; the flag and the listeners can therefore come from different loads.
        this.enabled = result.enabled;
        applyConfigs(result.configs);
    }

    /**
     * 应用配置,非线程安全
     */
    private void applyConfigs(List<BehaviorConfig> configs) {
        // Returns before clearListeners, so a null or empty list never wipes the current
        // listeners.
        if (CollectionUtils2.isEmpty(configs)) {
            return;
        }
        // Clearing first makes a load replace the list rather than append to it; 3 old listeners
        // and 2 new configs leave exactly 2 listeners.
        clearListeners();
        for (BehaviorConfig config : configs) {
            addBehavior(config);
        }
    }

    /**
     * 注册一个行为定义
     */
    private void addBehavior(BehaviorConfig behavior) {
        // Duplicate configs produce duplicate listeners, and each of them is notified separately.
        listeners.add(new BehaviorListener(behavior));
    }

    private void clearListeners() {
        listeners.clear();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reload() {
        // Takes the same path as the constructor, with the same rules for null results and empty
        // lists.
        loadConfig();
    }

    @Override
    public String trackerListenerName() {
        return "JBehavior";
    }

    @Override
    public void pageAppear(UTTracker uTTracker, Object o, String s, boolean b) {
        // The superclass handles the event before the listeners see it.
        super.pageAppear(uTTracker, o, s, b);
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onPageAppear(uTTracker, o, s, b);
        }
    }

    @Override
    public void send(UTTracker uTTracker, Map<String, String> map) {
        super.send(uTTracker, map);
        // Each listener receives the raw tracker map after the superclass has processed it.
        dispatchSend(map);
    }

    @Override
    public void addExposureViewToCommit(String pageName, String controlName, String hitCount, String args,
                                        Map<String, String> eventParams) {
        super.addExposureViewToCommit(pageName, controlName, hitCount, args, eventParams);
        dispatchExposure(pageName, controlName, hitCount, args, eventParams);
    }

    private void dispatchExposure(String pageName, String controlName, String hitCount, String args,
                                  Map<String, String> eventParams) {
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onExposure(pageName, controlName, hitCount, args, eventParams);
        }
    }

    @Override
    public void pageDisAppear(UTTracker uTTracker, Object o) {
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onPageDisappear(uTTracker, o);
        }
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        // Do nothing.
    }

    @Override
    public void onApplicationExit() {
        // Do nothing.
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long l) {
        // Do nothing.
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        // This is the only application-state callback that reaches the listeners; the other three
        // do nothing.
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onBackground(activity);
        }
    }

    private void dispatchSend(Map<String, String> map) {
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onSend(map);
        }
    }

    /**
     * Lets outside code push an activity to every listener; no tracker or lifecycle callback in
     * this class calls it.
     */
    public void notifyActivity(Activity activity) {
        if (CollectionUtils2.isEmpty(listeners)) {
            return;
        }
        for (BehaviorListener listener : listeners) {
            listener.onActivity(activity);
        }
    }
}
