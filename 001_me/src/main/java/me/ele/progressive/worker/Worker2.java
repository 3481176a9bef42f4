/*
 * Drives a worker through collecting data, setting its result and delivering it to callbacks,
 * offering each stage to an ordered list of interceptors first. The first interceptor that returns
 * true handles the stage; if none does, fallback code here runs it instead. State moves from
 * STATE_CREATED to STATE_COLLECTING to STATE_FINISHED, and the public stageTimer is shared with
 * interceptors so both paths record the same marks. The static execute lets a caller attach to a
 * cached worker and get its result either immediately or once collection ends, with getStats and
 * dump exposing the recorded times afterwards.
 */
package me.ele.progressive.worker;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.progressive.Data2;
import me.ele.progressive.Logger2;
import me.ele.progressive.MatchRule;
import me.ele.progressive.ProgressiveListener;
import me.ele.progressive.Result;
import me.ele.progressive.interceptor.LoggingInterceptor;
import me.ele.progressive.interceptor.SafeWorkInterceptor;
import me.ele.progressive.interceptor.WorkerListener;
import me.ele.progressive.stats.BaseStats;
import me.ele.progressive.stats.StatsProvider;

/**
 * 事件派发者
 */
public abstract class Worker2 extends AbstractWorker<Worker2> {
    /**
     * Bit-like values, but state is always assigned one of them directly, never combined.
     */
    public static final int STATE_CREATED = 0x0002;
    public static final int STATE_COLLECTING = 0x0004;
    public static final int STATE_FINISHED = 0x0008;

    /**
     * Return codes of execute; RESULT_DONE means the result was already there, RESULT_ASYNC that
     * it will arrive through a listener.
     */
    public static final int RESULT_DONE = 0x0000;//直出
    public static final int RESULT_ASYNC = 0x0001;// 异步
    public static final int RESULT_NO_WORKER = -1;// 没有worker
    public static final int RESULT_NOT_MATCHED = -2;// rule not matched

    private static final String TAG = Logger2.createTag("Worker");

    private volatile int state;

    /**
     * Filled once in initInterceptors and walked in order by collectData, setResult and
     * notifyListener.
     */
    private final List<WorkerListener<Worker2>> interceptors = new ArrayList<>();

    //统计信息
    public final StageTimer stageTimer = new StageTimer();

    /**
     * The build parameters supply both the built-in switch and the extra interceptors, and are
     * handed to the superclass as ordinary worker parameters.
     */
    public Worker2(WorkerBuildParameters context) {
        super(context);
        initInterceptors(context.isEnabled(), context.getListeners());
    }

    public Worker2(WorkerParameters context) {
        this(context, true);
    }

    public Worker2(WorkerParameters context, boolean enableBuildInInterceptors) {
        this(context, enableBuildInInterceptors, null);
    }

    public Worker2(WorkerParameters context,
                   boolean enableBuildInInterceptors,
                   Collection<WorkerListener<Worker2>> interceptors

    ) {
        super(context);
        initInterceptors(enableBuildInInterceptors, interceptors);
    }

    /**
     * Order is logging first, caller-supplied interceptors next, SafeWorkInterceptor last. Because
     * SafeWorkInterceptor returns true for all three stages, the fallback code after each loop
     * runs only when built-ins are off and no earlier interceptor claims the stage.
     */
    protected void initInterceptors(boolean enableBuildInInterceptors,
                                    Collection<WorkerListener<Worker2>> interceptors) {
        if (enableBuildInInterceptors) {
            this.interceptors.add(new LoggingInterceptor());
        }
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
        if (enableBuildInInterceptors) {
            this.interceptors.add(new SafeWorkInterceptor());
        }
        state = STATE_CREATED;
    }

