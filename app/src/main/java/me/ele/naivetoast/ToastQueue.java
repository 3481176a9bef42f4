/*
 * Shows toast windows one at a time through this handler. `enqueue` appends a window to a pending
 * list. When the head's flag is false, a show message is sent at once and a hide message after the
 * window's duration. Handling a show sets the flag and posts the show runnable. Handling a hide
 * clears the flag, drops the window from the list, posts its hide runnable and schedules the new
 * head. Each method runs its own body only when the runtime hook does not report support for that
 * method's id; otherwise the call is forwarded to the hook.
 */
package me.ele.naivetoast;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

/**
 * Manage the queue of {@link ToastWindow}.
 **/
public class ToastQueue extends Handler {
    private static transient IpChange $ipChange;

    /**
     * These codes travel in `msg.what`; only `MSG_SHOW` and `MSG_HIDE` are acted on in
     * `handleMessage`, and other codes fall through to the default branch.
     */
    static final int MSG_SHOW = 0;
    static final int MSG_HIDE = 1;
    static final int MSG_RESERVED_1 = 2;
    static final int MSG_RESERVED_2 = 3;

    /**
     * Index 0 is the window being scheduled or shown; it stays here until its hide message is
     * handled.
     */
    private ArrayList<ToastWindow> pending = new ArrayList<>();

    void enqueue(ToastWindow tn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115872")) {
            change.ipc$dispatch("115872", new Object[]{this, tn});
            return;
        }
        pending.add(tn);
        showNext();
    }

    void remove(ToastWindow tn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115914")) {
            change.ipc$dispatch("115914", new Object[]{this, tn});
            return;
        }
        // Only a window still in the list gets a hide message, so removing an unknown or already
        // removed window does nothing.
        if (pending.contains(tn)) {
            pending.remove(tn);
            sendHide(tn);
        }
    }

    private void showNext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115894")) {
            change.ipc$dispatch("115894", new Object[]{this});
            return;
        }
        if (pending.isEmpty()) {
            return;
        }
        final ToastWindow tn = pending.get(0);
        // The head is scheduled only while its flag is false; handling `MSG_SHOW` sets the flag,
        // so a later enqueue leaves a head that is already showing alone.
        if (!tn.isCustomLayout()) {
            scheduleShow(tn);
        }
    }

    private void scheduleShow(ToastWindow tn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115925")) {
            change.ipc$dispatch("115925", new Object[]{this, tn});
            return;
        }
        Message shown = obtainMessage(MSG_SHOW);
        shown.obj = tn;
        sendMessage(shown);
        Message hidden = obtainMessage(MSG_HIDE);
        hidden.obj = tn;
        // With a duration of 2000, for example, the hide is handled about 2000 ms after the show.
        sendMessageDelayed(hidden, tn.getDuration());
    }

    private void sendHide(ToastWindow tn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115921")) {
            change.ipc$dispatch("115921", new Object[]{this, tn});
            return;
        }
        Message message = obtainMessage(MSG_HIDE);
        message.obj = tn;
        sendMessage(message);
    }

    private boolean hasPending() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115886")) {
            return (Boolean) change.ipc$dispatch("115886", new Object[]{this});
        }
        return pending.size() > 0;
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115899")) {
            change.ipc$dispatch("115899", new Object[]{this, msg});
            return;
        }
        super.handleMessage(msg);

        switch (msg.what) {
            case MSG_SHOW: {
                final ToastWindow showTn = (ToastWindow) msg.obj;
                showTn.setCustomLayout(true);
                post(showTn.getShowRunnable());
                break;
            }
            case MSG_HIDE: {
                final ToastWindow hideTn = (ToastWindow) msg.obj;
                hideTn.setCustomLayout(false);
                // Taking the window out of the list makes `pending.get(0)` below refer to the next
                // queued window.
                remove(hideTn);
                post(hideTn.getHideRunnable());
                if (hasPending()) {
                    // show next one
                    scheduleShow(pending.get(0));
                }
                break;
            }
            default:
                break;
        }
    }
}
