/*
 * Reacts to foreground and background changes by moving the work off the calling thread onto
 * ThreadPools. Each handler logs the change and pushes the new state through
 * JniBridge.updateAppState. When SparrowManager.createInstance returns an instance, the handler
 * adds a pending path tagged with the current time in seconds. The foreground handler also runs a
 * collection pass. Both handlers then schedule a native TimerTask to run 500 ms later on a new
 * Timer.
 */
package me.ele.quicksparrow.eventSystem.lifeCycle;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.quicksparrow.SPWorker;
import me.ele.quicksparrow.SparrowManager;
import me.ele.quicksparrow.SparrowLog;
import me.ele.quicksparrow.ThreadPools;
import me.ele.quicksparrow.bridge.JniBridge;
import me.ele.quicksparrow.bridge.SPBridge;
import me.ele.quicksparrow.collect.data.DataUploadType;

public class AppStateReporter implements AppLifeManager.AppStateListener {

    @Override
    public void onForeground() {
        // Using a method reference keeps the listener callback short, because all of the logging
        // and native work happens on the pool thread.
        ThreadPools.execute(this::handleForeground);
    }

    @Override
    public void onBackground() {
        ThreadPools.execute(this::handleBackground);
    }

    private void handleBackground() {
        SparrowLog.logInfo("onBecameBackground");
        JniBridge.updateAppState(false);
        SparrowManager sp = SparrowManager.createInstance(SPWorker.getContext());
        if (null != sp) {
            // Integer division drops the milliseconds, so 12345678 ms gives in_background_12345.
            sp.addPendingPath("in_background_" + System.currentTimeMillis() / 1000);
        }

        // 进入后台 500ms 再处理
        new Timer().schedule(new TimerTask() {
            static {
                MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
            }

            @Override
            public native void run();
        }, 500);
    }

    private void handleForeground() {
        SparrowLog.logInfo("onBecameForeground");
        // 设置状态为前台
        JniBridge.updateAppState(true);
        // The collection pass runs before the pending path is added, so it starts before the
        // foreground marker is recorded.
        SPBridge.runCollect(DataUploadType.FOREGROUND_FREQUENCY.getValue());
        SparrowManager sp = SparrowManager.createInstance(SPWorker.getContext());
        if (null != sp) {
            sp.addPendingPath("in_foreground_" + System.currentTimeMillis() / 1000);
        }

        // 进入前台 500ms 再处理任务
        new Timer().schedule(new TimerTask() {
            static {
                MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
            }

            @Override
            public native void run();
        }, 500);
    }
}
