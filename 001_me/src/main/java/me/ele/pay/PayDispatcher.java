/*
 * Moves payment events from any thread onto the Android main thread and buffers them until a
 * listener is registered. A post wraps the type and data in an event, appends it to a pending list
 * on the main thread, and, once init has set a listener, replays the list to it in order. A cancel
 * flag set through markCancelPending makes the next flush report onCancelled and drop everything
 * queued. The terminal on* notifications clear that flag before posting. All state lives in one
 * replaceable singleton, so reset discards the listener, activity and queue together.
 */
package me.ele.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayResult2;

public class PayDispatcher {
    private PayCallback listener;
    private List<PayCallbackEvent> pendingEvents = new ArrayList<>();
    private Activity activity;
    /**
     * Set only inside a runnable on the main thread, but the on* methods clear it directly on
     * whatever thread calls them.
     */
    private boolean cancelPending = false;

    private static PayDispatcher instance = new PayDispatcher();
    /**
     * Bound to the main looper at class load; every posted runnable runs there in FIFO order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayDispatcher() {
    }

    public static void payThirdParty(PayResult2 payResult2) {
        postWithData(PayCallbackEvent.EventType.PAY_THIRDPARTY, payResult2);
    }

    public static Activity getActivity() {
        return getInstance().activity;
    }

    static PayDispatcher getInstance() {
        return instance;
    }

    /**
     * Queued runnables call getInstance when they run, so after a reset they act on the new
     * instance, and events queue until init is called again.
     */
    public static void reset() {
        instance = new PayDispatcher();
    }

    public static void init(Activity activity, PayCallback listener) {
        getInstance().listener = listener;
        getInstance().activity = activity;
        // Replays anything posted before a listener existed.
        flush();
    }

    public static void post(PayCallbackEvent.EventType type) {
        final PayCallbackEvent event = new PayCallbackEvent(type);
        postOnMainThread(event);
    }

    public static void postWithData(PayCallbackEvent.EventType type, Object data) {
        final PayCallbackEvent event = new PayCallbackEvent(type, data);
        postOnMainThread(event);
    }

    private static void postOnMainThread(final PayCallbackEvent event) {
        // On the main thread the event is enqueued, and possibly dispatched, before post returns.
        // From other threads it waits its turn in the handler, so an event posted later from the
        // main thread can reach the listener first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueue(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    enqueue(event);
                }
            });
        }
    }

    private static void enqueue(PayCallbackEvent event) {
        getInstance().pendingEvents.add(event);
        // Without a listener, events just accumulate in the list.
        if (getInstance().listener != null) {
            getInstance().flushEvents();
        }
    }

    public static void markCancelPending() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getInstance().cancelPending = true;
            }
        });
    }

    public static void onTransactCancelled() {
        // Cleared at once on the calling thread, while markCancelPending sets the flag only when
        // its posted runnable runs, so the final value depends on which happens last.
        getInstance().cancelPending = false;
        post(PayCallbackEvent.EventType.TRANSACT_CANCEL);
    }

    public static void onPayFailed(PayFailure errorInfo) {
        getInstance().cancelPending = false;
        postWithData(PayCallbackEvent.EventType.PAY_FAIL, errorInfo);
    }

    public static void onPayCancelled() {
        getInstance().cancelPending = false;
        post(PayCallbackEvent.EventType.PAY_CANCEL);
    }

    public static void onPaySucceed(PayMethod payMethod) {
        getInstance().cancelPending = false;
        postWithData(PayCallbackEvent.EventType.SUCCEED, payMethod);
    }

    private static void flush() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getInstance().flushEvents();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInstance().flushEvents();
                }
            });
        }
    }

    public void flushEvents() {
        if (listener == null) {
            return;
        }
        // Cancel path: with SHOW_PROGRESS and SUCCEED queued and the flag set, the listener sees
        // only onCancelled, and both events are discarded.
        if (cancelPending) {
            cancelPending = false;
            listener.onCancelled();
            pendingEvents.clear();
            return;
        }
        // The list is swapped before replay so a callback that posts on the main thread adds to
        // the fresh list. That post flushes at once, delivering the nested event before the rest
        // of this loop, and never modifies the list being iterated.
        final List<PayCallbackEvent> eventsToReplay = pendingEvents;
        pendingEvents = new ArrayList<>();
        for (PayCallbackEvent event : eventsToReplay) {
            event.dispatch(listener);
        }
    }

}
