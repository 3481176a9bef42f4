/*
 * Runs one data collection through an ordered chain of interceptors and delivers its Result2 to
 * listeners, recording timing in a PrefetchTimer. collectData lets interceptors take over,
 * otherwise stamps the start and calls the subclass's doCollectData. setResult again consults the
 * interceptors, then stamps the end, sets the state to done and hands off to the base task.
 * deliverResult wraps every listener call with per-listener start and end stamps. startWorker is
 * the static entry point: it checks the payload and then either delivers at once or queues a
 * one-shot listener. The volatile state moves from inited through collecting to done.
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

import me.ele.progressive.Logger2;
import me.ele.progressive.Payload;
import me.ele.progressive.PayloadMatcher;
import me.ele.progressive.Result2;
import me.ele.progressive.ResultListener;
import me.ele.progressive.interceptor.Interceptor2;
import me.ele.progressive.interceptor.LoggingInterceptor;
import me.ele.progressive.interceptor.SafeInterceptor;
import me.ele.progressive.perf.BasePerf;
import me.ele.progressive.perf.PerfFactory;

public abstract class ProgressiveWorker extends BaseTask<ProgressiveWorker> {

    private static final String TAG = Logger2.createTag("Worker");

    public static final int STATE_INITED = 2;
    public static final int STATE_COLLECTING = 4;
    public static final int STATE_DONE = 8;

    public static final int RESULT_DONE = 0;
    /** the worker has not finished yet; the {@link ResultListener} is called when data is ready */
    public static final int RESULT_PENDING = 1;
    /** the worker is null */
    public static final int RESULT_INVALID = -1;
    /** the {@link Payload} does not match the worker's input */
    public static final int RESULT_NOT_MATCHED = -2;

    /**
     * This timer is shared by the collect, set-result and deliver paths; getStatistics reads it
     * once the worker is finished.
     */
    public final PrefetchTimer timer = new PrefetchTimer();

    private final List<Interceptor2<ProgressiveWorker>> interceptors = new ArrayList<>();

    /**
     * volatile, so getState called from another thread sees the latest transition.
     */
    private volatile int state;

    public ProgressiveWorker(BuildParameters buildParameters) {
        // Defaults to debug mode, which adds the logging and safe interceptors.
        this(buildParameters, true);
    }

    public ProgressiveWorker(BuildParameters buildParameters, boolean isDebug) {
        this(buildParameters, isDebug, null);
    }

    public ProgressiveWorker(BuildParameters buildParameters, boolean isDebug,
                             Collection<Interceptor2<ProgressiveWorker>> interceptors) {
        super(buildParameters);
        addInterceptors(isDebug, interceptors);
    }

    public ProgressiveWorker(WorkerBuildParameters params) {
        super(params);
        // isEnabled plays the role of the debug flag here.
        addInterceptors(params.isEnabled(), params.getListeners());
    }

    protected void addInterceptors(boolean isDebug,
                                   Collection<Interceptor2<ProgressiveWorker>> interceptors) {
        // The order matters: logging runs first, then the caller's interceptors, and
        // SafeInterceptor runs last. Each loop stops at the first interceptor that returns true,
        // so an earlier one can hide the call from the later ones.
        if (isDebug) {
            this.interceptors.add(new LoggingInterceptor());
        }
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
        if (isDebug) {
            this.interceptors.add(new SafeInterceptor());
        }
        state = STATE_INITED;
    }

    @Override
    public final void collectData() {
        // The state is set before the interceptors run, so a worker whose collection is taken over
        // still reports collecting.
        state = STATE_COLLECTING;
        Payload input = context.getConfig();
        for (Interceptor2<ProgressiveWorker> interceptor : interceptors) {
            try {
                // A true return means the interceptor handled collection: doCollectData is not
                // called and no begin stamp is made.
                if (interceptor.interceptCollect(this, input)) {
                    return;
                }
            } catch (Exception e) {
                Logger2.getInstance()
                        .error(TAG,
                                String.format("%s-collectData-intercept-error-%s",
                                        interceptor.getClass().getName(), context), e);
                // A throwing interceptor fails the worker through setResult, which runs the
                // interceptor chain again.
                setResult(ProgressiveWorker.this, Result2.failure(e));
                return;
            }
        }
        Logger2.getInstance()
                .info(TAG, String.format("collectData-doDataGetBegin-%s", context));
        try {
            timer.markBegin();
            doCollectData(input);
        } catch (Exception e) {
            // setResult marks the end itself unless an interceptor consumes the result. The
            // explicit markEnd covers that case, and the first-write rule keeps the earlier stamp.
            setResult(ProgressiveWorker.this, Result2.failure(e));
            timer.markEnd();
            Logger2.getInstance().error(TAG, String.format("collectData-error-%s", context), e);
        }
    }

    public abstract void doCollectData(Payload input);

    @Override protected final void setResult(ProgressiveWorker that, Result2 res) {
        // The finally block sets done on every pass through the loop, so the state ends up done
        // even when an interceptor consumes the result or throws. In those cases the end stamp is
        // skipped.
        for (Interceptor2<ProgressiveWorker> interceptor : interceptors) {
            try {
                if (interceptor.interceptSetResult(that, res)) {
                    return;
                }
            } catch (Exception e) {
                Logger2.getInstance()
                        .error(TAG, String.format("intercept-setResult-error-%s", context), e);
                // After an interceptor throws, the original result still reaches the base task,
                // bypassing the remaining interceptors.
                super.setResult(that, res);
                return;
            } finally {
                state = STATE_DONE;
            }
        }
        timer.markEnd();
        state = STATE_DONE;
        super.setResult(that, res);
        Logger2.getInstance().info(TAG, String.format("setResult-%s", context));
    }

    @Override public final void deliverResult(ProgressiveWorker that, ResultListener<ProgressiveWorker> listener,
                                       Result2 result) {
        // If an interceptor consumes the result or throws, the listener is not called here and no
        // timing is recorded.
        for (Interceptor2<ProgressiveWorker> interceptor : interceptors) {
            try {
                if (interceptor.interceptDataFinish(that, listener, result)) {
                    return;
                }
            } catch (Exception e) {
                Logger2.getInstance()
                        .error(TAG,
                                String.format("%s-onDataFinish-error-%s",
                                        interceptor.getClass().getName(), context), e);
                return;
            }
        }
        try {
            // Timing is keyed by the listener's class hash, and the name is what later labels the
            // durationExecute entry in toMap.
            int workerId = PrefetchTimer.getWorkerId(listener);
            String name = PrefetchTimer.getWorkerName(listener);
            timer.markExecuteBegin(workerId);
            timer.setExecuteName(workerId, name);
            super.deliverResult(that, listener, result);
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, String.format("onDataFinish-error-%s", context), e);
        } finally {
            // Runs in finally, so the end stamp is recorded even when the listener throws. That
            // exception is logged and not rethrown.
            timer.markExecuteEnd(PrefetchTimer.getWorkerId(listener));
            Logger2.getInstance().info(TAG, String.format("onDataFinish-%s", context));
        }
    }

    /** get worker state */
    public final int getState() {
        return state;
    }

    /**
     * Attempts to get the result from the worker. If the worker has already finished, the listener
     * is called right away. Otherwise a one-shot listener is added to the worker and the listener
     * is called when the data is ready.
     *
     * @param w the {@link ProgressiveWorker}
     * @param bizy biz name
     * @param workerName name
     * @param payload payload
     * @param matcher rule of worker type,can be null
     * @param listener the listener of result, can be null
     * @return {@link #RESULT_DONE} represent get result and deliver immediately,
     * {@link #RESULT_PENDING} represent success add to worker and return later,
     * {@link #RESULT_INVALID} represent worker is null,
     * {@link #RESULT_NOT_MATCHED} represent payload not match
     */
    public static int startWorker(ProgressiveWorker w, String bizy, String workerName, Payload payload,
                                  @Nullable PayloadMatcher matcher, @Nullable ResultListener<ProgressiveWorker> listener) {
        if (w == null) {
            return RESULT_INVALID;
        }
        Payload input = w.getInput();
        // A worker that implements PayloadMatcher itself serves as the matcher when none is given.
        if (matcher == null && w instanceof PayloadMatcher) {
            matcher = (PayloadMatcher) w;
        }
        boolean match;
        if (matcher == null) {
            // without a matcher the payload is accepted
            Logger2.getInstance().info(TAG,
                    String.format("worker(%s-%s) not implement IMatchRule or matchRule is null", bizy, workerName));
            match = true;
        } else {
            // The worker's own input is compared against the caller's payload.
            match = matcher.matches(input, payload);
        }
        if (!match) {
            Logger2.getInstance().info(TAG,
                    String.format("worker(%s-%s) input not math", bizy, workerName));
            return RESULT_NOT_MATCHED;
        }
        boolean finish = w.isFinished();
        Result2 result = w.getResult();
        if (finish) {
            if (listener != null) {
                w.deliverResult(w, listener, result);
            }
            return RESULT_DONE;
        } else if (listener != null) {
            // The wrapper removes itself before delivering, so it fires at most once. Going
            // through deliverResult applies the interceptors and timing to the caller's listener.
            w.addListener(new ResultListener<ProgressiveWorker>() {
                @Override
                public void onDataFinish(ProgressiveWorker target, Result2 result) {
                    target.removeListener(this);
                    target.deliverResult(target, listener, result);
                }
            });
        }
        // This is also returned when the worker is unfinished and the listener is null, even
        // though nothing was registered.
        return RESULT_PENDING;
    }

    @Override
    public final void onListenerAdded(ResultListener<ProgressiveWorker> listener) {
        super.onListenerAdded(listener);
        // The data-ready stamp is keyed by the added listener's class. For listeners added by
        // startWorker, that is the anonymous wrapper class, not the caller's listener.
        int workerId = PrefetchTimer.getWorkerId(listener);
        timer.markDataReady(workerId);
    }

    /**
     * No-op by default; subclasses may override it to react to events.
     */
    public void onEvent(String event, Object data) {

    }

    public void dump(PrintWriter writer) {
        String title = context.getName() + "-" + getBizName();
        writer.println("=================" + title + "=================");
        // Statistics are printed only for a finished worker; otherwise a placeholder line is
        // written.
        if (isFinished()) {
            writer.println(JSONObject.toJSONString(getStatistics()));
        } else {
            writer.println("===================not finish================");
        }
        writer.println("=============================================");
    }

    public Map<String, Object> getStatistics() {
        // Returns an empty map before finishing, so callers never see partial timings.
        if (!isFinished()) {
            return new HashMap<>();
        }
        Map<String, Object> map = new HashMap<>(timer.toMap());
        Map<String, Object> networkMap = new HashMap<>();
        // The performance entry is always present. It is an empty map unless the worker is a
        // PerfFactory that yields a non-null perf with a non-null map.
        if (this instanceof PerfFactory) {
            BasePerf perf = ((PerfFactory) this).create(getResult());
            if (perf != null) {
                Map<String, Object> networkMap2 = perf.toMap();
                if (networkMap2 != null) {
                    networkMap.putAll(networkMap2);
                }
            }
        }
        map.put("performance", networkMap);
        return map;
    }

}
