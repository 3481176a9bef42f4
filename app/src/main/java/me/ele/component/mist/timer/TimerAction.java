/*
 * Drives named timers for display nodes from one main-thread Handler. schedule stores a TimerState
 * per name and forces a refresh; refreshTimers updates each state, drops invalid or finished ones
 * and posts one tick for the earliest next time. Each tick calls refresh, which reposts only when
 * some timer has stepped. The first schedule call on an instance hooks WindowListener to the
 * node's view, so ticks stop while the view is detached or its window lacks focus, and resume when
 * both hold again.
 */
package me.ele.component.mist.timer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.component.mist.util.MistExtUtils;

public class TimerAction implements NodeAction {

    public static final String TYPE = "timer";
    /**
     * Due time of the pending tick. It starts at Long.MAX_VALUE, so the first forced refresh posts
     * as soon as any timer has a next time.
     */
    private long scheduledAt = Long.MAX_VALUE;
    /**
     * Timers keyed by name. Scheduling a name that already exists reuses its state instead of
     * adding a second one.
     */
    private Map<String, TimerState> states = new HashMap<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first schedule call, so the view listeners are registered only once per instance.
     */
    private boolean scheduled = false;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    WindowListener attachListener = new WindowListener();

    @Override
    public void invoke(NodeEvent event, String eventType, Object param) {
        TemplateObject action = (TemplateObject) param;
        // This path takes start, finish and gap straight from the action and compares them with
        // System.currentTimeMillis. Each event kind stays off unless its flag is set.
        if (event.context != null && action != null) {
            schedule(event.node, MistExtUtils.getString(action, "name"), MistExtUtils.getLong(action, "start", 0),
                    MistExtUtils.getLong(action, "finish", 0), MistExtUtils.getLong(action, "gap", 1000),
                    MistExtUtils.getBoolean(action, "start_enable", false), MistExtUtils.getBoolean(action, "finish_enable", false),
                    MistExtUtils.getBoolean(action, "step_enable", false));
        }
    }

    protected void schedule(final DisplayNode node, String name, long start, long finish, long gap, boolean startEnable, boolean finishEnable, boolean stepEnable) {
        if (!scheduled) {
            scheduled = true;
            final View view = node.getViewReference();
            if (view != null) {
                view.addOnAttachStateChangeListener(attachListener);
                view.getViewTreeObserver().addOnWindowFocusChangeListener(attachListener);
                view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        // Window detach cancels the pending tick and unhooks the shared listener;
                        // the states stay in the map.
                        handler.removeCallbacks(tickRunnable);
                        view.removeOnAttachStateChangeListener(attachListener);
                        view.getViewTreeObserver().removeOnWindowFocusChangeListener(attachListener);
                    }
                });
            }
        }
        if (node != null && name != null) {
            TimerState state = states.get(name);
            // A new name, or a change to start, finish or gap, resets the state and forces a
            // refresh so a tick gets posted. Identical parameters leave a running timer untouched.
            if (state == null) {
                state = new TimerState(node, name);
                states.put(name, state);
                state.reset(start, finish, gap);
                state.setEnables(startEnable, finishEnable, stepEnable);
                refreshTimers(true);
            } else if (!state.matches(start, finish, gap)) {
                state.reset(start, finish, gap);
                state.setEnables(startEnable, finishEnable, stepEnable);
                refreshTimers(true);
            }
        }
    }


    protected void refresh() {
        refreshTimers(false);
    }

    private long now;
    private long nextDue;

    protected void refreshTimers(boolean force) {
        now = System.currentTimeMillis();
        nextDue = Long.MAX_VALUE;
        TimerState expired;
        Iterator<Map.Entry<String, TimerState>> it = states.entrySet().iterator();
        while (it.hasNext()) {
            expired = it.next().getValue();
            // Invalid states (node or item gone) and finished ones are removed through the
            // iterator, which avoids a ConcurrentModificationException on the HashMap.
            if (!expired.isValid()) {
                it.remove();
                continue;
            }
            expired.update(now);
            if (expired.isFinished()) {
                it.remove();
                continue;
            }
            // A step keeps the tick loop alive. stepped is cleared only by reset, so once a timer
            // has stepped, every later tick reposts.
            if (expired.hasStepped()) {
                force = true;
            }
            if (nextDue > expired.getNextTime()) {
                nextDue = expired.getNextTime();
            }
        }
        // only post when the pending tick has passed or an earlier one is needed
        if (force && (scheduledAt <= now || nextDue < scheduledAt)) {
            scheduledAt = nextDue;
            // The delay is at least 100 ms. With now 5000 and nextDue 6000 the tick is posted in
            // 1000 ms; with nextDue 5030 it is posted in 100 ms.
            handler.postDelayed(tickRunnable, Math.max(scheduledAt - now, 100));
        }
    }

    /**
     * Tracks window focus and view attachment, both starting true; a tick is reposted only while
     * both are true.
     */
    public class WindowListener implements ViewTreeObserver.OnWindowFocusChangeListener, View.OnAttachStateChangeListener {
        boolean focused = true;
        boolean attached = true;

        WindowListener() {
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            attached = true;
            if (focused && attached) {
                // Removing first keeps at most one tick pending.
                handler.removeCallbacks(tickRunnable);
                // The delay uses nextDue and now from the last refresh, so it equals the time that
                // was left at that refresh, floored at 100 ms.
                handler.postDelayed(tickRunnable, Math.max(nextDue - now, 100));
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            attached = false;
            handler.removeCallbacks(tickRunnable);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focused = hasFocus;
            if (focused && attached) {
                handler.removeCallbacks(tickRunnable);
                handler.postDelayed(tickRunnable, Math.max(nextDue - now, 100));
            } else {
                handler.removeCallbacks(tickRunnable);
            }
        }
    }

    @Override
    public String name() {
        return TYPE;
    }
}
