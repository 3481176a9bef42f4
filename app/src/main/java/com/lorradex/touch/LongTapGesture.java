/*
 * Detects a press held in place for a set time and then invokes a stored callback once. handle
 * keeps one TapState per key built from scenario and index. It records the press origin on
 * ACTION_DOWN, schedules a delayed message on that state's TapTimer, and cancels it on a large
 * move, a release or a cancel. The timer runs on the main looper and fires the callback only if
 * the press has not moved and has not fired already. notifyIndex and clearScenario drop states
 * along with their queued messages.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@VersionInfo(version = {0, 1, 305, 57})
public class LongTapGesture implements GestureHandler, GestureRegistry {

    // Keyed by KeyFormat.buildKey(scenario, index); entries are created lazily in handle and
    // removed only by notifyIndex or clearScenario, so this map is what keeps each TapState
    // strongly reachable.
    public final Map<String, TapState> states = new HashMap<>();

    @Override
    public boolean canHandle(String gesture) {
        return "longTap".equals(gesture);
    }

    @Override
    public boolean handle(String scenario, String gesture, int index,
                               Map<String, Object> subjectAttrs,
                               Map<String, Object> eventArgs,
                               ActionCallback callback) {
        String callbackKey = KeyFormat.buildKey(scenario, index);

        // The timer is built once per state and reused across presses, so removeMessages below can
        // cancel a delay scheduled by an earlier call.
        TapState state = states.get(callbackKey);
        if (state == null) {
            state = new TapState();
            state.timer = createTimer(state, scenario, index);
            states.put(callbackKey, state);
        }

        // The latest callback replaces any earlier one
        state.callback = callback;

        // Optional "duration" attribute sets the long-tap delay
        if (subjectAttrs != null) {
            Object durationObj = subjectAttrs.get("duration");
            if (durationObj != null) {
                String durationStr = String.valueOf(durationObj);
                // 500 is passed as the fallback; when the attribute is absent the previous
                // duration is kept rather than reset, so a value set by one call persists for
                // later calls on the same key.
                state.durationMs = com.lorradex.util.NumberUtils.parseInt(durationStr, 500);
            }
        }

        MotionEvent event = EventArgs.getMotionEvent(eventArgs);
        if (event == null) {
            // Without a motion event the gesture fires immediately
            if (callback != null) callback.onAction(null);
            // Returns true either way, so the caller sees the gesture as handled even when no
            // callback was given.
            return true;
        }

        int action = event.getAction();
        // getAction() is compared unmasked, so multi-pointer actions that carry pointer-index bits
        // reach the default branch and leave the state untouched.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                state.startX = event.getRawX();
                state.startY = event.getRawY();
                state.moved = false;
                // Resetting longTapFired here is what rearms the gesture; it stays true after UP,
                // so one press can fire at most once.
                state.longTapFired = false;
                // A duration of zero or less schedules nothing, so the long tap never fires for
                // that press.
                if (state.durationMs > 0) {
                    // Removing first keeps at most one pending message, so a second DOWN restarts
                    // the countdown instead of adding another.
                    state.timer.removeMessages(TIMER_MSG);
                    state.timer.sendEmptyMessageDelayed(TIMER_MSG, state.durationMs);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving too far cancels the pending long tap
                if (Math.abs(event.getRawX() - state.startX) >= MOVE_THRESHOLD
                        || Math.abs(event.getRawY() - state.startY) >= MOVE_THRESHOLD) {
                    // Either axis alone reaching 15 raw pixels counts, e.g. a start x of 100 then
                    // x 115 cancels while x 114 does not; moved stays true until the next
                    // ACTION_DOWN.
                    state.moved = true;
                    state.timer.removeMessages(TIMER_MSG);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state.timer.removeMessages(TIMER_MSG);
                state.moved = false;
                state.startX = 0;
                state.startY = 0;
                // With the callback cleared, a message that still runs after the release finds
                // nothing to invoke.
                state.callback = null;
                break;

            default:
                break;
        }

        return true;
    }

    @VersionInfo(version = {0, 1, 305, 678})
    private static class TapState {
        public Handler timer;
        public float startX;
        public float startY;
        public boolean moved;
        public boolean longTapFired;
        public int durationMs = 500;
        public ActionCallback callback;
    }

    // Holds the state weakly so queued messages do not keep it alive
    @VersionInfo(version = {0, 1, 305, 31})
    public static final class TapTimer extends Handler {
        // The map entry holds the strong reference; once notifyIndex or clearScenario drops it,
        // this reference may clear and handleMessage returns early.
        public final java.lang.ref.WeakReference<TapState> stateRef;
        public final String gesture;
        public final int index;

        public TapTimer(TapState state, String gesture, int index) {
            super(Looper.getMainLooper());
            this.stateRef = new java.lang.ref.WeakReference<>(state);
            this.gesture = gesture;
            this.index = index;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != TIMER_MSG) return;
            TapState state = stateRef.get();
            if (state == null) return;

            // Fire once if the finger has not moved
            if (!state.moved && !state.longTapFired) {
                state.longTapFired = true;
                // The callback is the one stored by the most recent handle call for this key, not
                // necessarily the one present when the message was scheduled.
                if (state.callback != null) {
                    state.callback.onAction(null);
                }
            }
        }
    }
    private static final int TIMER_MSG = 1;
    private static final float MOVE_THRESHOLD = 15;

    private Handler createTimer(TapState state, String gesture, int index) {
        return new TapTimer(state, gesture, index);
    }

    @Override
    public void notifyIndex(String scenario, int index) {
        String callbackKey = KeyFormat.buildKey(scenario, index);
        // Removing the entry and then clearing all messages and runnables means no pending long
        // tap can fire for this index, and a later handle call starts from a fresh state with the
        // default 500 ms duration.
        TapState state = states.remove(callbackKey);
        if (state != null && state.timer != null) {
            state.timer.removeCallbacksAndMessages(null);
            state.callback = null;
        }
    }

    @Override
    public void clearScenario(String scenario) {
        String prefix = KeyFormat.buildPrefix(scenario);
        // Removal goes through the iterator because calling states.remove inside this loop would
        // throw ConcurrentModificationException; only keys starting with the scenario's prefix are
        // dropped.
        Iterator<Map.Entry<String, TapState>> it = states.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TapState> entry = it.next();
            if (entry.getKey() != null && entry.getKey().startsWith(prefix)) {
                TapState state = entry.getValue();
                if (state != null && state.timer != null) {
                    state.timer.removeCallbacksAndMessages(null);
                    state.callback = null;
                }
                it.remove();
            }
        }
    }
}
