/*
 * Keeps a process-wide list of ResultCallback listeners behind a singleton, using copy-on-write:
 * each add or remove copies the current list, changes the copy and swaps the static reference. The
 * registry's own methods do not modify a list after it has been published, so a list obtained from
 * getListeners can be iterated while listeners are added or removed. Null listeners are ignored.
 */
package me.ele.base.agoo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class ListenerRegistry {

    private static transient IpChange $ipChange;
    private static final String TAG;
    /**
     * Static, yet assigned in the private constructor; the holder creates the single instance, so
     * this is set once before any instance method can run.
     */
    private static List<ResultCallback> listeners;

    /**
     * Get the single instance.
     *
     * @return the single instance
     */
    public static ListenerRegistry getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37932") ? (ListenerRegistry) ipChange.ipc$dispatch("37932", new Object[0]) : ListenerRegistryHolder.INSTANCE;
    }

    private ListenerRegistry() {
        listeners = new ArrayList<>();
    }

    /**
     * Add a new listener.
     *
     * @param listener to be added.
     */
    public void addListener(ResultCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37926")) {
            ipChange.ipc$dispatch("37926", new Object[]{this, listener});
        } else if (listener != null) {
            LogUtil2.verbose(TAG, "addListener is called with listener : " + listener.toString());
            // Copies first so that anyone iterating the previously returned list keeps a stable
            // snapshot.
            List<ResultCallback> newListeners = new ArrayList<>(listeners);
            // No duplicate check: adding the same listener twice stores it twice, and it then
            // needs two removals.
            newListeners.add(listener);
            listeners = newListeners;
        }
    }

    /**
     * Remove an existing listener.
     *
     * @param listener to be removed.
     */
    public void removeListener(ResultCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37941")) {
            ipChange.ipc$dispatch("37941", new Object[]{this, listener});
        } else if (listener != null) {
            LogUtil2.verbose(TAG, "removeListener is called with listener : " + listener.toString());
            List<ResultCallback> newListeners = new ArrayList<>(listeners);
            // Removes only the first equal occurrence; removing an absent listener still replaces
            // the list with an identical copy.
            newListeners.remove(listener);
            listeners = newListeners;
        }
    }

    /**
     * Get all the listeners
     *
     * @return all the listeners
     */
    public List<ResultCallback> getListeners() {
        IpChange ipChange = $ipChange;
        // Returns the current list itself rather than a copy, so a caller's own edits would change
        // what the registry holds.
        return AndroidInstantRuntime.support(ipChange, "37938") ? (List) ipChange.ipc$dispatch("37938", new Object[]{this}) : listeners;
    }

    static {
        TAG = "h";
    }

    /**
     * The holder class to hold the single instance.
     */
    private static class ListenerRegistryHolder {

        /**
         * Created when ListenerRegistryHolder is first loaded by getInstance, which the JVM does
         * once.
         */
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();

        private ListenerRegistryHolder() {
        }
    }
}