    @Override
    public final void collectData() {
        // Set before any interceptor runs, so it reads STATE_COLLECTING even while an interceptor
        // is doing the work.
        state = STATE_COLLECTING;
        Data2 data = context.getConfig();
        for (WorkerListener<Worker2> interceptor : interceptors) {
            try {
                if (interceptor.interceptCollectData(this, data)) {
                    return;
                }
            } catch (Exception e) {
                // A throwing interceptor ends the chain; the failure is sent through setResult, so
                // it passes through the interceptor chain again.
                Logger2.getInstance().error(TAG,
                        String.format("%s-collectData-intercept-error-%s", interceptor.getClass().getName(), context)
                        , e);
                setResult(this, Result.failure(e));
                return;
            }
        }
        Logger2.getInstance().info(TAG, String.format("collectData-doDataGetBegin-%s", context));
        try {
            // Fallback when no interceptor claimed collection; doCollect is expected to call
            // setResult itself on success.
            stageTimer.markPrefetchBegin();
            doCollect(data);
        } catch (Exception e) {
            setResult(this, Result.failure(e));
            // Has no effect if setResult already marked the end, since prefetch marks keep their
            // first time.
            stageTimer.markPrefetchEnd();
            Logger2.getInstance().error(TAG, String.format("collectData-error-%s", context), e);
        }
    }

    @Override
    protected final void setResult(Worker2 worker, Result result) {
        // The finally below sets STATE_FINISHED after each interceptor attempt, whether it
        // returned true, returned false or threw.
        for (WorkerListener<Worker2> interceptor : interceptors) {
            try {
                if (interceptor.interceptSetResult(worker, result)) {
                    return;
                }
            } catch (Exception e) {
                // On a throw the result goes straight to AbstractWorker's delivery, skipping the
                // remaining interceptors and the prefetch-end mark.
                Logger2.getInstance().error(TAG,
                        String.format("intercept-setResult-error-%s", context)
                        , e);
                super.setResult(worker, result);
                return;
            } finally {
                state = STATE_FINISHED;
            }
        }
        // Fallback path: end mark, then state, then delivery, so listeners see a finished worker.
        stageTimer.markPrefetchEnd();
        state = STATE_FINISHED;
        super.setResult(worker, result);
        Logger2.getInstance().info(TAG, String.format("setResult-%s", context));
    }


