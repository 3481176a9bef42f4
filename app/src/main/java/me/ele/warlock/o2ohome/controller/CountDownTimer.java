/*
 * Counts down to a start or end moment using server time and reports the result on the main thread
 * at a fixed interval. setData rounds both bounds down to multiples of mDuration and calls
 * startTimer. startTimer computes once, schedules a repeating Runnable while the countdown is
 * still going, and notifies immediately. Each run recomputes the status and fields, reposts itself
 * or stops, then notifies. An AbsCountDownNotify gets the raw array; other notifies get a
 * formatted string. The time array is shared and overwritten on every tick.
 */
package me.ele.warlock.o2ohome.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.TimeZone;

import me.ele.warlock.o2ohome.adapter.impl.TimeService;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/***
 * 倒计时工具类
 */
public class CountDownTimer {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * 计时的延迟时长
     */
    public static final long ONE_SECOND_MILLIS = 1000l;
    /**
     * Milliseconds in a day, used to derive the day count at time[0].
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000l;

    private boolean mTimerRunning = false;
    private long mGmtStartMillis = 0;
    private long mGmtEndMillis = 0;
    /**
     * Holds {days, hours, minutes, seconds, milliseconds}. The same array instance is passed to
     * callbacks, so a receiver that keeps it sees later ticks.
     */
    private long[] time = new long[]{0, 0, 0, 0, 0};
    private String mCurrentStatus;

    // handler相关
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnableTime;
    private CountDownNotify mNotify;
    private String mCurrentTime;
    /**
     * Also the rounding unit. For example, with 100 a bound of 12345 becomes 12300.
     */
    private long mDuration = 1000; //多久触发一次

    public CountDownTimer(long mDuration) {
        this.mDuration = mDuration;
    }

    public CountDownTimer() {
        this(ONE_SECOND_MILLIS);
    }

    /**
     * 为counter设置数据
     * @param gmtStart 开始时间
     * @param gmtEnd 结束时间
     */
    public void setData(long gmtStart, long gmtEnd) {
        this.mGmtEndMillis = getGmtMillis(gmtEnd);
        this.mGmtStartMillis = getGmtMillis(gmtStart);

        startTimer();
    }

    public void setNotify(CountDownNotify notify) {
        this.mNotify = notify;
    }

    /**开启定时器*/
    public void startTimer() {
        if (mRunnableTime == null) {
            mRunnableTime = new Runnable() {
                @Override
                public void run() {

                    // The run reposts only while the countdown is not over and stopTimer has not
                    // cleared mTimerRunning. It notifies after rescheduling or stopping, so the
                    // final "stoped" status also reaches the callback.
                    if (executeTimerTask() && mTimerRunning) {
                        mHandler.postDelayed(mRunnableTime, mDuration);
                    } else {
                        stopTimer();
                    }

                    notifyCallback();
                }
            };
        }

        // The loop is only scheduled when counting is still needed and no loop is running.
        // Clearing all pending posts first keeps a single Runnable queued on this handler.
        if (executeTimerTask() && !mTimerRunning) { //还没到时间。 没停止
            // 循环开始回调
            mTimerRunning = true;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mRunnableTime, mDuration);
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug(TAG, "startTimer");
            }
        }
        // The callback runs even when nothing is scheduled, so the current state, including an
        // already ended one, is reported at once.
        notifyCallback();
    }

    private void notifyCallback() {
        if (mNotify != null) {
            // For AbsCountDownNotify the string form is skipped, because its notify(String,
            // String) is empty.
            if (mNotify instanceof AbsCountDownNotify) {
                ((AbsCountDownNotify) mNotify).notifyRawTime(mCurrentStatus, time);
            } else {
                mNotify.notify(mCurrentStatus, mCurrentTime);
            }
        }
    }

    /**停止定时回调*/
    public void stopTimer() {
        mTimerRunning = false;
        mHandler.removeCallbacks(mRunnableTime);
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug(TAG, "stopTimer");
        }
    }

    /**定时器执行的任务*/
    private boolean executeTimerTask() {
        // 指定GMT时区，避免不同时区计算倒计时差异
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Server time is rounded down to a multiple of mDuration. With 1000, 12345678 becomes
        // 12345000, so ticks fall on whole seconds.
        long currentTimeMillis = TimeService.getInstance().getServerTime() / mDuration * mDuration;
        boolean run;
        if (currentTimeMillis < mGmtStartMillis) {
            // 先区别是否未开始
            cal.setTimeInMillis((mGmtStartMillis - currentTimeMillis));
            setClockZone(cal, time);
            mCurrentStatus = CountDownNotify.STATUS_NOT_START;
            run = true;
        } else if (currentTimeMillis < mGmtEndMillis) {
            // 再判断是否进行中
            cal.setTimeInMillis((mGmtEndMillis - currentTimeMillis));
            setClockZone(cal, time);
            mCurrentStatus = CountDownNotify.STATUS_START;
            run = true;
        } else {
            // 已结束
            setClockZone(null, time);
            mCurrentStatus = CountDownNotify.STATUS_END;
            run = false;
        }
        StringBuilder timeBuilder = new StringBuilder();
        // Joins indexes 1 to 4 as hours:minutes:seconds:milliseconds, with days left out. For
        // example, {1, 1, 1, 1, 0} gives "01:01:01:00".
        for (int i = 1; i < time.length; i++) {
            timeBuilder.append(getHMS(time[i]));
            if (i != time.length - 1) {
                timeBuilder.append(":");
            }
        }
        mCurrentTime = timeBuilder.toString();
        return run;
    }

    public static String getHMS(long time) {
        // Values below 10 get a leading zero and larger ones are unchanged, so 7 gives "07" and
        // 123 gives "123".
        return time < 10 ? "0" + time : "" + time;
    }

    private void setClockZone(Calendar cal, long[] time) {
        // With a null calendar the array is left as it was.
        if (cal != null) {
            time[0] = cal.getTimeInMillis() / ONE_DAY;
            time[1] = cal.get(Calendar.HOUR_OF_DAY);
            time[2] = cal.get(Calendar.MINUTE);
            time[3] = cal.get(Calendar.SECOND);
            time[4] = cal.get(Calendar.MILLISECOND);
        }
    }

    private long getGmtMillis(Long time) {
        // Rounds down to a multiple of mDuration; null maps to 0.
        return time != null ? time / mDuration * mDuration : 0;
    }

    public interface CountDownNotify {

        public final static String STATUS_NOT_START = "not_started";
        public final static String STATUS_START = "started";
        public final static String STATUS_END = "stoped";

        /***
         *
         *
         * @param status    返回当前状态 : 未开始，进行中，已结束
         * @param time      返回当前时分秒：为一个时:分:秒:毫秒格式的String字符串
         */
        void notify(String status, String time);
    }

    public static abstract class AbsCountDownNotify implements CountDownNotify {
        /**
         * Package-private abstract, so only classes in this package can implement the raw-array
         * callback.
         */
        abstract void notifyRawTime(String status, long[] time);

        @Override
        public void notify(String status, String time) {

        }
    }

}
