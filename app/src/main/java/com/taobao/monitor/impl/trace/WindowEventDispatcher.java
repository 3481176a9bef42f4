/*
 * Fans out window touch and key events to OnEventListener instances through the dispatcher base
 * class. Each public method wraps its activity, event and time in an anonymous ListenerCaller and
 * hands it to the inherited foreach, whose callListener forwards those three values to a listener
 * unchanged.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WindowEventDispatcher extends AbsDispatcher<WindowEventDispatcher.OnEventListener> {
    /**
     * Shared hook read first by both public methods; the anonymous callers each have their own
     * hook of the same name.
     */
    private static transient IpChange $ipChange;

    public void onTouch(final Activity activity, final MotionEvent event, final long time) {
        IpChange change = $ipChange;
        // When the runtime supports this id, the arguments go to ipc$dispatch and the method
        // returns without reaching foreach.
        if (AndroidInstantRuntime.support(change, "92027")) {
            change.ipc$dispatch("92027", new Object[]{this, activity, event, time});
            return;
        }

        // activity, event and time are captured by the anonymous caller, so they must be final or
        // effectively final.
        foreach(new ListenerCaller<WindowEventDispatcher.OnEventListener>() {
            private static transient IpChange $ipChange;

            @Override
            public void callListener(OnEventListener listener) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "92012")) {
                    innerChange.ipc$dispatch("92012", new Object[]{this, listener});
                    return;
                }
                listener.onTouch(activity, event, time);
            }
        });
    }

    public void onKey(final Activity activity, final KeyEvent event, final long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92023")) {
            change.ipc$dispatch("92023", new Object[]{this, activity, event, time});
            return;
        }

        foreach(new ListenerCaller<OnEventListener>() {
            private static transient IpChange $ipChange;

            @Override
            public void callListener(OnEventListener listener) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "92089")) {
                    innerChange.ipc$dispatch("92089", new Object[]{this, listener});
                    return;
                }
                listener.onKey(activity, event, time);
            }
        });
    }

    /**
     * A listener receives the same activity and time values that were passed to the matching
     * dispatcher method.
     */
    public interface OnEventListener {
        void onTouch(Activity activity, MotionEvent event, long time);

        void onKey(Activity activity, KeyEvent event, long time);
    }
}