    @Override
    public final void notifyListener(
            Worker2 worker,
            ProgressiveListener<Worker2> resumeCallback,
            Result result) {
        //拦截
        for (WorkerListener<Worker2> interceptor : interceptors) {
            try {
                if (interceptor.interceptOnDataFinish(worker, resumeCallback, result)) {
                    return;
                }
            } catch (Exception e) {
                // After an interceptor throws, the method returns without ever calling
                // resumeCallback.
                Logger2.getInstance().error(TAG,
                        String.format("%s-onDataFinish-error-%s", interceptor.getClass().getName(), context)
                        , e);
                return;
            }
        }
        // Fallback delivery records the same execute timing as SafeWorkInterceptor, keyed by the
        // callback's class id.
        try {
            int resumeId = StageTimer.getWorkerId(resumeCallback);
            String resumeName = StageTimer.getWorkerName(resumeCallback);
            stageTimer.markExecuteBegin(resumeId);
            stageTimer.setExecuteName(resumeId, resumeName);
            super.notifyListener(worker, resumeCallback, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("onDataFinish-error-%s", context), e);
        } finally {
            // Recomputes the id rather than reusing resumeId because that local is scoped to the
            // try block; getWorkerId gives the same value.
            stageTimer.markExecuteEnd(StageTimer.getWorkerId(resumeCallback));
            Logger2.getInstance().info(TAG, String.format("onDataFinish-%s", context));
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * 在worker上等待数据收集完成并回调<br>
     * 返回 Int 是为了表示具体的结果
     *
     * @param cacheWorker worker对象
     * @param onResume    数据收集完成的回调
     * @return see {@link #RESULT_DONE} ,{@link #RESULT_ASYNC},{@link #RESULT_NO_WORKER},{@link #RESULT_NOT_MATCHED}
     */
    public static int execute(
            Worker2 cacheWorker,
            String sceneName,
            String bizType,
            Data2 dataIn,
            @Nullable MatchRule matchRule,
            @Nullable ProgressiveListener<Worker2> onResume) {
        if (cacheWorker == null) {
            return RESULT_NO_WORKER;
        }
        Data2 dataConfig = cacheWorker.getRootWorker();

        // A worker that implements MatchRule acts as its own rule; with no rule at all, e.g. a
        // null rule on a worker that does not implement it, the input counts as matched.
        if (matchRule == null
                && cacheWorker instanceof MatchRule) {
            matchRule = (MatchRule) cacheWorker;
        }

        boolean matched;
        if (matchRule == null) {
            Logger2.getInstance().info(TAG,
                    String.format("worker(%s-%s) not implement IMatchRule or matchRule is null", sceneName, bizType));
            matched = true;
        } else {
            matched = matchRule.match(dataConfig, dataIn);
        }
        if (!matched) {
            Logger2.getInstance().info(TAG, String.format("worker(%s-%s) input not math", sceneName, bizType));
            return RESULT_NOT_MATCHED;
        }
        // Read finished before result; notifyResult writes them in the reverse order, so a true
        // flag guarantees the result read next is the delivered one.
        boolean finished = cacheWorker.isFinished();
        Result result = cacheWorker.getResult();
        if (finished) {
            // With no callback and a finished worker this still returns RESULT_DONE, having
            // delivered nothing.
            if (onResume != null) {
                cacheWorker.notifyListener(cacheWorker, onResume, result);
            }
            return RESULT_DONE;
        }
        if (onResume != null) {
            // One-shot wrapper: it removes itself before delivering, which is allowed because
            // notifyResult iterates a copy, and delivers through notifyListener so the
            // interceptors time onResume.
            cacheWorker.addListener(new ProgressiveListener<Worker2>() {
                @Override
                public void onDataFinish(AbstractWorker worker, Result result) {
                    resumeWithResult((Worker2) worker, result);
                }

                public void resumeWithResult(Worker2 worker, Result result) {
                    worker.removeListener(this);
                    worker.notifyListener(worker, onResume, result);
                }
            });
        }
        // Returned even when onResume is null and nothing was registered.
        return RESULT_ASYNC;
    }


    @Override
    public final void onListenerAdded(ProgressiveListener<Worker2> listener) {
        super.onListenerAdded(listener);
        int resumeId = StageTimer.getWorkerId(listener);
        stageTimer.markStageEnd(resumeId);
    }


    /**
     * Prints a banner with the worker's name and biz type, then its stats as JSON once finished.
     */
    public void dump(PrintWriter printWriter) {
        String title = context.getName() + "-" + getBizType();
        printWriter.println("=================" + title + "=================");
        if (isFinished()) {
            printWriter.println(JSONObject.toJSONString(getStats()));
        } else {
            printWriter.println("===================not finish================");
        }
        printWriter.println("=============================================");
    }

    /**
     * Returns an empty map until finished; otherwise the timer's flat stats plus a "performance"
     * entry.
     */
    public Map<String, Object> getStats() {
        if (!isFinished()) {
            return new HashMap<>();
        }
        Map<String, Object> map = new HashMap<>(stageTimer.getStatsMap());
        Map<String, Object> performance = new HashMap<>();

        // The "performance" map is filled only when the subclass implements StatsProvider and
        // returns non-null stats with a non-null map; otherwise it stays empty.
        if (this instanceof StatsProvider) {
            StatsProvider provider = (StatsProvider) this;
            BaseStats stats = provider.getStats(getResult());
            if (stats != null) {
                Map<String, Object> statsMap = stats.toMap();
                if (statsMap != null) {
                    performance.putAll(statsMap);
                }
            }
        }
        map.put("performance", performance);
        return map;
    }


    /**
     * 子类通过实现这个方法来开始预加载
     */
    public abstract void doCollect(Data2 rootWorker);


    /**
     * Empty event hook for subclasses to override.
     */
    public void onEvent(String click, Object params) {

    }
}
