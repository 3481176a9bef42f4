/*
 * Routes page messages by scope and keeps a registry of listeners per owner for one page context.
 * dispatch stamps this page onto the message and picks a route: "global" goes to the event
 * tracker, "self" to this page's subscribers, "local" to this page and then its child contexts,
 * and anything else up to the parent context. Subscriber changes and self delivery run on the main
 * thread, inline when already there and otherwise posted through mainHandler, so work posted from
 * one thread runs in the order it was posted. When the page has a j message center, subscribing,
 * unsubscribing, clearing a type and delivery go to it instead of the local map, with listeners
 * wrapped in BusListener.
 */
package me.ele.android.lmagex.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.utils.LMagexLogger;

public class MessageCenter implements MessageRegistry {
    /**
     * When set and supporting a method's key, each method that checks it hands its arguments to it
     * and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String logTag = "MessageCenter";

    /**
     * Owner, then message name, then listeners. A listener added under two owners, or twice under
     * one, is called once per entry.
     */
    private final Map<Object, Map<String, CopyOnWriteArrayList<MessageListener>>> subscribers = new ConcurrentHashMap<>();
    private PageContext2 engine;
    /**
     * Bound to the main looper, so work posted by runOnMainThread runs on the UI thread.
     */
    private Handler mainHandler;

    static {
        ReportUtil.addClassCallTime(1423737895);
        ReportUtil.addClassCallTime(1184672200);
    }

    /**
     * Leaves engine null, so bus() returns null and only the local map is ever used.
     */
    MessageCenter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public MessageCenter(PageContext2 engine) {
        this.engine = engine;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    final public void dispatch(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70964")) {
            $ipChange.ipc$dispatch("70964", new Object[]{this, message});
            return;
        }
        // Set before routing, so the message carries this center's page on every route, global
        // included.
        message.setPage(engine);
        // TextUtils.equals accepts null, so a message with no scope fails all three tests and goes
        // to dispatchToEngine.
        if (TextUtils.equals(message.getScope(), "global")) {
            dispatchGlobal(message);
        } else if (TextUtils.equals(message.getScope(), "self")) {
            dispatchSelf(message);
        } else if (TextUtils.equals(message.getScope(), "local")) {
            dispatchLocal(message);
        } else {
            dispatchToEngine(message);
        }
    }

