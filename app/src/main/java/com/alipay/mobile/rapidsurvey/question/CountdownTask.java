/*
 * Runs an inactivity countdown that fires a timeout callback once the app has stayed in the
 * foreground for a set duration. Starting registers the task for foreground and background events
 * and schedules a java.util.Timer. Going to the background cancels the timer. Returning to the
 * foreground restarts it from the full duration, but only if the callback agrees. When the timer
 * fires, it marks the task triggered, unregisters it and calls onTimeout. startTimer and stopTimer
 * lock on the instance because both the timer thread (via stop) and event handling reach them.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends FgBgTask {
    private static transient IpChange $ipChange;
    private static final String TAG = "[Questionnaire]CountdownTask";
    private CountdownCallback mCountdownCallback;
    /**
     * Set only by the timer task when the countdown elapses, and never reset in this class;
     * volatile because the timer thread writes it and onForeground reads it.
     */
    private volatile boolean mIsOperationTrigger = false;
    /**
     * The armed timer, or null when no countdown is running; read and written only under the
     * instance lock in startTimer and stopTimer.
     */
    private Timer mNoopTimer;

    static {
        ReportUtil.addClassCallTime(-1817885316);
    }

    /**
     * Supplies the countdown length, decides whether a return to the foreground restarts the
     * countdown, and receives the timeout.
     */
    public interface CountdownCallback {
        long getDuration();

        boolean onForeground();

        void onTimeout();
    }

    public void setCountdownCallback(CountdownCallback countdownCallback) {
        if (AndroidInstantRuntime.support($ipChange, "171931")) {
            $ipChange.ipc$dispatch("171931", new Object[]{this, countdownCallback});
            return;
        }
        this.mCountdownCallback = countdownCallback;
    }

    @Override // com.alipay.mobile.rapidsurvey.question.FgBgTask
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "171938")) {
            $ipChange.ipc$dispatch("171938", new Object[]{this});
            return;
        }
        // Registers for foreground and background events before arming the timer.
        super.start();
        startTimer();
    }

    @Override // com.alipay.mobile.rapidsurvey.question.FgBgTask
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "171949")) {
            $ipChange.ipc$dispatch("171949", new Object[]{this});
            return;
        }
        super.stop();
        stopTimer();
    }

    @Override // com.alipay.mobile.rapidsurvey.question.FgBgTask
    protected void onBackground() {
        if (AndroidInstantRuntime.support($ipChange, "171913")) {
            $ipChange.ipc$dispatch("171913", new Object[]{this});
        } else {
            // The elapsed time is discarded, so a later restart waits the full duration again.
            stopTimer();
        }
    }

    @Override // com.alipay.mobile.rapidsurvey.question.FgBgTask
    protected void onForeground() {
        if (AndroidInstantRuntime.support($ipChange, "171922")) {
            $ipChange.ipc$dispatch("171922", new Object[]{this});
        } else if (this.mIsOperationTrigger) {
            stop();
        } else {
            CountdownCallback callback = this.mCountdownCallback;
            // With no callback, or when it returns false, the countdown stays off after the return
            // to the foreground.
            if (callback != null && callback.onForeground()) {
                startTimer();
            }
        }
    }

    public synchronized void startTimer() {
        if (AndroidInstantRuntime.support($ipChange, "171943")) {
            $ipChange.ipc$dispatch("171943", new Object[]{this});
            return;
        }
        // Cancels any running timer first, so repeated starts never leave two timers armed.
        stopTimer();
        LogUtil.info(TAG, "开始无操作计时");
        // A fresh Timer is created each time because a cancelled Timer cannot schedule again.
        this.mNoopTimer = new Timer("Questionnaire.PageStay");
        this.mNoopTimer.schedule(new TimerTask() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1063901961);
            }

            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "171817")) {
                    $ipChange.ipc$dispatch("171817", new Object[]{this});
                    return;
                }
                LogUtil.info(CountdownTask.TAG, "无操作时间达到");
                // Set before stop() so that a later foreground event is treated as already
                // triggered.
                CountdownTask.this.mIsOperationTrigger = true;
                // This cancels the very Timer running this task; the current run still completes,
                // so onTimeout below is still called.
                CountdownTask.this.stop();
                if (CountdownTask.this.mCountdownCallback != null) {
                    CountdownTask.this.mCountdownCallback.onTimeout();
                }
            }
        }, getDuration());
    }

    public synchronized void stopTimer() {
        if (AndroidInstantRuntime.support($ipChange, "171956")) {
            $ipChange.ipc$dispatch("171956", new Object[]{this});
        } else if (this.mNoopTimer != null) {
            LogUtil.info(TAG, "停止无操作计时");
            this.mNoopTimer.cancel();
            this.mNoopTimer = null;
        }
    }

    private long getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "171907")) {
            return ((Long) $ipChange.ipc$dispatch("171907", new Object[]{this})).longValue();
        }
        CountdownCallback callback = this.mCountdownCallback;
        // Uses the questionnaire's stayHomeDuration when no callback is set; Timer.schedule takes
        // the value as a delay in milliseconds and throws on a negative one.
        return callback == null ? Questionnaire.getInstance().stayHomeDuration : callback.getDuration();
    }
}
