/*
 * Serializes in-app toasts on one Handler: enqueue appends a notification and tries to show the
 * head of the list. scheduleShow sends an immediate MSG_SHOW and a MSG_HIDE delayed by the
 * notification's duration. MSG_SHOW marks the notification cancelable and posts its show runnable;
 * MSG_HIDE clears the flag, drops it from the queue, posts its hide runnable and then schedules
 * the new head. The cancelable flag marks the head as already on screen, so a later enqueue does
 * not show it again.
 */
package me.ele.naivetoast;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class ToastHandler extends Handler {

    static final int MSG_SHOW = 0;
    static final int MSG_HIDE = 1;
    static final int MSG_EXTRA_2 = 2;
    static final int MSG_EXTRA_3 = 3;
    /**
     * The head is the toast on screen; it stays in the list until its hide message arrives.
     */
    private ArrayList<ToastNotification> queue = new ArrayList<>();

    void enqueue(ToastNotification noti) {
        this.queue.add(noti);
        showNext();
    }

    void remove(ToastNotification noti) {
        if (this.queue.contains(noti)) {
            this.queue.remove(noti);
            scheduleHide(noti);
        }
    }

    private void showNext() {
        if (!this.queue.isEmpty()) {
            ToastNotification noti = this.queue.get(0);
            // A cancelable head is already showing and waiting for its delayed hide, so scheduling
            // it again would show it twice.
            if (!noti.isCancelable()) {
                scheduleShow(noti);
            }
        }
    }

    private void scheduleShow(ToastNotification noti) {
        Message message = obtainMessage(MSG_SHOW);
        message.obj = noti;
        sendMessage(message);
        Message delayed = obtainMessage(MSG_HIDE);
        delayed.obj = noti;
        sendMessageDelayed(delayed, noti.getDuration());
    }

    private void scheduleHide(ToastNotification noti) {
        Message message = obtainMessage(MSG_HIDE);
        message.obj = noti;
        sendMessage(message);
    }

    private boolean hasPending() {
        return this.queue.size() > 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW /*0*/:
                ToastNotification noti = (ToastNotification) msg.obj;
                noti.setCancelable(true);
                post(noti.getShowRunnable());
                break;
            case MSG_HIDE /*1*/:
                ToastNotification noti2 = (ToastNotification) msg.obj;
                noti2.setCancelable(false);
                remove(noti2);
                post(noti2.getHideRunnable());
                if (hasPending()) {
                    // Scheduled after the hide runnable is posted, so on this handler the old
                    // toast's hide runs before the next one's show.
                    scheduleShow((ToastNotification) this.queue.get(0));
                }
                break;
            default:
        }
    }
}
