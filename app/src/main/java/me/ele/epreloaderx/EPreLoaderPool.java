/*
 * Holds every preloading task under an integer id in a concurrent map and dispatches requests to
 * it by that id. preLoad hands out the next id, registers the task and starts it. listen, refresh,
 * remove and destroy look the task up again; an unknown id either reaches listeners as
 * TaskNotFoundException or is silently ignored. A holder class creates the instance lazily on the
 * first getDefault call.
 */
package me.ele.epreloaderx;

import android.annotation.SuppressLint;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.epreloaderx.exception.TaskNotFoundException;
import me.ele.epreloaderx.util.EPreLog;

public class EPreLoaderPool {
    private final static String TAG = EPreLoaderPool.class.getSimpleName();

    /**
     * incrementAndGet from 0 yields 1, 2, 3 and so on, unique across threads.
     */
    private final AtomicInteger mIdIndex = new AtomicInteger(0);
    private final ConcurrentHashMap<Integer, ITask> mIdTaskMap = new ConcurrentHashMap<>();

    static EPreLoaderPool getDefault() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final EPreLoaderPool INSTANCE = new EPreLoaderPool();
    }

    private EPreLoaderPool() {}

    <DATA, COMMAND> int preLoad(Task<DATA, COMMAND> task) {
        int loaderId = mIdIndex.incrementAndGet();
        // The task is registered before load starts, so find and listen can reach it by id from
        // the moment loading begins.
        mIdTaskMap.put(loaderId, task);
        task.load();
        return loaderId;
    }

    int preLoad(GroupTask task) {
        int loaderId = mIdIndex.incrementAndGet();
        mIdTaskMap.put(loaderId, task);
        task.load();
        return loaderId;
    }

    ITask find(int loaderId) {
        return mIdTaskMap.get(loaderId);
    }

    @SuppressLint("DefaultLocale")
    void refresh(int loaderId) {
        ITask task = mIdTaskMap.get(loaderId);
        if (task == null) {
            return;
        }
        task.refresh();
    }

    private boolean exists(int loaderId) {
        return mIdTaskMap.containsKey(loaderId);
    }

    <DATA, COMMAND> void listen(int loaderId, AbstractDataListener<DATA> listener) {
        if (listener == null) {
            EPreLog.e(TAG, "Listen to null listener!");
            return;
        }
        if (!exists(loaderId)) {
            // An unknown id is reported to the listener straight away instead of being ignored.
            listener.onFailure(new TaskNotFoundException(loaderId));
        } else {
            // If the task is destroyed between the exists check and this lookup, get returns null
            // and the resulting exception goes to onFailure like any other listen error.
            try {
                mIdTaskMap.get(loaderId).listen(listener);
            } catch (Exception e) {
                listener.onFailure(e);
            }
        }
    }

    void listen(int loaderId, AbstractGroupDataListener... listeners) {
        if (listeners == null) {
            EPreLog.e(TAG, "Listen to null listener!");
            return;
        }
        if (!exists(loaderId)) {
            //回调异常
            for (AbstractGroupDataListener listener : listeners) {
                if (listener != null) {
                    listener.onFailure(new TaskNotFoundException(loaderId));
                }
            }
            return;
        }

        ITask task = mIdTaskMap.get(loaderId);
        for (AbstractGroupDataListener listener : listeners) {
            if (listener != null) {
                try {
                    task.listen(listener);
                } catch (Exception e) {
                    listener.onFailure(e);
                }
            }
        }
    }

    <DATA, COMMAND> void removeListener(int loaderId, AbstractDataListener<DATA> listener) {
        try {
            // For an unknown id get returns null and the exception is swallowed, so removing from
            // a missing task does nothing.
            mIdTaskMap.get(loaderId).remove(listener);
        } catch (Exception e) {
        }
    }

    void removeListeners(int loaderId, AbstractGroupDataListener... listeners) {
        if (listeners == null) return;
        try {
            ITask task = mIdTaskMap.get(loaderId);
            for (AbstractGroupDataListener listener : listeners) {
                task.remove(listener);
            }
        } catch (Exception e) {
        }
    }

    void destroy(int loaderId) {
        try {
            // remove returns null for an unknown id, so the call quietly does nothing.
            mIdTaskMap.remove(loaderId).destroy();
        } catch (Exception e) {
        }
    }

    void destroyAll() {
        Collection<ITask> taskCollection = mIdTaskMap.values();
        try {
            for (ITask task : taskCollection) {
                task.destroy();
            }
        } catch (Exception e) {
        }

        // Cleared after the loop even when a destroy throws, so no id stays registered.
        mIdTaskMap.clear();
    }

}