    void dispatchGlobal(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70970")) {
            $ipChange.ipc$dispatch("70970", new Object[]{this, message});
            return;
        }
        LMagexManager.getEventTracker().dispatch(message);
    }

    void dispatchToEngine(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70976")) {
            $ipChange.ipc$dispatch("70976", new Object[]{this, message});
            return;
        }
        // Hands the message to the parent context's listener as a local dispatch; this route does
        // not deliver to this center's own subscribers.
        engine.getParentContext().getListener().dispatchLocal(message);
    }

    void dispatchLocal(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70973")) {
            $ipChange.ipc$dispatch("70973", new Object[]{this, message});
            return;
        }
        // Self delivery is run or posted first and the fan-out to children second, so off the main
        // thread the two posts run in that order and this page's subscribers hear the message
        // before any child.
        dispatchSelf(message);
        runOnMainThread(() -> dispatchToAllEngines(message));
    }

    private void dispatchToAllEngines(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70915")) {
            $ipChange.ipc$dispatch("70915", new Object[]{this, message});
            return;
        }
        // The child list is read when the posted work runs, so children added between dispatch and
        // that moment are included.
        for (PageContext2 engineContext : engine.getChildContexts()) {
            engineContext.getListener().dispatchLocal(message);
        }
    }

    void dispatchSelf(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70984")) {
            $ipChange.ipc$dispatch("70984", new Object[]{this, message});
            return;
        }
        runOnMainThread(() -> deliverToSubscribers(message));
    }

    private void deliverToSubscribers(Message2 message) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70921")) {
            $ipChange.ipc$dispatch("70921", new Object[]{this, message});
            return;
        }
        // A page with a j bus keeps every subscriber there, so its listeners and this package's
        // both receive the message.
        if (bus() != null) {
            bus().dispatch(toBus(message, Message2.SCOPE_SELF));
            return;
        }
        // Every owner is scanned, and only the list for the message name is used, so one message
        // reaches that name's listeners under all owners.
        for (Object owner : subscribers.keySet()) {
            Map<String, CopyOnWriteArrayList<MessageListener>> subscriberMap = subscribers.get(owner);
            if (subscriberMap == null) {
                continue;
            }
            String type = message.getName();
            CopyOnWriteArrayList<MessageListener> subscriberList = subscriberMap.get(type);
            if (subscriberList == null) {
                continue;
            }
            // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that unsubscribes
            // during delivery neither disturbs this loop nor is skipped this time.
            for (MessageListener listener : subscriberList) {
                try {
                    Trace.beginSection("OnMessage#" + message.getName() + "#" + listener.getClass().getName());
                    listener.onMessage(engine, message);
                    Trace.endSection();
                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable(logTag, "subscribers handle message error messagetype is " + type, e);
                }
            }
        }
    }

    public void subscribe(Object owner, String type, MessageListener listener) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70990")) {
            $ipChange.ipc$dispatch("70990", new Object[]{this, owner, type, listener});
            return;
        }
        // Posted when called off the main thread, so a dispatch made right after subscribe from
        // the same thread still runs after the add.
        runOnMainThread(() -> addSubscriber(owner, type, listener));
    }

    private void addSubscriber(Object owner, String type, MessageListener listener) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70933")) {
            $ipChange.ipc$dispatch("70933", new Object[]{this, owner, type, listener});
            return;
        }
        if (bus() != null) {
            // A new wrapper each time; BusListener equality on the wrapped listener is what lets
            // removeSubscriber find it later.
            bus().addSubscriber(owner, type, new BusListener(listener));
            return;
        }
        Map<String, CopyOnWriteArrayList<MessageListener>> subscribeMap = subscribers.get(owner);
        // Check-then-put is enough here because addSubscriber only runs on the main thread,
        // through subscribe.
        if (subscribeMap == null) {
            subscribeMap = new ConcurrentHashMap<>();
            subscribers.put(owner, subscribeMap);
        }
        CopyOnWriteArrayList<MessageListener> subscriberList = subscribeMap.get(type);
        if (subscriberList == null) {
            subscriberList = new CopyOnWriteArrayList<>();
            subscribeMap.put(type, subscriberList);
        }
        // No duplicate check: adding the same listener twice makes it receive each message twice.
        subscriberList.add(listener);
    }

    @Override
    public void addListener(String type, MessageListener listener) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "71006")) {
            $ipChange.ipc$dispatch("71006", new Object[]{this, type, listener});
            return;
        }
        // The page itself is the owner, so removeListener must be used with the same type to undo
        // this.
        subscribe(engine, type, listener);
    }

    public void unsubscribe(Object owner, String type, MessageListener listener) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "71022")) {
            $ipChange.ipc$dispatch("71022", new Object[]{this, owner, type, listener});
            return;
        }
        runOnMainThread(() -> removeSubscriber(owner, type, listener));
    }

    private void removeSubscriber(Object owner, String type, MessageListener subscriber) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70947")) {
            $ipChange.ipc$dispatch("70947", new Object[]{this, owner, type, subscriber});
            return;
        }
        if (bus() != null) {
            bus().removeSubscriber(owner, type, new BusListener(subscriber));
            return;
        }
        Map<String, CopyOnWriteArrayList<MessageListener>> subscribeMap = subscribers.get(owner);
        if (subscribeMap == null) {
            return;
        }
        CopyOnWriteArrayList<MessageListener> subscriberList = subscribeMap.get(type);
        if (subscriberList == null) {
            return;
        }

        // Removes only the first equal entry; a missing listener is a no-op, and the emptied list
        // and owner map stay in place.
        subscriberList.remove(subscriber);
    }

    public void clearSubscribers(Object owner, String type) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "71031")) {
            $ipChange.ipc$dispatch("71031", new Object[]{this, owner, type});
            return;
        }
        runOnMainThread(() -> clearSubscriberList(owner, type));
    }

    private void clearSubscriberList(Object owner, String type) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70954")) {
            $ipChange.ipc$dispatch("70954", new Object[]{this, owner, type});
            return;
        }
        if (bus() != null) {
            bus().removeSubscribers(owner, type);
            return;
        }
        Map<String, CopyOnWriteArrayList<MessageListener>> subscribeMap = subscribers.get(owner);
        if (subscribeMap == null) {
            return;
        }
        CopyOnWriteArrayList<MessageListener> subscriberList = subscribeMap.get(type);
        if (subscriberList == null) {
            return;
        }

        // Empties the list but keeps the type and owner entries; removeOwner drops them entirely.
        subscriberList.clear();
    }

    @Override
    public void removeListener(String type, MessageListener listener) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "71026")) {
            $ipChange.ipc$dispatch("71026", new Object[]{this, type, listener});
            return;
        }
        unsubscribe(engine, type, listener);
    }

    @Override
    public void clear() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70891")) {
            $ipChange.ipc$dispatch("70891", new Object[]{this});
            return;
        }
        // Runs at once on the caller's thread, not posted, so a subscribe posted earlier from
        // another thread can still add a listener after this clear.
        subscribers.clear();
        if (bus() != null) {
            bus().clear();
        }
    }

    public void removeOwner(Object owner) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70900")) {
            $ipChange.ipc$dispatch("70900", new Object[]{this, owner});
            return;
        }
        // Drops every type for this owner at once, also on the caller's thread, with the same
        // ordering caveat as clear.
        subscribers.remove(owner);
        if (bus() != null) {
            bus().removeOwner(owner);
        }
    }

    /**
     * The page's j bus (getMessageCenter), which carries this center's subscribers too; null for
     * a center without a page.
     */
    private me.ele.android.lmagex.j.MessageCenter bus() {
        return engine == null ? null : engine.getMessageCenter();
    }

    /**
     * Copies name, data and the given scope; a callback is wrapped in BusListener so a reply sent
     * on the j side reaches this package's listener.
     */
    static me.ele.android.lmagex.j.Message2 toBus(Message2 message, String scope) {
        MessageListener callback = message.getCallback();
        return new me.ele.android.lmagex.j.Message2(message.getName(), scope, message.getData(),
                callback == null ? null : new BusListener(callback));
    }

    /**
     * A listener of this package as the j bus sees it. Equal to another wrapping the same
     * listener, so unsubscribing finds it.
     */
    static final class BusListener implements me.ele.android.lmagex.j.MessageListener {
        private final MessageListener target;

        BusListener(MessageListener target) {
            this.target = target;
        }

        @Override
        public void onMessage(PageContext2 page, me.ele.android.lmagex.j.Message2 message) {
            me.ele.android.lmagex.j.MessageListener reply = message.getCallback();
            // A j reply callback is wrapped so an answer from this package's listener is turned
            // back into a j message, keeping the answer's own scope.
            Message2 converted = new Message2(message.getType(), message.getScope(), message.getPayload(),
                    reply == null ? null : (replyPage, answer) -> reply.onMessage(replyPage, toBus(answer, answer.getScope())));
            // setPage returns the message, so the page of the incoming j message is set on the
            // converted one before delivery.
            target.onMessage(page, converted.setPage(message.getPage()));
        }

        @Override
        public boolean equals(Object other) {
            // Identity of the wrapped listener, not equals, decides equality; two wrappers of the
            // same listener match, while two listeners that are equal but distinct objects do not.
            return other instanceof BusListener && ((BusListener) other).target == target;
        }

        @Override
        public int hashCode() {
            // Identity hash matches the identity test in equals, so hashed lookups find an equal
            // wrapper.
            return System.identityHashCode(target);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70902")) {
            $ipChange.ipc$dispatch("70902", new Object[]{this, runnable});
            return;
        }
        // On the main thread the runnable runs inline before this returns; from any other thread
        // it runs later, so callers must not expect its effect on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
