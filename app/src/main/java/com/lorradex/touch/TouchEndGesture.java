/*
 * Fires a callback on release only when the touch lasted at least a set delay. handle keeps one
 * TouchEndState per scenario-and-index key, and ACTION_DOWN schedules a message on the state's
 * TouchEndTimer. When that message runs on the main looper, it marks the state pending. An
 * ACTION_UP that finds pending set invokes the callback passed with that event, while an earlier
 * release or a cancel clears the timer and the flag. notifyIndex and clearScenario discard states
 * and their queued messages.
 */
package com.lorradex.touch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;
import com.lorradex.event.GestureRegistry;
import com.lorradex.event.KeyFormat;
import com.lorradex.meta.VersionInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@VersionInfo(version = {0, 1, 305, 21})
public class TouchEndGesture implements GestureHandler, GestureRegistry {

    // Same key scheme as the long-tap handler; entries persist across presses until notifyIndex or
    // clearScenario removes them.
    public final Map<String, TouchEndState> states = new HashMap<>();

    @Override
    public boolean canHandle(String gesture) {
        return "touchEnd".equals(gesture);
    }

    @Override
    public boolean handle(String scenario, String gesture, int index,
                               Map<String, Object> subjectAttrs,
                               Map<String, Object> eventArgs,
                               ActionCallback callback) {
        String callbackKey = KeyFormat.buildKey(scenario, index);

        TouchEndState state = states.get(callbackKey);
        if (state == null) {
            state = new TouchEndState();
            state.timer = createTimer(state);
            states.put(callbackKey, state);
        }

        // Optional "delay" attribute sets how long the touch must last
        if (subjectAttrs != null) {
            Object delayObj = subjectAttrs.get("delay");
            if (delayObj == null) {
                // With an attribute map lacking "delay" the value resets to 500, but with a null
                // map the previously stored delay is kept.
                state.delayMs = 500;
            } else {
                String delayStr = String.valueOf(delayObj);
                state.delayMs = com.lorradex.util.NumberUtils.parseInt(delayStr, 500);
            }
        }

        MotionEvent event = EventArgs.getMotionEvent(eventArgs);
        // Unlike the long-tap handler, a missing motion event fires nothing and reports the
        // gesture as not handled.
        if (event == null) return false;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // pending is not cleared here; it relies on the preceding UP or CANCEL having
                // reset it. Removing first restarts the countdown from this press.
                state.timer.removeMessages(RELEASE_MSG);
                state.timer.sendEmptyMessageDelayed(RELEASE_MSG, state.delayMs);
                break;

            case MotionEvent.ACTION_MOVE:
                // Movement never cancels the timer, so a drag held past the delay still fires on
                // release.
                break;

            case MotionEvent.ACTION_UP:
                if (state.pending) {
                    state.pending = false;
                    state.timer.removeMessages(RELEASE_MSG);
                    // Worked case with delay 500: DOWN at 0 ms, the timer sets pending at 500 ms,
                    // and an UP at 700 ms takes this branch and invokes the callback given with
                    // the UP event. An UP at 300 ms instead takes the path below and returns
                    // false.
                    if (callback != null) callback.onAction(null);
                    return true;
                }
                // Released before the delay elapsed: nothing fires
                state.timer.removeMessages(RELEASE_MSG);
                state.pending = false;
                return false;

            case MotionEvent.ACTION_CANCEL:
                state.timer.removeMessages(RELEASE_MSG);
                state.pending = false;
                break;

            default:
                break;
        }

        return true;
    }

    @VersionInfo(version = {0, 1, 305, 211})
    private static class TouchEndState {
        public Handler timer;
        public boolean pending;
        public int delayMs = 500;
    }

    // Holds the state weakly so queued messages do not keep it alive
    @VersionInfo(version = {0, 1, 305, 306})
    public static final class TouchEndTimer extends Handler {
        // The map entry holds the strong reference; once it is removed and collected, a late
        // message finds null and does nothing.
        public final WeakReference<TouchEndState> stateRef;

        public TouchEndTimer(TouchEndState state) {
            super(Looper.getMainLooper());
            this.stateRef = new WeakReference<>(state);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != RELEASE_MSG) return;
            TouchEndState state = stateRef.get();
            if (state == null) return;

            // Delay elapsed: the next ACTION_UP fires the callback
            state.pending = true;
            // Drops any other queued release message, so pending is set once per countdown.
            removeMessages(RELEASE_MSG);
        }
    }
    private static final int RELEASE_MSG = 1102;

    private static Handler createTimer(TouchEndState state) {
        return new TouchEndTimer(state);
    }

    @Override
    public void notifyIndex(String scenario, int index) {
        String callbackKey = KeyFormat.buildKey(scenario, index);
        // After removal, a later handle call for this index starts with a new state, delay 500 and
        // pending false.
        TouchEndState state = states.remove(callbackKey);
        if (state != null && state.timer != null) {
            state.timer.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void clearScenario(String scenario) {
        String prefix = KeyFormat.buildPrefix(scenario);
        // Iterator removal avoids ConcurrentModificationException; only keys beginning with the
        // scenario's prefix are dropped.
        Iterator<Map.Entry<String, TouchEndState>> it = states.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TouchEndState> entry = it.next();
            if (entry.getKey() != null && entry.getKey().startsWith(prefix)) {
                TouchEndState state = entry.getValue();
                if (state != null && state.timer != null) {
                    state.timer.removeCallbacksAndMessages(null);
                }
                it.remove();
            }
        }
    }
}
