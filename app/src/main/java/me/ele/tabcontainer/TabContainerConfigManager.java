/*
 * Process-wide hub that hands tab item lists to a single registered listener. setListener replaces
 * whatever was registered, and updateTabs forwards the list to that listener and returns its
 * answer. removeListener or clearListeners detach the listener, after which updates return false.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

import me.ele.tabcontainer.callback.TabConfigUpdateListener;
import me.ele.tabcontainer.model.TabItem;

public class TabContainerConfigManager {
    private static transient IpChange $ipChange;

    private static final String TAG = "TabContainerConfigMgr";
    private final List<TabConfigUpdateListener> listeners = new ArrayList<>();

    public static TabContainerConfigManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60410")) {
            return (TabContainerConfigManager) change.ipc$dispatch("60410", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization guarantees a single instance.
     */
    public static class SingletonHolder {
        public static final TabContainerConfigManager INSTANCE = new TabContainerConfigManager();
    }

    public void setListener(TabConfigUpdateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60416")) {
            change.ipc$dispatch("60416", new Object[]{this, listener});
            return;
        }
        // Clearing first keeps at most one listener registered, so a second setListener call drops
        // the first listener.
        listeners.clear();
        listeners.add(listener);
    }

    public boolean updateTabs(List<TabItem> tabItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60423")) {
            return (Boolean) change.ipc$dispatch("60423", new Object[]{this, tabItems});
        }
        // tabItems.size() is evaluated for the log before any check, so a null list throws
        // NullPointerException here.
        TLog.logi("TabContainerModule", TAG, "[DEBUG_AITAB] updateTab called size=" + tabItems.size()
                + " listeners=" + listeners.size());
        if (listeners.size() > 0) {
            // Only index 0 is consulted, which after setListener is the sole listener, and its
            // boolean becomes the result.
            boolean ret = listeners.get(0).onUpdate(tabItems);
            TLog.logi("TabContainerModule", TAG, "[DEBUG_AITAB] updateTab onUpdate returned " + ret);
            return ret;
        } else {
            TLog.logi("TabContainerModule", TAG, "[DEBUG_AITAB] updateTab NO listeners!");
            // With nothing registered, for example after clearListeners, the update is reported as
            // not handled.
            return false;
        }
    }

    public void removeListener(TabConfigUpdateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60421")) {
            change.ipc$dispatch("60421", new Object[]{this, listener});
            return;
        }
        // Removal matches by equals; removing a listener that is not registered leaves the list
        // unchanged.
        listeners.remove(listener);
    }

    public void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60419")) {
            change.ipc$dispatch("60419", new Object[]{this});
            return;
        }
        listeners.clear();
    }
}
