/*
 * Runs one network diagnosis Callable at a time on a single background thread and delivers its
 * result or exception to the main thread through a DiagnosisCallback. A progress animation for a
 * ProgressCircleView runs alongside it. execute rejects a new task while one is pending, runTask
 * clears the task slot when it ends, and cancel interrupts the task and drops queued deliveries.
 * The animation ticks a shared counter toward 99 on its own main-looper Handler and waits there
 * until setFinished(true); completeProgress sets the view to 100, and resetProgress zeroes the
 * counter and stops the ticks.
 */
package me.ele.application.ui.diagnosis;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DiagnosisTaskManager {

    /**
     * Created lazily by getInstance with double-checked locking; the constructor also creates the
     * executor.
     */
    private static DiagnosisTaskManager instance;
    private ExecutorService executor;
    private static Handler mainHandler;
    /**
     * This is a separate Handler on the same main looper. Removing all of its callbacks stops the
     * progress ticks without touching deliveries queued on mainHandler, and the reverse also
     * holds.
     */
    private static Handler progressHandler;
    private Future<?> task;
    /**
     * volatile because the progress Runnable reads it on the main thread while setFinished may be
     * called from another thread.
     */
    private volatile boolean finished = false;

    private DiagnosisTaskManager() {
        initExecutor();
    }

    public static DiagnosisTaskManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37128")) {
            return (DiagnosisTaskManager) ipChange.ipc$dispatch("37128", new Object[0]);
        }
        if (instance == null) {
            synchronized (DiagnosisTaskManager.class) {
                if (instance == null) {
                    instance = new DiagnosisTaskManager();
                }
            }
        }
        return instance;
    }

    public static Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37125")) {
            return (Handler) ipChange.ipc$dispatch("37125", new Object[0]);
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getProgressHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37139")) {
            return (Handler) ipChange.ipc$dispatch("37139", new Object[0]);
        }
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        return progressHandler;
    }

    private synchronized void initExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37116")) {
            ipChange.ipc$dispatch("37116", new Object[]{this});
        } else if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor(r -> newThread(r));
        }
    }

    private static Thread newThread(Runnable r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37151")) {
            return (Thread) ipChange.ipc$dispatch("37151", new Object[]{r});
        }
        return new Thread(r, "NetworkDiagnosisTask");
    }

    public synchronized void setFinished(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37185")) {
            ipChange.ipc$dispatch("37185", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.finished = z;
        }
    }

    public synchronized <T> void execute(Callable<T> callable, DiagnosisCallback<T> callback) throws IllegalStateException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37119")) {
            ipChange.ipc$dispatch("37119", new Object[]{this, callable, callback});
        } else if (this.task == null || this.task.isCancelled() || this.task.isDone()) {
            initExecutor();
            this.task = this.executor.submit(() -> {
                runTask(callable, callback);
            });
        } else {
            throw new IllegalStateException("DiagnosisTask is already running.");
        }
    }

    public interface DiagnosisCallback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    private void runTask(Callable callable, DiagnosisCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37157")) {
            ipChange.ipc$dispatch("37157", new Object[]{this, callable, callback});
            return;
        }
        try {
            // Whether call returns or throws, the callback runs on the main thread via
            // mainHandler; any Exception from call goes to onError.
            try {
                Object result = callable.call();
                getMainHandler().post(() -> deliverResult(callback, result));
            } catch (Exception e) {
                getMainHandler().post(() -> deliverError(callback, e));
            }
        } finally {
            synchronized (this) {
                this.task = null;
            }
        }
    }

    private static void deliverResult(DiagnosisCallback callback, Object result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37169")) {
            ipChange.ipc$dispatch("37169", new Object[]{callback, result});
        } else {
            callback.onSuccess(result);
        }
    }

    private static void deliverError(DiagnosisCallback callback, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37171")) {
            ipChange.ipc$dispatch("37171", new Object[]{callback, e});
        } else {
            callback.onError(e);
        }
    }

    public synchronized void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37108")) {
            ipChange.ipc$dispatch("37108", new Object[]{this});
            return;
        }
        if (this.task != null && !this.task.isDone()) {
            // cancel(true) interrupts the worker thread. A Callable that ignores interrupts keeps
            // running, but its slot is cleared below, so a new execute is queued behind it on the
            // single thread.
            this.task.cancel(true);
        }
        this.task = null;
        // Discards result or error deliveries that were already posted to mainHandler.
        getMainHandler().removeCallbacksAndMessages(null);
        resetProgress();
    }

    public synchronized boolean isIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37146")) {
            return ((Boolean) ipChange.ipc$dispatch("37146", new Object[]{this})).booleanValue();
        }
        // Unlike execute, a completed Future that is still stored counts as busy here; the slot
        // normally empties when runTask's finally block runs.
        return this.task == null || this.task.isCancelled();
    }

    public void shutdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37200")) {
            ipChange.ipc$dispatch("37200", new Object[]{this});
        } else if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    public void completeProgress(ProgressCircleView progressCircleView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37181")) {
            ipChange.ipc$dispatch("37181", new Object[]{this, progressCircleView});
        } else {
            // Posting to the progress handler means the view is touched only on the main thread,
            // whichever thread calls this.
            getProgressHandler().post(() -> {
                finishProgress(progressCircleView);
            });
        }
    }

    private static void finishProgress(ProgressCircleView progressCircleView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37177")) {
            ipChange.ipc$dispatch("37177", new Object[]{progressCircleView});
        } else {
            progressCircleView.setProgress(100);
        }
    }

    /**
     * Shared counter for the animation. It is not reset when an animation starts, so a second
     * start without resetProgress resumes from the current value.
     */
    private final AtomicInteger progress = new AtomicInteger(0);

    // Advances the progress fast at first and slower later, then holds at 99 until finished is set.
    public synchronized void startProgressAnimation(final ProgressCircleView progressCircleView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37204")) {
            ipChange.ipc$dispatch("37204", new Object[]{this, progressCircleView});
            return;
        }
        // The first tick runs after 100 ms. The counter then gains 2 every 50 ms up to 60 (about
        // 1.5 s) and 1 every 100 ms up to 99 (about 3.9 s), so 99 arrives roughly 5.5 s after
        // start. Each tick reposts itself, so two calls run two chains that advance the counter
        // together.
        getProgressHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37074")) {
                    ipChange.ipc$dispatch("37074", new Object[]{this});
                } else if (DiagnosisTaskManager.this.progress.get() < 40) {
                    DiagnosisTaskManager.this.progress.set(DiagnosisTaskManager.this.progress.get() + 2);
                    progressCircleView.setProgress(DiagnosisTaskManager.this.progress.get());
                    DiagnosisTaskManager.getProgressHandler().postDelayed(this, 50);
                } else if (DiagnosisTaskManager.this.progress.get() < 60) {
                    DiagnosisTaskManager.this.progress.set(DiagnosisTaskManager.this.progress.get() + 2);
                    progressCircleView.setProgress(DiagnosisTaskManager.this.progress.get());
                    DiagnosisTaskManager.getProgressHandler().postDelayed(this, 50);
                } else if (DiagnosisTaskManager.this.progress.get() < 80) {
                    DiagnosisTaskManager.this.progress.set(DiagnosisTaskManager.this.progress.get() + 1);
                    progressCircleView.setProgress(DiagnosisTaskManager.this.progress.get());
                    DiagnosisTaskManager.getProgressHandler().postDelayed(this, 100);
                } else if (DiagnosisTaskManager.this.progress.get() < 99) {
                    DiagnosisTaskManager.this.progress.set(DiagnosisTaskManager.this.progress.get() + 1);
                    progressCircleView.setProgress(DiagnosisTaskManager.this.progress.get());
                    DiagnosisTaskManager.getProgressHandler().postDelayed(this, 100);
                } else if (!DiagnosisTaskManager.this.finished) {
                    DiagnosisTaskManager.getProgressHandler().postDelayed(this, 100);
                } else {
                    DiagnosisTaskManager.getProgressHandler().removeCallbacks(this);
                }
            }
        }, 100);
    }

    public void resetProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37209")) {
            ipChange.ipc$dispatch("37209", new Object[]{this});
            return;
        }
        this.progress.set(0);
        // Removes every pending tick and completeProgress post, since both go through
        // progressHandler.
        getProgressHandler().removeCallbacksAndMessages(null);
    }

    private static transient IpChange $ipChange;
}
