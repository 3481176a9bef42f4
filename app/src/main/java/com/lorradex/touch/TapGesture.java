/*
 * Recognizes taps for the "tap" gesture type from raw MotionEvents, keeping a start point and two
 * flags per key from KeyFormat.buildKey(scenario, index). A press-down records the start. A move
 * of 15 or more raw pixels on either axis marks the gesture as moved. A release within that
 * distance fires the callback once. notifyIndex drops one key's state, and clearScenario drops
 * every key under a scenario's prefix.
 */
package com.lorradex.touch;

import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event.GestureHandler;
import com.lorradex.event.GestureRegistry;
import com.lorradex.event.KeyFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 点击手势
 */
@VersionInfo(values = {0, 1, 305, 72})
public class TapGesture implements GestureHandler, GestureRegistry {
    private static transient IpChange $ipChange;
    public final Map<String, TapState> states = new HashMap();

    /**
     * 点击手势状态
     */
    @VersionInfo(values = {0, 1, 305, 167})
    private static class TapState {
        // handled blocks a second callback until the next press-down; moved records a move past
        // the threshold.
        public boolean handled;
        public boolean moved;
        // Start point in raw screen coordinates, reset to 0 after a tap fires or a moved gesture
        // ends.
        public float startX;
        public float startY;
    }

    @Override
    public boolean canHandle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196445")) {
            return ((Boolean) ipChange.ipc$dispatch("196445", new Object[]{this, str})).booleanValue();
        }
        return "tap".equals(str);
    }

    @Override
    public boolean handle(String str, String str2, int i, Map<String, Object> map, Map<String, Object> map2, ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196447")) {
            return ((Boolean) ipChange.ipc$dispatch("196447", new Object[]{this, str, str2, Integer.valueOf(i), map, map2, actionCallback})).booleanValue();
        }
        new StringBuilder("handle: scenario=").append(str).append(" ").append(str2).append(" ").append(i).append(" ").append(map).append(" ").append(map2);
        MotionEvent motionEvent = EventArgs.getMotionEvent(map2);
        if (motionEvent == null) {
            return false;
        }
        // State is created only once a MotionEvent is present.
        String buildKey = KeyFormat.buildKey(str, i);
        TapState tapState = this.states.get(buildKey);
        if (tapState == null) {
            tapState = new TapState();
            this.states.put(buildKey, tapState);
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    // With a start of (100, 200), a move to (110, 205) stays under 15 on both axes
                    // and changes nothing; a move to (120, 200) is 20 on x and sets moved.
                    if (!(Math.abs(rawX - tapState.startX) >= 15.0f) && !(Math.abs(rawY - tapState.startY) >= 15.0f)) {
                        return true;
                    }
                    tapState.moved = true;
                    return true;
                }
                // Actions other than down, up, move and cancel return true without touching state.
                if (action != 3) {
                    return true;
                }
                // Cancel clears moved. If both raw coordinates are exactly 0 it stops here.
                // Otherwise it continues into the release checks below, where distance alone
                // decides whether the callback runs.
                tapState.moved = false;
                float rawX = motionEvent.getRawX();
                if (motionEvent.getRawY() == 0.0f && rawX == 0.0f) {
                    return true;
                }
            }
            // A release after a move resets the state and returns false without calling back.
            if (tapState.moved) {
                tapState.moved = false;
                tapState.startX = 0.0f;
                tapState.startY = 0.0f;
                return false;
            }
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            // A release 15 or more pixels from the start also fails, even with no move event
            // before it.
            if (Math.abs(rawX - tapState.startX) >= 15.0f || Math.abs(rawY - tapState.startY) >= 15.0f) {
                tapState.moved = false;
                return false;
            }
            // A release at (105, 202) after a down at (100, 200) is within range, so the callback
            // runs once. Because the start is zeroed, a later release is measured from (0, 0).
            if (!tapState.handled) {
                tapState.handled = true;
                tapState.startX = 0.0f;
                tapState.startY = 0.0f;
                if (actionCallback != null) {
                    actionCallback.onAction(null);
                }
                return true;
            }
        } else {
            tapState.handled = false;
            tapState.startX = motionEvent.getRawX();
            tapState.startY = motionEvent.getRawY();
        }
        return true;
    }

    @Override
    public void notifyIndex(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196454")) {
            ipChange.ipc$dispatch("196454", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        // Only the map entry goes; there is no timer to cancel here.
        this.states.remove(KeyFormat.buildKey(str, i));
    }

    @Override
    public void clearScenario(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196459")) {
            ipChange.ipc$dispatch("196459", new Object[]{this, str});
            return;
        }
        // Removal goes through the iterator so entries can be dropped during the walk.
        String buildPrefix = KeyFormat.buildPrefix(str);
        Iterator<Map.Entry<String, TapState>> it = this.states.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = it.next();
            if (next.getKey() != null && ((String) next.getKey()).startsWith(buildPrefix)) {
                it.remove();
            }
        }
    }
}
