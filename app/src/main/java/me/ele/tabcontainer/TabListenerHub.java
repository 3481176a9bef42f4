/*
 * Keeps one process-wide list of TabListFilter callbacks and asks them whether a list of
 * TabResourceModel entries should be applied. The instance lives in a nested holder class, so it
 * is created when getInstance first touches InstanceHolder; callers register, remove or clear
 * filters on it and then call notifyListeners with each new tab list.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.tabcontainer.callback.TabListFilter;
import me.ele.tabcontainer.model.TabResourceModel;

public class TabListenerHub {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1218117500);
    }

    /**
     * Kept in insertion order and may hold the same filter twice; remove drops only its first
     * occurrence.
     */
    private final List<TabListFilter> listeners = new ArrayList<>();

    public static TabListenerHub getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54806")) {
            return (TabListenerHub)ipChange.ipc$dispatch("54806", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void addListener(TabListFilter listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54810")) {
            ipChange.ipc$dispatch("54810", new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    public boolean notifyListeners(List<TabResourceModel> tabResourceModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54820")) {
            return ((Boolean)ipChange.ipc$dispatch("54820", new Object[]{this, tabResourceModels})).booleanValue();
        }
        // Every filter is called, but each answer overwrites the last, so only the final filter
        // decides: with filters answering true then false the result is false, and with none
        // registered it stays false.
        boolean result = false;
        for (TabListFilter listener : listeners) {
            result = listener.shouldApply(tabResourceModels);
        }
        return result;
    }
    public void removeListener(TabListFilter listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54817")) {
            ipChange.ipc$dispatch("54817", new Object[]{this, listener});
            return;
        }
        this.listeners.remove(listener);
    }

    public void clearListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54814")) {
            ipChange.ipc$dispatch("54814", new Object[]{this});
            return;
        }
        this.listeners.clear();
    }

    public static class InstanceHolder{
        static {
            ReportUtil.addClassCallTime(-1633537556);
        }

        public static final TabListenerHub INSTANCE = new TabListenerHub();
    }
}
