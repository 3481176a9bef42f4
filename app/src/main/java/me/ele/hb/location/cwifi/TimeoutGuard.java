/*
 * Implements a one-shot timeout on the main looper. A constructor call with a non-null listener
 * posts timeoutTask after delayMs, then hands the guard to the listener through onGuardAttached so
 * the listener can call cancel(). When the task runs it sets timedOut and calls onTimeout() unless
 * the guard was cancelled. With a null listener nothing is scheduled and no callback ever happens.
 */
package me.ele.hb.location.cwifi;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 超时判断类
 * 创建时若传入 Listener 即开始计时，超时且未取消时回调 {@link Listener#onTimeout()}
 */
public class TimeoutGuard {
    private static transient IpChange $ipChange;

    public interface Listener {
        /**
         * 用来传递 TimeoutGuard 实例的引用
         */
        void onGuardAttached(TimeoutGuard timeoutGuard);

        /**
         * 超时后回调
         */
        void onTimeout();
    }

    /**
     * 是否已经超时
     */
    protected boolean timedOut = false;
    /**
     * 是否已经暂停
     */
    protected boolean paused = false;
    /**
     * 是否已经被取消
     */
    protected boolean cancelled = false;
    /**
     * 超时的时间间隔
     */
    private long delayMs;
    /**
     * 返回超时的回调接口
     */
    private Listener listener;

    /**
     * Bound to the main looper, so timeoutTask and onTimeout() run on the main thread whichever
     * thread built the guard.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68605")) {
                change.ipc$dispatch("68605", new Object[]{this});
                return;
            }
            // Set even when the guard was cancelled, because cancel() does not remove the posted
            // task.
            timedOut = true;
            if (!cancelled && listener != null) {
                listener.onTimeout();
            }
        }
    };

    /**
     * 创建的时候传递 Listener 并开始计时，超时后会回调 {@link Listener#onTimeout()}
     */
    public TimeoutGuard(Listener newListener, long delayMs) {
        this.delayMs = delayMs;
        if (newListener != null) {
            listener = newListener;
            // Scheduled before onGuardAttached, so the listener receives a guard whose timer is
            // already running.
            scheduleTimeout();
            newListener.onGuardAttached(this);
        }
    }

    /**
     * 标记为已取消，超时后不再回调
     */
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68677")) {
            change.ipc$dispatch("68677", new Object[]{this});
        } else {
            // Only sets the flag. The task stays queued and still runs, but it skips the listener.
            cancelled = true;
        }
    }

    /**
     * 开启延时
     */
    private void scheduleTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68688")) {
            change.ipc$dispatch("68688", new Object[]{this});
        } else {
            // A delayMs of 0 posts the task to run on the next pass of the main loop.
            handler.postDelayed(timeoutTask, delayMs);
        }
    }
}
