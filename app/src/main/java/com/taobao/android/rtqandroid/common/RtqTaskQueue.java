/*
 * Runs engine work on single-thread executors, so tasks execute one at a time in submission order.
 * Two process-wide executors, one for callbacks and one for general tasks, are created lazily on
 * first request, and each RtqTaskQueue instance owns its own named thread. Callers can choose
 * blocking submission, blocking submission that runs inline when already on the queue's thread,
 * non-blocking submission, or delayed and repeating tasks. After shutdown the safe and async entry
 * points drop new work. Task failures are reported through the optional monitor helper and then
 * rethrown.
 */
package com.taobao.android.rtqandroid.common;

import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.android.rtqandroid.monitor.RTQAppMonitorHelper;
import com.taobao.android.rtqandroid.monitor.RTQEngineEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RtqTaskQueue {

    /**
     * 公共回调线程池
     */
    private static volatile ScheduledExecutorService sCallbackExecutor;
    /**
     * 公共任务执行线程池
     */
    private static volatile ScheduledExecutorService sTaskExecutor;

    /**
     * Uses double-checked locking. The volatile field lets later calls skip the lock, and the
     * second null test inside the lock stops two racing threads from each creating an executor.
     * Nothing in this class shuts this executor down.
     */
    public static ScheduledExecutorService getCallbackExecutor() {
        if (sCallbackExecutor == null) {
            synchronized (RtqTaskQueue.class){
                if (sCallbackExecutor == null){
                    sCallbackExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                        Thread thread = new Thread(runnable);
                        thread.setName("RTQ-CallBack");
                        return thread;
                    });
                }
            }
        }
        return sCallbackExecutor;
    }

    /**
     * Created lazily in the same way as the callback executor but on a separate thread, so work
     * queued here does not wait behind callbacks.
     */
    public static ScheduledExecutorService getTaskExecutor(){
        if (sTaskExecutor == null) {
            synchronized (RtqTaskQueue.class){
                if (sTaskExecutor == null){
                    sTaskExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                        Thread thread = new Thread(runnable);
                        thread.setName("RTQ-TASK");
                        return thread;
                    });
                }
            }
        }
        return sTaskExecutor;
    }

    private final String TAG = "RtqTaskQueue";
    private final ScheduledExecutorService executorService;
    /**
     * The thread factory fills this in when the executor creates its thread, which happens on the
     * first submitted task, so the field stays null until then.
     */
    private AtomicLong threadIdHolder;

    private AtomicBoolean mIsShutdown = new AtomicBoolean(false);
    private String mThreadname = "";

    private RTQAppMonitorHelper mRTQAppMonitorHelper = null;



    public RtqTaskQueue() {
        this("RtqTaskQueueThread");
    }
    public RtqTaskQueue(String threadname) {
        mThreadname = threadname;
        executorService = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setName(threadname);
            threadIdHolder = new AtomicLong(thread.getId());
            return thread;
        });
    }

    /**
     * Same as the single-argument constructor, but with a monitor helper that receives task
     * errors; without a helper, errors are only logged.
     */
    public RtqTaskQueue(String threadname,RTQAppMonitorHelper monitorHelper) {
        mRTQAppMonitorHelper = monitorHelper;
        mThreadname = threadname;
        executorService = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setName(threadname);
            threadIdHolder = new AtomicLong(thread.getId());
            return thread;
        });
    }

    /**
     * Before the first task the thread does not exist yet, so this returns false and callers
     * submit normally.
     */
    private boolean isCurrentThreadExecutorThread(){
        if(threadIdHolder == null)
            return false;

        return Thread.currentThread().getId() == threadIdHolder.get();
    }

    /**
     * 同步执行，阻塞等待任务执行完成，失败会抛出异常
     *
     * @param <T>      任务执行的方法返回值类型
     * @param callable 方法本体
     * @return task本身执行的返回值
     */
    public <T> T submitSync(Callable<T> callable) throws Exception {
        // Blocks the caller until the task finishes, and an exception thrown by the task arrives
        // wrapped in ExecutionException. Calling this from the queue's own thread would wait
        // forever, because that single thread is busy running the caller.
        return executorService.submit(callable).get();
    }

    /**
     * 只处理异常，不关心返回值
     */
    public void submitSyncSafe(Runnable runnable) {
        if(mIsShutdown.get()){
            RTQLog.e(TAG,mThreadname + " is shutdown drop task");
            return;
        }
        // Running inline on the executor thread avoids a self-deadlock: a submitted task would
        // queue behind the current one, which would be blocked waiting for it.
        if(isCurrentThreadExecutorThread()){
            try {
                runnable.run();
            } catch (Exception e) {
                handleTaskQueueError(e.getMessage());
                RTQLog.e(TAG,e.getMessage());
                e.printStackTrace();
                // The failure is reported and logged, then rethrown as an unchecked exception so
                // the caller still sees it.
                throw new RuntimeException(e);

            }
        }else{
            try {
                this.submitSync(()->{
                    runnable.run();
                    return null;
                });
            } catch (Exception e) {
                handleTaskQueueError(e.getMessage());
                RTQLog.e(TAG,e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * @param callable 目标运行方法
     * @param defaultReturn 队列已关闭、任务不会执行时，不抛出异常，返回该默认值
     * @return 目标任务执行callable的返回值，队列已关闭时返回默认值
     * @param <T> 目标类型
     */
    public <T> T submitSyncSafe(Callable<T> callable, T defaultReturn) {
        // A closed queue returns defaultReturn without running the callable; for example,
        // submitSyncSafe(() -> 1, -1) after shutdown yields -1.
        if(mIsShutdown.get()){
            RTQLog.e(TAG,mThreadname + " is shutdown drop task");
            return defaultReturn;
        }
        if(isCurrentThreadExecutorThread()){
            try {
                return callable.call();
            } catch (Exception e) {
                handleTaskQueueError(e.getMessage());
                RTQLog.e(TAG,e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        try {
            // An exception from the callable arrives wrapped in ExecutionException, so the
            // RuntimeException rethrown below wraps that wrapper.
            return submitSync(callable);
        } catch (Exception e) {
            handleTaskQueueError(e.getMessage());
            RTQLog.e(TAG,e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 异步投递，不会阻塞，但是不保证处理顺序(队列本身会保证顺序)，会第一时间返回一个Future给用户。用户可根据这个Future获取是否处理成功
     *
     * @param runnable 线程方法本体
     * @return task本身的Future，如果处于关闭态时，返回null
     */
    public Future<?> submitAsync(Runnable runnable) {
        if(mIsShutdown.get()){
            RTQLog.e(TAG,mThreadname + " is shutdown drop task");
            return null;
        }

        // The task's exception is reported and rethrown inside the executor thread. It ends up
        // stored in the returned Future rather than reaching the caller, and it surfaces only if
        // someone calls get on that Future.
        return executorService.submit(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                handleTaskQueueError(e.getMessage());
                RTQLog.e(TAG,e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * 定时任务，建议只用来做一些状态反馈，不建议用来做任务，因为在大量定时任务执行期间，其余任务只能排队，目前定时任务也非常不准确，这里取的是最小延迟时间
     *
     * @param task     要执行的任务，注意这里只支持Runnable
     * @param delay    延迟多久执行
     * @param interval 两次执行之间的间隔
     * @param unit     时间单位
     * @return 返回ScheduledFuture，用户可以通过其取消任务
     */

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long interval, TimeUnit unit) {
        // Each run starts interval after the previous run ends, so run time adds to the period.
        // For example, a 30 ms task with an interval of 100 ms starts about every 130 ms.
        return executorService.scheduleWithFixedDelay(task, delay, interval, unit);
    }

    /**
     * 执行一次性的任务
     *
     * @param task     要执行的任务，注意这里只支持Runnable
     * @param delay    延迟多久执行
     * @param timeUnit 时间单位
     * @return 返回ScheduledFuture，用户可以通过其取消任务
     */
    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit timeUnit) {
        return executorService.schedule(task, delay, timeUnit);
    }

    /**
     * 取消定时任务
     *
     * @param scheduledFuture 任务返回的 future
     */
    public void cancelScheduledTask(ScheduledFuture<?> scheduledFuture) {
        // cancel(true) interrupts the task if it is running at that moment; null futures and
        // futures already cancelled are skipped.
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }
    }

    /**
     * 关闭队列
     *
     * @param needAwait 如果需要阻塞等待执行完成（最多5秒）置为true，否则不会等待
     */
    public void shutdown(boolean needAwait) {
        // The flag is set first so that the safe and async entry points start dropping new tasks.
        // Tasks already queued still run, because shutdown does not discard them.
        mIsShutdown.set(true);
        if (needAwait) {
            try {
                executorService.shutdown();
                // Waits at most five seconds. If tasks are still running after that, the call
                // returns without error and the tasks keep going.
                executorService.awaitTermination(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                handleTaskQueueError(e.getMessage());
                throw new RuntimeException(e);
            }
        } else {
            executorService.shutdown();
        }
    }

    /**
     * Builds a CALLBACK-type error event tagged with this queue's thread name and passes it, with
     * the message, to the monitor helper; nothing happens when no helper was given.
     */
    private void handleTaskQueueError(String errorMsg){
        if(mRTQAppMonitorHelper != null){
            RTQEngineEvent errorEvent = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, "OnRTQTaskQueueError");
            errorEvent.putElement("threadName",mThreadname);
            mRTQAppMonitorHelper.reportErrorEvent(errorEvent, 0, errorMsg);
        }
    }
}
