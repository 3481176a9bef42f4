/*
 * Detects long presses for the "touchStart" gesture type. A press-down posts a delayed message and
 * a release or cancel withdraws it, so the callback fires only if neither arrives before the delay
 * ends. State is kept per key from KeyFormat.buildKey(scenario, index), and each key has its own
 * main-looper TimeoutHandler, so removing messages for one key leaves other keys' timers alone.
 * notifyIndex and clearScenario discard state and pending timers for one key, or for every key
 * under a scenario.
 */
package com.lorradex.touch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.GestureHandler;
import com.lorradex.event.GestureRegistry;
import com.lorradex.event.KeyFormat;
import com.lorradex.util.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 长按手势
 */
@VersionInfo(values = {0, 1, 305, 67})
public class LongPressGesture implements GestureHandler, GestureRegistry {
    private static transient IpChange $ipChange;
    // Entries are created lazily in handle and dropped by notifyIndex or clearScenario.
    public final Map<String, PressState> states = new HashMap();

    /**
     * 长按手势状态
     */
    @VersionInfo(values = {0, 1, 305, 177})
    private static class PressState {
        // Milliseconds to wait before firing; it stays 500 until a "delay" option is read.
        public int delay = 500;
        public Handler handler;
    }

    /**
     * 待处理action
     */
    @VersionInfo(values = {0, 1, 305, 713})
    private static class PendingAction {
        public final ActionCallback callback;
        public final int delay;
        public final int index;
        public final String scenario;

        public PendingAction(ActionCallback actionCallback, String str, int i, int i2) {
            this.callback = actionCallback;
            this.scenario = str;
            this.index = i;
            this.delay = i2;
        }
    }

    /**
     * 超时handler
     */
    @VersionInfo(values = {0, 1, 305, 256})
    public static final class TimeoutHandler extends Handler {
        private static transient IpChange $ipChange;

        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // posted the message.
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            PendingAction pendingAction;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "196415")) {
                ipChange.ipc$dispatch("196415", new Object[]{this, message});
                return;
            }
            int i = message.what;
            // Only message 1101 carrying a PendingAction acts. The callback gets null, and
            // afterwards any other 1101 still queued on this handler is dropped.
            if (i == 1101) {
                Object obj = message.obj;
                if (obj instanceof PendingAction) {
                    PendingAction pendingAction2 = (PendingAction) obj;
                    if (pendingAction2.callback != null) {
                        pendingAction = pendingAction2;
                        pendingAction.callback.onAction(null);
                    }
                    removeMessages(i);
                }
            }
        }
    }

    @Override
    public boolean canHandle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196497")) {
            return ((Boolean) ipChange.ipc$dispatch("196497", new Object[]{this, str})).booleanValue();
        }
        // The only type this handler claims; others go elsewhere.
        return "touchStart".equals(str);
    }

    @Override
    public boolean handle(String str, String str2, int i, Map<String, Object> map, Map<String, Object> map2, ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196503")) {
            return ((Boolean) ipChange.ipc$dispatch("196503", new Object[]{this, str, str2, Integer.valueOf(i), map, map2, actionCallback})).booleanValue();
        }
        // State and delay are set up before the motion-event check, so a call without a
        // MotionEvent still creates state.
        String buildKey = KeyFormat.buildKey(str, i);
        PressState pressState = this.states.get(buildKey);
        if (pressState == null) {
            pressState = new PressState();
            pressState.handler = createHandler();
            this.states.put(buildKey, pressState);
        }
        // With options {"delay": 800} the wait becomes 800 ms. Options without "delay" reset it to
        // 500, and null options keep the previous value. The value goes through its string form to
        // NumberUtils.parseInt, with 500 as the second argument.
        if (map != null) {
            Object obj = map.get("delay");
            if (obj == null) {
                pressState.delay = 500;
            } else {
                pressState.delay = NumberUtils.parseInt(String.valueOf(obj), 500);
            }
        }
        // Every path below returns false, so this handler never reports the event as consumed.
        MotionEvent motionEvent = EventArgs.getMotionEvent(map2);
        if (motionEvent == null) {
            return false;
        }
        int action = motionEvent.getAction();
        // Press-down (action 0) clears any earlier timer before posting, so repeated downs restart
        // the wait instead of stacking. With a delay of 800, a release at 500 ms cancels; a finger
        // held past 800 ms fires the callback.
        if (action == 0) {
            pressState.handler.removeMessages(1101);
            Message obtainMessage = pressState.handler.obtainMessage(1101, new PendingAction(actionCallback, str, i, pressState.delay));
            pressState.handler.sendMessageDelayed(obtainMessage, (long) pressState.delay);
        } else if (action == 1 || action == 3) {
            pressState.handler.removeMessages(1101);
        }
        return false;
    }

    private static Handler createHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196520")) {
            return (Handler) ipChange.ipc$dispatch("196520", new Object[0]);
        }
        return new TimeoutHandler();
    }

    @Override
    public void notifyIndex(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196527")) {
            ipChange.ipc$dispatch("196527", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        // Clearing the handler as well as the map entry keeps a queued timer from firing after the
        // index is dropped.
        PressState remove = this.states.remove(KeyFormat.buildKey(str, i));
        if (!(remove == null || remove.handler == null)) {
            remove.handler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override
    public void clearScenario(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196538")) {
            ipChange.ipc$dispatch("196538", new Object[]{this, str});
            return;
        }
        // Removal goes through the iterator so the map can shrink during the walk without a
        // ConcurrentModificationException; pending timers of each matching entry are cleared
        // first.
        String buildPrefix = KeyFormat.buildPrefix(str);
        Iterator<Map.Entry<String, PressState>> it = this.states.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = it.next();
            if (next.getKey() != null && ((String) next.getKey()).startsWith(buildPrefix)) {
                PressState pressState = (PressState) next.getValue();
                if (!(pressState == null || pressState.handler == null)) {
                    pressState.handler.removeCallbacksAndMessages((Object) null);
                }
                it.remove();
            }
        }
    }
}
