/*
 * Counts down to a start time and then to an end time, measured against server time floored to the
 * tick interval. setData aligns the range and calls startTimer. startTimer computes the status
 * once, starts a tick loop on the main looper if the range is not over and no loop is running, and
 * notifies the listener right away. Each tick recomputes the status, reposts itself while still
 * running and in range, and notifies again. Listeners of the abstract type get the raw day, hour,
 * minute, second and millisecond array; other listeners get a colon-joined text.
 */
package me.ele.warlock.o2okb.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.TimeZone;

import me.ele.warlock.o2okb.adapter.impl.TimeService;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class CountDownTimer {
    private final String logTag = getClass().getSimpleName();
    private long intervalMillis = 1000;
    private boolean running = false;
    private long startTime = 0;
    private long endTime = 0;
    private Runnable tickRunnable;
    private String status;
    /**
     * Holds days, hours, minutes, seconds and milliseconds. The same array object is passed to
     * every raw-time listener call and overwritten in place.
     */
    private long[] rawTime = new long[5];
    private String timeText;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountDownNotify notifier;
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    public static final long ONE_SECOND_MILLIS = 1000;

    public CountDownTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public CountDownTimer() {
        this(1000);
    }

    public abstract static class AbsCountDownNotify implements CountDownNotify {
        @Override
        public void notify(String status, String timeText) {
            // no need
        }

        abstract void notifyRawTime(String status, long[] rawTime);
    }

    public interface CountDownNotify {
        String STATUS_NOT_START = "not_started";
        String STATUS_START = "started";
        String STATUS_END = "stoped";

        void notify(String status, String timeText);
    }

    public void setData(long startTime, long endTime) {
        this.endTime = alignToInterval(endTime);
        this.startTime = alignToInterval(startTime);
        startTimer();
    }

    public void setNotify(CountDownNotify notifier) {
        this.notifier = notifier;
    }

    public void startTimer() {
        if (tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean ok = refreshStatus();
                    if (!ok || !running) {
                        stopTimer();
                    } else {
                        handler.postDelayed(tickRunnable, intervalMillis);
                    }
                    notifyListener();
                }
            };
        }
        // Removing all of this handler's callbacks before posting leaves a single pending tick,
        // since only tickRunnable is ever posted here.
        if (refreshStatus() && !running) {
            running = true;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(tickRunnable, intervalMillis);
            if (CommonUtils.isDebug)
                O2OLog.getInstance().debug(logTag, "startTimer");
        }
        notifyListener();
    }

    private void notifyListener() {
        if (notifier != null) {
            if (notifier instanceof AbsCountDownNotify) {
                ((AbsCountDownNotify) notifier).notifyRawTime(status, rawTime);
            } else {
                notifier.notify(status, timeText);
            }
        }
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tickRunnable);
        if (CommonUtils.isDebug)
            O2OLog.getInstance().debug(logTag, "stopTimer");
    }

    private boolean refreshStatus() {
        Calendar calendar = Calendar.getInstance();
        // GMT makes the calendar fields read the remaining duration itself, with no local offset.
        // For example, 90061000 ms gives 1 day, then hour 1, minute 1, second 1 and 0 ms.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = TimeService.getInstance().getServerTime();
        // With a 1000 ms interval, a server time of 12345 becomes 12000, which lines up with the
        // aligned start and end.
        now = now / intervalMillis * intervalMillis;

        boolean ret = false;
        if (now < startTime) {
            long remains = startTime - now;
            calendar.setTimeInMillis(remains);
            fillRawTime(calendar, rawTime);
            status = CountDownNotify.STATUS_NOT_START;
            ret = true;
        } else {
            if (now < endTime) {
                long remains = endTime - now;
                calendar.setTimeInMillis(remains);
                fillRawTime(calendar, rawTime);
                status = CountDownNotify.STATUS_START;
                ret = true;
            } else {
                // After the end, fillRawTime with null leaves the array holding its previous
                // values. The method returns false, which stops the tick loop.
                fillRawTime(null, rawTime);
                status = CountDownNotify.STATUS_END;
            }
        }

        StringBuilder timeText = new StringBuilder();
        // Index 0, the days, is skipped, so {1,1,1,1,0} gives "01:01:01:00".
        for (int i = 1; i < rawTime.length; i++) {
            timeText.append(getHMS(rawTime[i]));
            if (i != rawTime.length - 1) {
                timeText.append(":");
            }
        }
        this.timeText = timeText.toString();
        return ret;
    }

    public static String getHMS(long i) {
        // Pads only values below ten, so 5 gives "05" and 500 stays "500".
        return i < 10 ? ("0" + i) : ("" + i);
    }

    private void fillRawTime(Calendar c, long[] rawTime) {
        if (c != null) {
            long remain = c.getTimeInMillis() / ONE_DAY_MILLIS;
            rawTime[0] = remain;//天;
            rawTime[1] = c.get(Calendar.HOUR_OF_DAY);//时
            rawTime[2] = c.get(Calendar.MINUTE);//分
            rawTime[3] = c.get(Calendar.SECOND);//秒
            rawTime[4] = c.get(Calendar.MILLISECOND);//毫秒

        }
    }

    /**
     * Floors to a multiple of the interval, for example 12345 with 1000 gives 12000; a null time
     * becomes 0.
     */
    private long alignToInterval(Long time) {
        long aligned = 0;
        if (time != null) {
            aligned = time / intervalMillis * intervalMillis;
        }
        return aligned;
    }
}
