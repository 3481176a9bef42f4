/*
 * Runs one data loader on a background executor and delivers its result or failure to listeners on
 * the main thread. load and refresh submit this Task, a Runnable, to the loader's executor or a
 * shared pool, then mark it loading or refreshing. run calls loader.load, whose callback stores
 * data and exception and moves to the main looper before setState notifies every listener. A
 * listener added later gets the current state replayed at once. renderData keeps the last object
 * passed to onSuccess so the same instance is not delivered twice.
 */
package me.ele.epreloaderx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;
import me.ele.epreloaderx.exception.TaskDestroyedException;
import me.ele.epreloaderx.util.EPreLog;

public class Task<DATA, COMMAND> implements Runnable, ITask<DATA, COMMAND> {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Handler bound to the main looper; results and listener replays coming from other threads are
     * posted through it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final String TAG = Task.class.getSimpleName();

    /**
     * Names each worker thread after its thread id, so pool threads can be told apart in logs and
     * thread dumps.
     */
    private static final ThreadFactory FACTORY = new ThreadFactory() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public Thread newThread(Runnable r) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "170822")) {
                return (Thread) ipChange.ipc$dispatch("170822", new Object[] {this, r});
            }
            Thread thread = new Thread(r);
            thread.setName(String.format("e-pre-loader-thread-%s", thread.getId()));
            return thread;
        }
    };
    /**
     * Pool with no core threads, no practical limit, a 60-second idle keep-alive and a
     * SynchronousQueue handoff, so each submission reuses an idle thread or starts a new one; it
     * is used only when the loader supplies no executor.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), FACTORY);

    // Task正在初始化
    private static final int STATE_INIT = 0;
    // Task正在加载
    private static final int STATE_LOADING = 1;
    // Task正在刷新
    private static final int STATE_REFRESHING = 5;
    // Task成功
    private static final int STATE_SUCCESS = 2;
    // Task失败
    private static final int STATE_FAILED = 3;
    // Task已销毁
    private static final int STATE_DESTROYED = 4;

    /**
     * Written by setState on whichever thread calls load, refresh or destroy, or on the main
     * thread, and read during replays; volatile makes each write visible to the other threads.
     */
    private volatile int state = STATE_INIT;
    private DATA data;
    private Exception exception;
    /**
     * Compared by reference, not equals, against incoming data; it is reset to null on failure so
     * that the next success is always delivered.
     */
    private DATA renderData;
    /**
     * Copy-on-write list, so listeners can be added or removed while onTaskSuccess or onTaskFailed
     * is iterating over it.
     */
    private List<AbstractDataListener<DATA>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Latest runnable posted to MAIN_HANDLER, shared by listen and the result path; posting a new
     * one first cancels whichever one is still waiting.
     */
    private Runnable pendingTask;
    private AbstractDataLoader<DATA, COMMAND> loader;

    Task(AbstractDataLoader<DATA, COMMAND> loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170995")) {
            ipChange.ipc$dispatch("170995", new Object[] {this});
            return;
        }
        // Runs on the executor thread. Both callback outcomes, and any exception thrown
        // synchronously by loader.load, end in updateState(data, exception, state).
        try {
            loader.load(new AbstractDataLoader.DataCallback<DATA>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(DATA data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "170896")) {
                        ipChange.ipc$dispatch("170896", new Object[] {this, data});
                        return;
                    }
                    updateState(data, null, STATE_SUCCESS);
                }

                @Override
                public void onFailure(Exception e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "170880")) {
                        ipChange.ipc$dispatch("170880", new Object[] {this, e});
                        return;
                    }
                    updateState(null, e, STATE_FAILED);
                }
            });
        } catch (Exception e) {
            updateState(null, e, STATE_FAILED);
        }
    }

    @Override
    public void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170937")) {
            ipChange.ipc$dispatch("170937", new Object[] {this});
            return;
        }
        // The state becomes loading only after the submission succeeds; if execute throws, for
        // example on a rejected task, the exception is kept and the task goes straight to failed.
        try {
            loadInternal();
            setState(STATE_LOADING, data);
        } catch (Exception e) {
            exception = e;
            setState(STATE_FAILED, data);
        }
    }

    private void loadInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170945")) {
            ipChange.ipc$dispatch("170945", new Object[] {this});
            return;
        }
        // An executor supplied by the loader takes priority; DEFAULT_EXECUTOR is used only when
        // getExecutor returns null.
        ExecutorService executor = loader.getExecutor();
        if (executor != null) {
            executor.execute(this);
        } else {
            DEFAULT_EXECUTOR.execute(this);
        }
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170977")) {
            ipChange.ipc$dispatch("170977", new Object[] {this});
            return;
        }
        // Same path as load but marked as refreshing; the previous data and renderData stay in
        // place until the new result arrives.
        try {
            loadInternal();
            setState(STATE_REFRESHING, data);
        } catch (Exception e) {
            exception = e;
            setState(STATE_FAILED, data);
        }
    }

    @Override
    public void listen(final AbstractDataListener<DATA> dataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170931")) {
            ipChange.ipc$dispatch("170931", new Object[] {this, dataListener});
            return;
        }
        if (dataListener == null) {
            EPreLog.e(TAG, "DataListener passed is null!");
            return;
        }
        // The listener is registered before the replay, so it also receives later state changes
        // through onTaskSuccess and onTaskFailed.
        listeners.add(dataListener);
        // 主线程中直接通知，否则投递到主线程通知
        if (isInMainThread()) {
            updateState(dataListener, data);
        } else {
            // Only one pending main-thread runnable is kept; the earlier one is cancelled before
            // the new one is posted.
            if (pendingTask != null) {
                MAIN_HANDLER.removeCallbacks(pendingTask);
            }
            // The data is captured now, but the state is read only when the runnable runs on the
            // main thread.
            final DATA pendingData = data;
            pendingTask = new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "170860")) {
                        ipChange.ipc$dispatch("170860", new Object[] {this});
                        return;
                    }
                    updateState(dataListener, pendingData);
                }
            };
            MAIN_HANDLER.post(pendingTask);
        }
    }

    /**
     * Replays the current state to a single listener. Init, loading and refreshing only log.
     * Success delivers data only when it differs by reference from renderData: if D was already
     * rendered, a new listener gets just onFinish. Failed and destroyed report an exception.
     * onFinish is called in every case.
     */
    private void updateState(AbstractDataListener<DATA> dataListener, DATA data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171004")) {
            ipChange.ipc$dispatch("171004", new Object[] {this, dataListener, data});
            return;
        }
        switch (state) {
            case STATE_INIT:
                EPreLog.i(TAG, "Task just init, loading/refreshing hasn't started");
                break;
            case STATE_LOADING:
                EPreLog.i(TAG, "Task is loading");
                break;
            case STATE_SUCCESS:
                LogUtil2.d("task", "updateState data=" + (data != null ? data.hashCode() : null) + ", renderData="
                        + (renderData != null ? renderData.hashCode() : null));
                if (renderData != data) {
                    renderData = data;
                    dataListener.onSuccess(data);
                }
                break;
            case STATE_FAILED:
                dataListener.onFailure(exception);
                renderData = null;
                break;
            case STATE_DESTROYED:
                dataListener.onFailure(new TaskDestroyedException());
                break;
            case STATE_REFRESHING:
                EPreLog.i(TAG, "Task is refreshing");
                break;
        }
        dataListener.onFinish();
    }

    /**
     * Called on whatever thread the loader calls back on. It stores data and exception at once,
     * then applies the state on the main thread, posting through MAIN_HANDLER when the caller is
     * elsewhere.
     */
    private void updateState(final DATA data, final Exception exception, final int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "171015")) {
            ipChange.ipc$dispatch("171015", new Object[] {this, data, exception, Integer.valueOf(state)});
            return;
        }
        this.data = data;
        this.exception = exception;
        if (isInMainThread()) {
            setState(state, data);
        } else {
            if (pendingTask != null) {
                MAIN_HANDLER.removeCallbacks(pendingTask);
            }
            pendingTask = new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "171028")) {
                        ipChange.ipc$dispatch("171028", new Object[] {this});
                        return;
                    }
                    setState(state, data);
                }
            };
            MAIN_HANDLER.post(pendingTask);
        }
    }

    @Override
    public void remove(AbstractDataListener<DATA> dataListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170989")) {
            ipChange.ipc$dispatch("170989", new Object[] {this, dataListener});
            return;
        }
        listeners.remove(dataListener);
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170913")) {
            ipChange.ipc$dispatch("170913", new Object[] {this});
            return;
        }
        // notifyStateChanged has no destroyed case, so current listeners get no callback; a
        // listener added after this is told through TaskDestroyedException during its replay.
        setState(STATE_DESTROYED, data);
        // Passing null removes every callback and message queued on MAIN_HANDLER, which is static
        // and shared by all Task instances.
        MAIN_HANDLER.removeCallbacksAndMessages(null);
        listeners.clear();
        // After this, getLoader returns null.
        loader = null;
    }

    @Override
    public AbstractDataLoader<DATA, COMMAND> getLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170919")) {
            return (AbstractDataLoader<DATA, COMMAND>) ipChange.ipc$dispatch("170919", new Object[] {this});
        }
        return loader;
    }

    @SuppressLint("DefaultLocale")
    private void setState(int state, DATA data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170998")) {
            ipChange.ipc$dispatch("170998", new Object[] {this, Integer.valueOf(state), data});
            return;
        }
        // The field is written first because notifyStateChanged reads this.state rather than
        // taking the state as a parameter.
        this.state = state;
        notifyStateChanged(data);
    }

    private void notifyStateChanged(DATA data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170948")) {
            ipChange.ipc$dispatch("170948", new Object[] {this, data});
            return;
        }
        // Only success and failed reach listeners; init, loading and refreshing are only logged.
        switch (state) {
            case STATE_INIT:
                EPreLog.i(TAG, "Task init");
                break;
            case STATE_LOADING:
                EPreLog.i(TAG, "Task loading");
                break;
            case STATE_SUCCESS:
                EPreLog.i(TAG, "Task success");
                onTaskSuccess(data);
                break;
            case STATE_FAILED:
                EPreLog.i(TAG, "Task failed");
                onTaskFailed();
                break;
            case STATE_REFRESHING:
                EPreLog.i(TAG, "Task refreshing");
                break;
        }
    }

    private boolean isInMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170923")) {
            return ((Boolean) ipChange.ipc$dispatch("170923", new Object[] {this})).booleanValue();
        }
        // True only when the current thread's looper is the main looper; threads without a looper
        // give null here and so count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void onTaskSuccess(DATA data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170966")) {
            ipChange.ipc$dispatch("170966", new Object[] {this, data});
            return;
        }
        LogUtil2.d("task",
                "onTaskSuccess data=" + (data != null ? data.hashCode() : null) + ", renderData=" + (renderData != null ? renderData.hashCode() : null));
        // Reference check: an instance already rendered is not sent again.
        if (data == renderData) {
            return;
        }
        // renderData is updated only after onSuccess returns normally; a listener that throws is
        // skipped, but it still gets onFinish from the finally block.
        for (AbstractDataListener<DATA> listener : listeners) {
            try {
                listener.onSuccess(data);
                renderData = data;
            } catch (Exception ignore) {
            } finally {
                listener.onFinish();
            }
        }
    }

    private void onTaskFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170957")) {
            ipChange.ipc$dispatch("170957", new Object[] {this});
            return;
        }
        // Each listener gets the stored exception and then onFinish. Clearing renderData lets a
        // later success with the previously rendered object be delivered again.
        for (AbstractDataListener<DATA> listener : listeners) {
            try {
                listener.onFailure(exception);
                renderData = null;
            } catch (Exception ignored) {
            } finally {
                listener.onFinish();
            }
        }
    }
}
