/*
 * Process-wide queue that carries payment events from any thread to a single registered
 * PayCallback on the main thread. postEvent and postEventWithData wrap a type into a PayEvent, and
 * dispatchEvent either calls enqueue directly on the main looper or posts it there. As a result,
 * events are appended to the pending list on the main thread only. enqueue appends the event and
 * flushes at once when a callback is registered; otherwise events wait until init supplies one.
 * The busy flag is set by markBusy and cleared by the succeed, fail and cancel methods; while it
 * is set, the next flush reports a cancellation and drops everything queued.
 */
package me.ele.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayMethodInfo;

public class PayManager {

    private static transient IpChange $ipChange;
    /**
     * The single shared instance. reset replaces it, so callers must go through currentInstance()
     * each time rather than keep a reference.
     */
    private static PayManager instance = new PayManager();
    /**
     * Bound to the main looper when the class loads; every event reaches the callback through this
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private PayCallback callback;
    private Activity activity;
    /**
     * Events not yet delivered, in arrival order. flushEvents swaps in a new list, so the list
     * being iterated is never modified. If a callback posts another event on the main thread, that
     * event lands in the new list and is flushed by a nested call.
     */
    private List<PayEvent> pendingEvents = new ArrayList<>();
    private boolean busy = false;

    private PayManager() {
    }

    public static void payThirdParty(PayMethodInfo payMethodInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133345")) {
            change.ipc$dispatch("133345", new Object[]{payMethodInfo});
            return;
        }
        // Routed through the queue like any other event, so the third-party payment starts only on
        // the main thread and only once a callback is registered.
        postEventWithData(PayEvent.EventType.PAY_THIRDPARTY, payMethodInfo);
    }

    public static Activity currentActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133322")) {
            return (Activity) change.ipc$dispatch("133322", new Object[0]);
        }
        // Null before init, after reset, or when init was given null.
        return currentInstance().activity;
    }

    static PayManager currentInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133326")) {
            return (PayManager) change.ipc$dispatch("133326", new Object[0]);
        }
        return instance;
    }

    public static void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133330")) {
            change.ipc$dispatch("133330", new Object[0]);
            return;
        }
        // Drops the callback, activity, pending events and busy flag together. A Runnable already
        // posted to mainHandler still runs later, and it acts on the new instance because it looks
        // up currentInstance() only when it executes.
        instance = new PayManager();
    }

    /**
     * 初始化pay manager
     */
    public static void init(Activity activity, PayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133347")) {
            change.ipc$dispatch("133347", new Object[]{activity, callback});
            return;
        }
        // Both fields are replaced unconditionally; with a null callback, enqueue stops delivering
        // and events accumulate until a later init.
        currentInstance().callback = callback;
        currentInstance().activity = activity;
        // Delivers on the main thread any events that arrived before a callback was registered.
        flushPending();
    }

    /**
     * 系统向支付发送一个消息
     */
    public static void postEvent(PayEvent.EventType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133306")) {
            change.ipc$dispatch("133306", new Object[]{type});
            return;
        }
        dispatchEvent(new PayEvent(type));
    }

    /**
     * 系统向支付发送一个带有数据的消息
     *
     * @param data 消息携带的数据
     */
    public static void postEventWithData(PayEvent.EventType type, Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133312")) {
            change.ipc$dispatch("133312", new Object[]{type, data});
            return;
        }
        dispatchEvent(new PayEvent(type, data));
    }

    private static void dispatchEvent(final PayEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133332")) {
            change.ipc$dispatch("133332", new Object[]{event});
            return;
        }
        // On the main thread the event is queued, and possibly delivered, before this method
        // returns; from any other thread it is delivered later, in order with other work posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueue(event);
        } else {
            mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "132963")) {
                        change.ipc$dispatch("132963", new Object[]{this});
                        return;
                    }
                    enqueue(event);
                }
            });
        }
    }

    private static void enqueue(PayEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133340")) {
            change.ipc$dispatch("133340", new Object[]{event});
            return;
        }
        currentInstance().pendingEvents.add(event);
        // Without a callback the event only waits in pendingEvents; init flushes it later.
        if (currentInstance().callback != null) {
            currentInstance().flushEvents();
        }
    }

    /**
     * 标记消息队列开始处理一个任务
     */
    public static void markBusy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133367")) {
            change.ipc$dispatch("133367", new Object[0]);
            return;
        }
        // The flag is set from a posted Runnable, so it takes effect only after the work already
        // queued on the main thread has run, not when this method returns.
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133288")) {
                    change.ipc$dispatch("133288", new Object[]{this});
                    return;
                }
                currentInstance().busy = true;
            }
        });
    }

    /**
     * 标记消息队列任务被取消
     */
    public static void cancelTransaction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133370")) {
            change.ipc$dispatch("133370", new Object[0]);
            return;
        }
        // Clearing busy before posting lets TRANSACT_CANCEL be delivered normally instead of being
        // turned into onCancelled by the next flush; failPayment, cancelPayment and succeedPayment
        // use the same order.
        currentInstance().busy = false;
        postEvent(PayEvent.EventType.TRANSACT_CANCEL);
    }

    /**
     * 标记消息队列任务处理失败
     */
    public static void failPayment(PayFailure failure) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133356")) {
            change.ipc$dispatch("133356", new Object[]{failure});
            return;
        }
        currentInstance().busy = false;
        postEventWithData(PayEvent.EventType.PAY_FAIL, failure);
    }

    /**
     * 标记消息队列任务被取消
     */
    public static void cancelPayment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133349")) {
            change.ipc$dispatch("133349", new Object[0]);
            return;
        }
        currentInstance().busy = false;
        postEvent(PayEvent.EventType.PAY_CANCEL);
    }

    /**
     * 标记消息队列任务被成功
     */
    public static void succeedPayment(PayMethod payMethod) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133361")) {
            change.ipc$dispatch("133361", new Object[]{payMethod});
            return;
        }
        // Example: after markBusy has taken effect, this resets busy to false, so the SUCCEED
        // event reaches onSucceed with the given PayMethod.
        currentInstance().busy = false;
        postEventWithData(PayEvent.EventType.SUCCEED, payMethod);
    }

    /**
     * Same thread handling as dispatchEvent, but it only flushes and adds no event.
     */
    private static void flushPending() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133317")) {
            change.ipc$dispatch("133317", new Object[0]);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            currentInstance().flushEvents();
        } else {
            mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133120")) {
                        change.ipc$dispatch("133120", new Object[]{this});
                        return;
                    }
                    currentInstance().flushEvents();

                }
            });
        }
    }

    /**
     * Delivers queued events in arrival order, and does nothing, keeping the queue, while no
     * callback is set. If busy is set, the callback gets a single onCancelled instead; busy is
     * cleared and every pending event is dropped. Example: with busy true and [SHOW_PROGRESS,
     * SUCCEED] queued, the callback sees only onCancelled and the queue ends empty.
     */
    public void flushEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133337")) {
            change.ipc$dispatch("133337", new Object[]{this});
            return;
        }
        PayCallback currentCallback = callback;
        if (currentCallback == null) {
            return;
        }
        if (busy) {
            busy = false;
            currentCallback.onCancelled();
            pendingEvents.clear();
            return;
        }

        List<PayEvent> events = pendingEvents;
        pendingEvents = new ArrayList<>();
        for (PayEvent event : events) {
            event.dispatch(callback);
        }
    }
}
