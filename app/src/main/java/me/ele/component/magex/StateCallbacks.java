/*
 * Routes a state-carrying object to the handler registered for its state number. Handlers share
 * one SparseArray, stored either as Consumer objects or as Consumer classes. dispatch takes the
 * state from the data, or from queryState when data is null, instantiates a class on first use,
 * calls it, and caches the instance in place of the class. Missing handlers and thrown exceptions
 * are swallowed and logged only in debug builds.
 */
package me.ele.component.magex;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;

public class StateCallbacks<DATA extends StateCallbacks.StateListener> {
    private static transient IpChange $ipChange;

    private static final String TAG = "StateManager";
    private static final boolean debug = DebugConfig.DEBUG;
    /**
     * Holds, per state, either a Consumer or a Class to instantiate; a later registration for the
     * same state replaces the earlier one.
     */
    private final SparseArray<Object> consumers = new SparseArray<>();
    private final String name;

    public StateCallbacks(String name) {
        this.name = name;
    }

    @Deprecated
    public void registerStateClass(int state, Class<? extends Consumer<DATA>> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54585")) {
            change.ipc$dispatch("54585", new Object[]{this, state, clazz});
            return;
        }
        // The class is stored, not an instance; it is instantiated at dispatch through its
        // no-argument constructor.
        this.consumers.put(state, clazz);
    }

    public void registerConsumer(int state, Consumer<DATA> consumer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54607")) {
            change.ipc$dispatch("54607", new Object[]{this, state, consumer});
            return;
        }
        this.consumers.put(state, consumer);
    }

    private void putConsumer(int state, Consumer<DATA> consumer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54548")) {
            change.ipc$dispatch("54548", new Object[]{this, state, consumer});
            return;
        }
        this.consumers.put(state, consumer);
    }

    public void dispatch(DATA data, int queryState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54558")) {
            change.ipc$dispatch("54558", new Object[]{this, data, queryState});
            return;
        }
        // The data's own state wins, and queryState is used only when data is null, in which case
        // the consumer receives null. Example: data reporting state 3 with queryState 5 looks up
        // 3.
        queryState = data != null ? data.getState() : queryState;
        Object object = this.consumers.get(queryState);
        if (object == null) {
            if (debug) {
                LogUtil2.error(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }
        // Registered classes are instantiated on first use and then cached as consumers
        if (!(object instanceof Consumer)) {
            try {
                object = ((Class)object).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (object == null) {
            if (debug) {
                LogUtil2.error(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }
        try {
            ((Consumer)object).accept(data);
            // The instance is cached only after accept returns, so if accept throws, a registered
            // class is instantiated again on the next dispatch.
            putConsumer(queryState, (Consumer)object);
        } catch (Throwable e) {
            // Exceptions from the consumer are swallowed, so a failing handler never reaches the
            // caller of dispatch.
            e.printStackTrace();
            if (debug) {
                LogUtil2.error(TAG, name + ":StateManager consumer exception. data:" + data);
            }
        }
    }

    public interface StateListener {
        int getState();
    }
}
