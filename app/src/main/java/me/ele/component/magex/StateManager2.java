/*
 * Routes a data object to a consumer registered under its integer state. A consumer is registered
 * either as an instance or, through the deprecated method, as a class. A class is instantiated on
 * its first dispatch and then stored in place of the class. An unregistered state is only logged
 * in debug builds.
 */
package me.ele.component.magex;

import android.util.SparseArray;

import io.reactivex.functions.Consumer;

import me.ele.base.AppConfig;
import me.ele.base.log.Logger2;

public class StateManager2<DATA extends StateManager2.StateProvider> {
    private static final String TAG = "StateManager";
    private static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Each value is either a Consumer instance or a Consumer class waiting to be instantiated.
     */
    private final SparseArray<Object> consumers = new SparseArray<>();
    private final String name;

    public StateManager2(String name) {
        this.name = name;
    }

    /**
     * 注册状态分发逻辑
     */
    @Deprecated
    public void registerConsumerClass(int state, Class<? extends Consumer<DATA>> consumer) {
        consumers.put(state, consumer);
    }

    public void registerConsumer(int state, Consumer<DATA> consumer) {
        consumers.put(state, consumer);
    }

    private void storeConsumer(int status, Consumer<DATA> consumer) {
        consumers.put(status, consumer);
    }


    /**
     * 分发数据，未注册状态的数据仅记录日志，不做处理
     */
    public void dispatch(DATA data, int status2) {
        // The data's own state overrides the passed status. For example, dispatch(null, 3) uses
        // consumer 3 and hands it null.
        if (data != null) {
            status2 = data.getState();
        }
        int status = status2;

        Object object = consumers.get(status);

        if (object == null) {
            if (DEBUG) {
                Logger2.error(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }

        if (!(object instanceof Consumer)) {
            try {
                Class<? extends Consumer> consumerClass = (Class<? extends Consumer>) object;
                // If instantiation fails, object is still the Class, so the cast below throws and
                // is caught there.
                object = consumerClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (object == null) {
            if (DEBUG) {
                Logger2.error(TAG, name + ":StateManager consumer is null. data:" + data);
            }
            return;
        }
        try {
            Consumer<DATA> consumer = (Consumer<DATA>) object;
            consumer.accept(data);
            // Storing only after accept succeeds means a consumer that throws is never cached. The
            // class entry stays, and a new instance is created on the next dispatch.
            storeConsumer(status, consumer);
        } catch (Throwable t) {
            t.printStackTrace();
            if (DEBUG) {
                Logger2.error(TAG, name + ":StateManager consumer exception. data:" + data);
            }
        }
    }


    public interface StateProvider {
        int getState();
    }
}
