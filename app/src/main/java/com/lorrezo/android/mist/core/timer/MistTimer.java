/*
 * A Runnable posted to an Android Handler that fires a TimerTask either once after a delay or
 * repeatedly with a period. It runs on the main thread or on one shared background HandlerThread.
 * Construction gives each timer a process-wide increasing id and binds the task back to it through
 * setTimer. Each run checks that the timer is alive, has a task and that its item is still valid,
 * then triggers the task. After that it either reposts itself or asks the API context to
 * clearTimeout it. clear() marks the timer dead and removes its pending callbacks.
 */
package com.lorrezo.android.mist.core.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lorrezo.android.mist.core.expression.vistible.MistApiContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.concurrent.atomic.AtomicInteger;

public class MistTimer implements Runnable {
    
    public static interface TimerTask {
        /**
         * 触发时间到
         * @return 是否需要清除这个Timer
         */
        boolean trigger();
        
        void setTimer(MistTimer timer);
    }
    
    /**
     * incrementAndGet makes ids start at 1 and stay unique across threads.
     */
    private static final AtomicInteger sTimerIndex = new AtomicInteger(0);
    
    private static volatile Handler sMainHandler;
    
    private static volatile Handler sWorkerHandler;
    
    private static final Object sLock = new Object();
    
    public static Handler getTimerHandler(boolean runOnMainThread) {
        
        if (runOnMainThread) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            return sMainHandler;
        } else {
            // Double-checked locking on a volatile field ensures that at most one worker
            // HandlerThread is started, even when several threads ask at once.
            if (sWorkerHandler == null) {
                synchronized (sLock) {
                    if (sWorkerHandler == null) {
                        // 独立线程运行timer
                        HandlerThread t = new HandlerThread("MistTimerThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
                        t.start();
                        sWorkerHandler = new Handler(t.getLooper());
                    }
                }
            }
            return sWorkerHandler;
        }
    }

    /** 定时器ID */ 
    int id;
    
    /** 
     * 是否是循环计时器, false表示单次延迟任务 
     */
    boolean interval;
    
    /** 
     * 时间, 循环计时器该项为周期, 延时任务为延迟时间 
     */
    long delay;
    
    /** 
     * 定时触发时在那里运行，true表示在主线程 
     * */
    final boolean runOnMain;
    
    /** 触发函数 */
    TimerTask task;
    
    /** 定时器是否有效 */
    volatile boolean alive = true;
    
    /**
     * 定时器名称
     */
    String name;
    
    MistApiContext mistApiContext;
    
    public MistTimer(MistApiContext context,
                     long delay,
                     boolean interval,
                     boolean runOnMainThread,
                     TimerTask task) {
        mistApiContext = context;
        this.id = sTimerIndex.incrementAndGet();
        this.delay = delay;
        this.interval = interval;
        this.runOnMain = runOnMainThread;
        this.task = task;
        
        // The task is bound before the constructor returns, so trigger can read timer.name and the
        // timer itself from its first call.
        task.setTimer(this);
    }
    
    public int getId() {
        return this.id;
    }
    
    /**
     * 获取定时器名称
     */
    public String getName() {
        return name;
    }
    
    /**
     * 修改定时器名称，为空时使用默认名称
     */
    public void setName(String name) {
        // A null or empty name falls back to an id-based default; for example, id 7 gives
        // "unnamed_timer_7".
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        } else {
            this.name = "unnamed_timer_" + id;
        }
    }

    /**
     * 定时器触发
     */
    @Override
    public void run() {
        MistContext mistContext = mistApiContext.getMistItem().getMistContext();
        if (mistContext.env.devTemplate && mistContext.isDebug()) {
            KbdLog.d("MistTimer running... id=" + name + " item=" + System.identityHashCode(mistApiContext.getMistItem()) + " mistItem.valid=" + mistApiContext.getMistItem().getIsValid() +  " alive=" + alive + " task=" + System.identityHashCode(task));
        }

        // A dead timer, a missing task or an invalid item skips the trigger altogether.
        if (alive && task != null && mistApiContext.getMistItem().getIsValid()) {
            
            // trigger is always evaluated first. A one-shot timer is then cleared no matter what
            // it returns, while an interval timer is cleared only when trigger returns true.
            if (task.trigger() || !interval) {
                // 返回值为true表示需要清除这个Timer
                // 使用clearTimeout来清除
                mistApiContext.clearTimeout(this);
            } else {
                // The period has a floor of 10 ms: delay 0 reposts after 10 ms, and delay 500
                // reposts after 500 ms.
                getTimerHandler(runOnMain).postDelayed(this, Math.max(10L, delay));
            }
        } else {
            // No repost happens here, so removing any pending callbacks ends the chain.
            getTimerHandler(runOnMain).removeCallbacks(this);
        }
    }
    
    /** 停止定时器并移除Handler中的回调 */
    public void clear() {
        // alive is volatile, so a run on the other handler thread sees the flag at its next check.
        alive = false;
        getTimerHandler(runOnMain).removeCallbacks(this);
        MistContext mistContext = mistApiContext.getMistItem().getMistContext();
        if (mistContext.env.devTemplate && mistContext.isDebug()) {
            KbdLog.d("MistTimer[" + name + "] has been clean.");
        }

    }
    
}
