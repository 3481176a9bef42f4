/*
 * Runs one network diagnosis Callable at a time on a single background thread and posts its result
 * or exception to the main thread through a callback. Separately, it animates a progress view on
 * the main looper. The singleton holds the executor, the current Future, a shared progress counter
 * and a finished flag; cancel interrupts the task, drops undelivered callbacks and resets the
 * animation.
 */
package me.ele.application.ui.diagnosis;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkDiagnosisManager {

    private static NetworkDiagnosisManager instance;

    // 主线程
    private static Handler mainHandler;

    // 进度条动画
    private static Handler progressHandler;

    private ExecutorService executor;
    private Future<?> currentTask;

    /**
     * Read by the animation once it reaches 99: while false it keeps polling every 100 ms, and
     * once true it stops.
     */
    private volatile boolean finished = false;
    private final AtomicInteger progress = new AtomicInteger(0);

    private NetworkDiagnosisManager() {
        ensureExecutor();
    }

    public static NetworkDiagnosisManager getInstance() {
        if (instance == null) {
            synchronized (NetworkDiagnosisManager.class) {
                if (instance == null) {
                    instance = new NetworkDiagnosisManager();
                }
            }
        }
        return instance;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A separate Handler object on the same main looper, so clearing callbacks on one of the two
     * handlers leaves the other's queued posts untouched.
     */
    public static Handler getProgressHandler() {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        return progressHandler;
    }

    private synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor(NetworkDiagnosisManager::createThread);
        }
    }

    private static Thread createThread(Runnable r) {
        return new Thread(r, "NetworkDiagnosisTask");
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Throws while the previous Future is neither cancelled nor done; runTask clears currentTask
     * when the task ends, so a new call is allowed afterwards.
     */
    public synchronized <T> void execute(Callable<T> task, DiagnosisCallback<T> callback) throws IllegalStateException {
        if (currentTask != null && !currentTask.isCancelled() && !currentTask.isDone()) {
            throw new IllegalStateException("DiagnosisTask is already running.");
        }

        ensureExecutor();
        currentTask = executor.submit(() -> runTask(task, callback));
    }

    private void runTask(Callable<?> task, DiagnosisCallback<?> callback) {
        try {
            // Any Exception from the task, checked or not, is caught and delivered through onError
            // on the main thread instead of reaching the executor.
            Object result = task.call();
            getMainHandler().post(() -> deliverResult(callback, result));
        } catch (Exception e) {
            getMainHandler().post(() -> deliverError(callback, e));
        } finally {
            synchronized (this) {
                currentTask = null;
            }
        }
    }

    /**
     * The cast matches because execute pairs a Callable<T> with a DiagnosisCallback<T> of the same
     * T.
     */
    @SuppressWarnings("unchecked")
    private static void deliverResult(DiagnosisCallback<?> callback, Object result) {
        ((DiagnosisCallback<Object>) callback).onResult(result);
    }

    private static void deliverError(DiagnosisCallback<?> callback, Exception error) {
        callback.onError(error);
    }

    public interface DiagnosisCallback<T> {
        void onResult(T result);

        void onError(Exception error);
    }

    /**
     * cancel(true) interrupts the running task, and clearing the main handler discards result or
     * error posts still queued, so a result already posted but not yet run is never delivered.
     */
    public synchronized void cancel() {
        if (currentTask != null && !currentTask.isDone()) {
            currentTask.cancel(true);
        }
        currentTask = null;
        getMainHandler().removeCallbacksAndMessages(null);
        resetProgress();
    }

    public synchronized boolean isIdle() {
        return currentTask == null || currentTask.isCancelled();
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    private static void setProgressFull(ProgressCircleView circleView) {
        circleView.setProgress(100);
    }

    public void finishProgress(final ProgressCircleView progressCircleView) {
        getProgressHandler().post(() -> setProgressFull(progressCircleView));
    }

    public synchronized void startProgressAnimation(final ProgressCircleView view) {
        getProgressHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked schedule after a first 100 ms delay: +2 every 50 ms from 0 to 60 (30
                // steps, 1.5 s), then +1 every 100 ms from 60 to 99 (39 steps, 3.9 s). The counter
                // is not reset here, so a second start continues from its current value.
                if (progress.get() < 40) {
                    progress.set(progress.get() + 2);
                    view.setProgress(progress.get());
                    getProgressHandler().postDelayed(this, 50);
                } else if (progress.get() < 60) {
                    progress.set(progress.get() + 2);
                    view.setProgress(progress.get());
                    getProgressHandler().postDelayed(this, 50);
                } else if (progress.get() < 80) {
                    progress.set(progress.get() + 1);
                    view.setProgress(progress.get());
                    getProgressHandler().postDelayed(this, 100);
                } else if (progress.get() < 99) {
                    progress.set(progress.get() + 1);
                    view.setProgress(progress.get());
                    getProgressHandler().postDelayed(this, 100);
                } else if (!finished) {
                    getProgressHandler().postDelayed(this, 100);
                } else {
                    getProgressHandler().removeCallbacks(this);
                }
            }
        }, 100);
    }

    /**
     * Removing every callback on the progress handler stops the animation loop and any
     * finishProgress post not yet run.
     */
    public void resetProgress() {
        progress.set(0);
        getProgressHandler().removeCallbacksAndMessages(null);
    }
}
