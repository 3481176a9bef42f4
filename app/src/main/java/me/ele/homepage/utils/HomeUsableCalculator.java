/*
 * Reports the moment the main thread has handled two sampling rounds after start(). A background
 * HandlerThread waits about one frame, counts a sample and posts this object to the main handler;
 * its run() checks the count and either schedules the next wait or calls the listener and shuts
 * everything down. Since each sample must pass through the main queue, a busy main thread delays
 * the callback. Calling start() again restarts from zero after stopping any earlier round.
 */
package me.ele.homepage.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.MainHandler2;

/**
 * 判断首页可用的时机
 */
public class HomeUsableCalculator implements Runnable {
    private static transient IpChange $ipChange;

    /**
     * 采样间隔(约60 Hz)
     */
    private static final int SAMPLING_PERIOD_MS = (int) (1000 / 60f);

    /**
     * 记录当前采样到的次数
     */
    private volatile int frameCount = 0;
    /**
     * Created lazily by getHandler and set back to null by stop, so each round after a stop starts
     * a new thread.
     */
    private Handler handler;
    private final UsableListener listener;

    public HomeUsableCalculator(UsableListener listener) {
        this.listener = listener;
    }

    private Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46557")) {
            return (Handler) ipChange.ipc$dispatch("46557", new Object[]{this});
        }
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("HomeUsableCalculator");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    private Runnable frameTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46844")) {
                ipChange.ipc$dispatch("46844", new Object[]{this});
                return;
            }
            // Runs on the background thread; the check happens on the main thread when the posted
            // run() executes.
            frameCount++;
            MainHandler2.mainHandler.post(HomeUsableCalculator.this);
        }
    };

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46601")) {
            ipChange.ipc$dispatch("46601", new Object[]{this});
            return;
        }
        pollUsable();
    }

    //启动函数
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46613")) {
            ipChange.ipc$dispatch("46613", new Object[]{this});
            return;
        }
        // Stopping first resets the count and quits any earlier thread, so two rounds never
        // overlap; this first poll runs on the calling thread, later ones on the main thread.
        stop();
        pollUsable();
    }

    //停止函数
    private void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46623")) {
            ipChange.ipc$dispatch("46623", new Object[]{this});
            return;
        }
        frameCount = 0;
        Handler tmp = handler;
        if (tmp != null) {
            try {
                tmp.removeCallbacks(frameTask);
                // Quitting ends the background thread; any failure here is logged and swallowed so
                // stop always finishes and still clears the handler and main-thread callbacks.
                tmp.getLooper().quit();
            } catch (Throwable t) {
                Log.e("HomeUsableCalculator", t);
            }
            handler = null;
        }
        MainHandler2.mainHandler.removeCallbacks(this);
    }

    private void pollUsable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46542")) {
            ipChange.ipc$dispatch("46542", new Object[]{this});
            return;
        }
        // Trace: count 0 after start schedules a wait; about 16 ms later the count is 1 and the
        // main-thread poll schedules again; the next sample makes it 2, so the listener fires on
        // the main thread.
        if (isUsable()) {
            if (listener != null) {
                // The timestamp is taken when the second sample is seen on the main thread, not
                // when the background wait ended.
                listener.onUsable(SystemClock.uptimeMillis());
            }
            stop();
        } else {
            // (int)(1000 / 60f) truncates 16.67 to 16 ms between samples.
            getHandler().postDelayed(frameTask, SAMPLING_PERIOD_MS);
        }
    }

    private boolean isUsable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46590")) {
            return (Boolean) ipChange.ipc$dispatch("46590", new Object[]{this});
        }
        // 至少采样两次后视为可用
        return frameCount >= 2;
    }

    public interface UsableListener {
        void onUsable(long uptimeMillis);
    }
}
