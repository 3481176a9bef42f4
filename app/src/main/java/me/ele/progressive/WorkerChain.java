/*
 * Runs an ordered list of workers as one pipeline and hands their results to chain listeners in
 * list order, even when later workers finish first. Workers are added while idle, and start()
 * switches to running once, registers the chain as each worker's listener and starts every worker
 * collecting. Each completion reaches dispatchFinish, which holds a result back while any earlier
 * worker is unfinished. Once that prefix is done, it delivers the result and those of the finished
 * workers after it. Listeners added late get the results of the leading finished workers replayed,
 * and detach and cancel end delivery.
 */
package me.ele.progressive;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ele.progressive.worker.BaseTask;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;

/**
 * <pre>
 *     Worker流
 * </pre>
 */
public class WorkerChain implements ResultListener {
    // 构造时生成
    private final UUID uuid = UUID.randomUUID();
    /**
     * List order is the delivery order; once started, addWorker no longer changes it.
     */
    private final List<ProgressiveWorker> workers = new ArrayList<>();
    /**
     * Keyed by worker name, so two workers with the same name share one slot; the forward walks
     * take entries out as they read them.
     */
    private final ResultCache results = new ResultCache();
    // 流水仅此一次，不能反复使用。开始后状态改变，追加到某一个Worker后不可再改变。
    private volatile int state = STATE_IDLE;
    // 这一层的Listener仅用于Worker case
    private final List<ResultListener<ProgressiveWorker>> listeners = new ArrayList<>();

    // 必传
    private final String streamName;

    /**
     * State only moves forward: idle until start(), running afterwards, and finished once
     * dispatchFinish sees every worker finished.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FINISHED = 2;

    private WorkerChain(String streamName) {
        this.streamName = streamName;
    }

    public static WorkerChain create(String streamName) {
        return new WorkerChain(streamName);
    }

    @MainThread
    public WorkerChain addWorker(ProgressiveWorker worker) {
        // Once started the list is frozen; later workers are dropped without notice.
        if (state >= STATE_RUNNING) {
            return this;
        }
        if (worker == null) {
            return this;
        }
        // Each added worker's context name is set to the stream name before it is stored;
        // findWorker compares against that context name.
        worker.getContext().setName(streamName);
        workers.add(worker);
        return this;
    }

    /**
     * 查找指定类型和名称的worker
     */
    @Nullable
    @MainThread
    public ProgressiveWorker findWorker(String workerName, String workerType) {
        // Linear scan in list order: the first worker whose context name and type both equal the
        // arguments wins, and TextUtils.equals treats two nulls as equal.
        for (ProgressiveWorker worker : workers) {
            BuildParameters bp = worker.getContext();
            String wn = bp.getName();
            String wt = bp.getType();
            if (TextUtils.equals(workerName, wn) && TextUtils.equals(workerType, wt)) {
                return worker;
            }
        }
        return null;
    }

    @MainThread
    public String start() {
        // The key is the UUID made at construction, the same on every call, which ChainRegistry
        // relies on to spot repeat registration.
        String key = uuid.toString();
        // A second start() neither re-adds the listener nor starts collection again.
        if (state >= STATE_RUNNING) {
            return key;
        }
        // State is set before the loop, so an addWorker call made while workers start collecting
        // is already refused.
        state = STATE_RUNNING;
        for (ProgressiveWorker worker : workers) {
            // 增加监听
            worker.addListener(this);
            // 开始收集数据
            worker.collectData();
        }
        return key;
    }

    @Override
    public void onDataFinish(BaseTask worker, Result2 result) {
        dispatchFinish((ProgressiveWorker) worker, result);
    }

    public void dispatchFinish(ProgressiveWorker worker, Result2 result) {
        // Checked before the ordering test, so the state can become finished even when this result
        // is held back.
        if (isAllFinished()) {
            state = STATE_FINISHED;
        }
        // worker在workers中的位置
        int pos = workers.indexOf(worker);
        // Results from a worker not in this chain are dropped.
        if (pos < 0) {
            return;
        }
        // 如果前面有未完成的任务，等待上一个步骤完成后遍历一下后续是否有cached
        boolean blocked = false;
        // Example with workers A, B, C: if C finishes while B runs, C is blocked here; when B
        // finishes, the walk from B's position finds C finished and delivers C's result through
        // getResult.
        for (int i = 0; i < pos; i++) {
            ProgressiveWorker ic = workers.get(i);
            if (!ic.isFinished()) {
                // 少于当前位置未完成，则阻塞
                blocked = true;
                break;
            }
        }

        if (blocked) {
            return;
        }
        // 放入缓存
        String key = worker.getWorkerName();
        // The result is cached under the worker name and sent to each chain listener through the
        // worker's deliverResult.
        results.cacheResult(key, result);
        // 通知
        for (ResultListener<ProgressiveWorker> l : listeners) {
            worker.deliverResult(worker, l, result);
        }

        // 遍历后续
        for (int i = pos, size = workers.size(); i < size; i++) {
            ProgressiveWorker iWorker = workers.get(i);
            if (!iWorker.isFinished()) {
                break;
            }
            key = iWorker.getWorkerName();
            Result2 cachedResult = results.takeResult(key);
            if (cachedResult == null) {
                cachedResult = iWorker.getResult();
                // 放入缓存
                results.cacheResult(key, cachedResult);
                for (ResultListener<ProgressiveWorker> l : listeners) {
                    iWorker.deliverResult(iWorker, l, cachedResult);
                }
            }
        }
    }

    /**
     * Broadcast to every worker regardless of state or order.
     */
    public void onEvent(String event, Object data) {
        // 所有Worker都执行
        for (ProgressiveWorker worker : workers) {
            worker.onEvent(event, data);
        }
    }

    public void addListener(ResultListener<ProgressiveWorker> listener) {
        // A duplicate listener is ignored, so its replay never runs twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);

        // 触发前面已完成任务的回调
        for (ProgressiveWorker worker : workers) {
            worker.onListenerAdded(listener);
            if (!worker.isFinished()) {
                break;
            }
            // 拿一次缓存的result
            Result2 result = results.takeResult(worker.getWorkerName());
            if (result == null) {
                result = worker.getResult();
            }
            worker.deliverResult(worker, listener, result);
        }
    }

    public void removeListener(ResultListener<ProgressiveWorker> listener) {
        listeners.remove(listener);
    }

    /**
     * Stops the chain reacting to worker completions and forgets chain listeners; other listeners
     * on the workers are left in place.
     */
    public void detach() {
        for (ProgressiveWorker worker : workers) {
            worker.removeListener(this);
        }
        listeners.clear();
    }

    /**
     * Unlike detach, clears every listener on each worker, including ones added outside this
     * chain, such as bindWorker's.
     */
    public void cancel() {
        for (ProgressiveWorker worker : workers) {
            worker.clearListeners();
        }
        listeners.clear();
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllFinished() {
        for (ProgressiveWorker worker : workers) {
            if (!worker.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public final String getUuid() {
        return uuid.toString();
    }

    public final int getState() {
        return state;
    }

    public void dump(PrintWriter pw) {
        for (ProgressiveWorker w : workers) {
            w.dump(pw);
        }
        pw.flush();
    }
}
