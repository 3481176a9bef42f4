/*
 * Keeps a map of named values for as long as the ViewModel lives. The map is cleared when the
 * ViewModel is cleared and on ON_DESTROY of any lifecycle it observes.
 */
package me.ele.component.mist.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class MistValueViewModel extends ViewModel implements LifecycleObserver {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null keys are never stored: getValue returns null for them, and setValue and removeValue
     * ignore them. Null values are allowed, so a null from getValue does not tell a stored null
     * from a missing key.
     */
    private Map<String, Object> values = new HashMap<>();

    public Object getValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55893")) {
            return ipChange.ipc$dispatch("55893", new Object[]{this, key});
        } else if (key == null) {
            return null;
        } else {
            return values.get(key);
        }
    }

    public void setValue(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55909")) {
            ipChange.ipc$dispatch("55909", new Object[]{this, key, value});
        } else if (key != null) {
            values.put(key, value);
        }
    }

    public void removeValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55884")) {
            ipChange.ipc$dispatch("55884", new Object[]{this, key});
        } else if (key != null) {
            values.remove(key);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55908")) {
            ipChange.ipc$dispatch("55908", new Object[]{this});
        } else {
            values.clear();
        }
    }

    @Override
    protected void onCleared() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "55897")) {
            super.onCleared();
            values.clear();
        } else {
            ipChange.ipc$dispatch("55897", new Object[]{this});
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55900")) {
            ipChange.ipc$dispatch("55900", new Object[]{this});
        }
    }
}
