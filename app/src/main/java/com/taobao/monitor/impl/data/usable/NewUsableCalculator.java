/*
 * Reports when a page becomes usable by bouncing a task between a shared background handler thread
 * and the main looper, then calling UsableCallBack with the current time. startUsableCalculate
 * clears queued tasks and the count, then applyUsableCalculate either reports and stops (count at
 * least 2) or posts calculateRunner to the background thread. calculateRunner increments count and
 * puts this instance at the front of the main queue, and its run() checks again. From a start,
 * count goes 0, 1, 2, so the third check fires the callback.
 */
package com.taobao.monitor.impl.data.usable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import com.taobao.monitor.impl.common.ApmHandlerThreadFactory;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.util.TimeUtils;

import me.ele.apm.DynamicLogger;

public class NewUsableCalculator implements IUsableCalculator, Runnable {

    // 产生2帧绘制 就认为可交互了
    private volatile int count;

    /**
     * Created lazily once and shared by every instance, so all calculators of this class run their
     * background step on one handler thread.
     */
    private static Handler handler;

    private Handler mainHandler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread handlerThread = ApmHandlerThreadFactory.getInstance().getHandlerThread("NewUsableCalculator");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * The runner is built once per instance so that stopUsableCalculate can remove the same
     * reference later.
     */
    public NewUsableCalculator(UsableCallBack usableCallBack) {
        count = 0;
        mainHandler = null;
        calculateRunner = new Runnable() {
            @Override
            public void run() {
                count++;
                if (mainHandler == null) {
                    synchronized (NewUsableCalculator.class) {
                        if (mainHandler == null) {
                            mainHandler = new Handler(Looper.getMainLooper());
                        }
                    }
                }
                // Front of queue, so the check runs before main-thread messages that are already
                // pending.
                mainHandler.postAtFrontOfQueue(NewUsableCalculator.this);
            }
        };
        this.usableCallBack = usableCallBack;
    }

    private Runnable calculateRunner;

    private final UsableCallBack usableCallBack;

    @Override
    public void run() {
        applyUsableCalculate();
    }

    @Override
    public NewUsableCalculator startUsableCalculate(Page page) {
        // Clearing first means a restart drops the earlier count and any tasks still queued from
        // the previous measurement.
        stopUsableCalculate();
        applyUsableCalculate();
        return this;
    }

    /**
     * 停止计算并重置计数
     */
    private void stopUsableCalculate() {
        DynamicLogger.getInstance().log("NewUsableCalculator#stopUsableCalculate", Pair.create("count", String.valueOf(count)));
        count = 0;
        getHandler().removeCallbacks(calculateRunner);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(this);
        }
    }

    /**
     * 运用计算
     */
    private void applyUsableCalculate() {
        boolean hasCalculate=hasCalculate();
        DynamicLogger.getInstance().log("NewUsableCalculator#applyUsableCalculate", Pair.create("hasCalculate()",String.valueOf(hasCalculate)));
        if (hasCalculate) {
            if (usableCallBack != null) {
                DynamicLogger.getInstance().log("NewUsableCalculator#applyUsableCalculate", Pair.create("onUsableChanged",String.valueOf(true)));
                usableCallBack.onUsableChanged(TimeUtils.currentTimeMillis());
            }
            stopUsableCalculate();
        } else {
            getHandler().post(calculateRunner);
        }
    }

    private boolean hasCalculate() {
        return count >= 2;
    }

    public interface UsableCallBack {

        void onUsableChanged(long usableTime);

    }

}
