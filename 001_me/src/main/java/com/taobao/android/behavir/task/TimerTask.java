/*
 * Wraps a task so it starts after a delay of at least 100 ms, posted on a static Handler with an
 * optional number of repeats. Before running, it checks that the user is still on the page and
 * whether any listed interrupt event happened within the last delay window. Depending on that
 * outcome it starts the wrapped task, reschedules itself, or records an interrupt trace on the
 * task's context.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class TimerTask extends DecoratorTask implements Runnable {
    /**
     * Shared by every TimerTask and bound to the looper of the first thread that posts.
     */
    private static Handler handler = null;
    private long delay;
    @Nullable
    private String[] eventNames;
    private final boolean infinite;
    private int repeatCount = 0;

    public TimerTask(@NonNull Task task, long delay) {
        super(task.b, task.a, task);
        this.delay = clampDelay(delay);
        this.infinite = repeatCount == -32768;
    }

    public TimerTask(@NonNull Task task, long delay, int repeatCount,JSONArray eventNames) {
        this(task, delay);
        this.repeatCount = repeatCount;
        if (eventNames != null){
            // With no event names the field stays null, so checkInterrupt reports NOT_SET.
            this.eventNames = Utils.jsonToArray(eventNames,new String[0]);
        }
    }

    @Override
    public void start() {
        if (infinite || repeatCount > 0) {
            // Each post consumes one repeat; for example, repeatCount 2 allows two posts, after
            // which start does nothing.
            repeatCount--;
            getHandler().postDelayed(this, delay);
        }
    }

    @Override
    public void run() {
        try {
            HitInterruptResult hit = checkInterrupt();
            boolean inPage = isOnPage();
            Task task = this.getTask();
            if (inPage) {
                switch (hit) {
                    // Without interrupt events the task starts on every tick and keeps
                    // rescheduling while repeats remain. NO_USER_ACTION and NOT_HIT start it
                    // without rescheduling. HIT reschedules without starting.
                    case NOT_SET:
                        start();
                        task.start();
                        break;
                    case NO_USER_ACTION:
                        task.start();
                        break;
                    case NOT_HIT:
                        task.start();
                        break;
                    case HIT:
                        start();
                        trackInterrupt("延时任务检测到中断事件");
                        break;
                    default:
                        break;
                }
            } else {
                // Off the page it neither starts the task nor reschedules.
                trackInterrupt("延时任务页面检查失败");
            }
        } catch (Throwable throwable) {
            // Any failure is logged and swallowed so it does not propagate into the handler's
            // looper.
            TLog.loge("BHRTimerTask", "BHRTimerTask run", throwable);
        }
    }

    private void trackInterrupt(String reason) {
        TrackUtils.from(getTask().getContext()).addTrace(TrackerCode.INTERRUPT, "UCP", "MatchDelayTask",
                reason, JSONUtils.buildObject("configName", b.getConfigName()), getTask().c);
    }

    private HitInterruptResult checkInterrupt() {
        // Wall-clock time is compared with event createTime, so both must use the same clock.
        long currentTimeMillis = System.currentTimeMillis();
        if (eventNames == null) {
            return HitInterruptResult.NOT_SET;
        }

        Map<String, BHREvent> latestEventMap = BHRDecisionEngine.getInstance().getLatestEventMap();
        if (latestEventMap == null || latestEventMap.isEmpty()) {
            return HitInterruptResult.NO_USER_ACTION;
        }

        for (String hitEventName : eventNames) {
            BHREvent event = latestEventMap.get(hitEventName);
            if (event == null) {
                continue;
            }
            // An event counts as an interrupt if created within the last delay ms. With delay
            // 3000, an event 2000 ms old is a HIT, while one 4000 ms old is ignored; the first
            // match ends the scan.
            if (currentTimeMillis - event.createTime <= delay) {
                return HitInterruptResult.HIT;
            }
        }
        return HitInterruptResult.NOT_HIT;
    }

    private Handler getHandler() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }


    private boolean isOnPage() {
        // When c is null the page check is skipped and treated as passing.
        if (c != null) {
            return Utils.checkOnPage(getContext());
        }
        return true;
    }

    private long clampDelay(long delay) {
        // For example, a delay of 50 becomes 100; values of 100 or more pass unchanged.
        if (delay < 100) {
            return 100;
        }
        return delay;
    }

    /**
     * Outcome of checkInterrupt; each constant carries a lowercase label returned by getResult.
     */
    enum HitInterruptResult{
        NOT_SET("no_set_interrupt"),
        NO_USER_ACTION("no_user_action"),
        HIT("hit"),
        NOT_HIT("not_hit");

        HitInterruptResult(String result) {
            this.result = result;
        }

        private String result;

        public String getResult() {
            return result;
        }
    }
}
