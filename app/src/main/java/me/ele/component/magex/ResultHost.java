/*
 * Routes a data object to a Consumer chosen by an integer state code. Consumers are registered as
 * instances or, through the deprecated method, as classes. A class entry is instantiated on
 * dispatch and replaced by that instance once it accepts data without throwing. Missing consumers
 * and consumer exceptions are logged only in debug mode.
 */
package me.ele.component.magex;

import android.util.Log;
import android.util.SparseArray;

import io.reactivex.functions.Consumer;

import me.ele.base.AppState;

public class ResultHost <DATA extends ResultHost.ResultCallback> {
    private static final String TAG = "StateManager";
    private static final boolean DEBUG = AppState.isDebugMode;
    /**
     * Values are either Consumer instances or Consumer classes awaiting instantiation; a later
     * registration for the same code replaces the earlier one.
     */
    private final SparseArray<Object> consumers = new SparseArray<>();
    private final String name;

    public interface ResultCallback {
        int getStateValue();
    }

    public ResultHost(String name) {
        this.name = name;
    }

    @Deprecated
    public void registerConsumerClass(int state, Class<? extends Consumer<DATA>> clz) {
        consumers.put(state, clz);
    }

    public void registerConsumer(int code, Consumer<DATA> consumer) {
        consumers.put(code, consumer);
    }

    private void storeConsumer(int code, Consumer<DATA> consumer) {
        consumers.put(code, consumer);
    }

    /**
     * The data's own state value overrides the state argument, which counts only when data is
     * null. For example, dispatchState(d, 3) with d.getStateValue() returning 5 goes to the
     * consumer for 5.
     */
    public void dispatchState(DATA data, int state) {
        if (data != null) {
            state = data.getStateValue();
        }
        Object rawConsumer = consumers.get(state);
        if (rawConsumer == null) {
            if (DEBUG) {
                Log.e(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }
        // consumers registered by class are instantiated lazily
        if (!(rawConsumer instanceof Consumer)) {
            try {
                // Reflection needs an accessible no-argument constructor.
                rawConsumer = ((Class<? extends Consumer<DATA>>) rawConsumer).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (rawConsumer == null) {
            if (DEBUG) {
                Log.e(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }
        // The consumer is stored only after accept returns, so a class-registered consumer that
        // throws is instantiated again on the next dispatch.
        try {
            ((Consumer<DATA>) rawConsumer).accept(data);
            this.storeConsumer(state, (Consumer<DATA>) rawConsumer);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (DEBUG) {
                Log.e(TAG, name + ":StateManager consumer exception. data:" + data);
            }
        }
    }

}
