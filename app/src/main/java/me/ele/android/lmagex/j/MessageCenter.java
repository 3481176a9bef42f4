/*
 * Routes messages to listeners by scope across a tree of pages, where each page owns one center.
 * dispatch stamps the sender page and then picks a path from the scope. Self notifies this
 * center's subscribers, local adds the child pages, global hands off to the service manager,
 * nested page fans out through PageRegistry, and any other scope goes to the root page's center.
 * Delivery runs on the main thread, except for on-writeback, which runs on the caller's thread.
 * One lock guards the subscriber map, and a small queue holds early messages until the page is
 * first usable.
 */
package me.ele.android.lmagex.j;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageRegistry;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * 页面消息的订阅与分发，按消息的传播范围投递给对应的订阅者。
 */
public class MessageCenter implements MessageBus {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, that method forwards its arguments
     * to this hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "MessageCenter";

    /**
     * Maps owner key to message id to listeners in subscription order. Empty inner maps and lists
     * are pruned on removal, so any key that is present has at least one listener.
     */
    private final Map<Object, Map<String, CopyOnWriteArrayList<MessageListener>>> subscribers = new ConcurrentHashMap<>();
    private PageContext2 owner;
    /**
     * Holds messages sent while the owner's template is ready but not yet first usable; the
     * on-first-usable listener replays them and then empties the queue.
     */
    private final List<Message2> pendingMessages = new CopyOnWriteArrayList<>();
    /**
     * Makes the check-then-create and check-then-prune steps on the nested maps atomic, since the
     * concurrent collections alone don't cover those compound steps.
     */
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so posted deliveries run on the main thread in the order they were
     * posted.
     */
    private Handler mainHandler;

    /**
     * Leaves owner null, so this instance belongs to no page; AppMessageCenter is built through
     * this constructor.
     */
    MessageCenter() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public MessageCenter(PageContext2 page) {
        owner = page;
        mainHandler = new Handler(Looper.getMainLooper());
        // Listens on the host page's center when there is one, otherwise on the root page's, or on
        // this center when this page is its own root. owner must be set first because findRootPage
        // reads it, and a null root page would fail at getDataLoader.
        PageContext2 rootPage = findRootPage();
        MessageCenter _messageCenter = rootPage == page ? this : rootPage.getDataLoader();
        // 页面首次可用后取消该订阅，并补发此前暂存的消息
        MessageListener onFirstUsableListener = new MessageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMessage(PageContext2 page1, Message2 message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "76738")) {
                    change.ipc$dispatch("76738", new Object[]{this, page1, message});
                } else {
                    _messageCenter.unsubscribe("on-first-usable", this);
                    if (pendingMessages.isEmpty()) {
                        return;
                    }
                    // Each queued message goes back through dispatch, so it is stamped and routed
                    // by scope as if it were sent now.
                    for (Message2 message1 : MessageCenter.this.pendingMessages) {
                        MessageCenter.this.dispatch(message1);
                    }
                    pendingMessages.clear();
                }
            }
        };
        // Registered under the chosen center's owner key, so only an on-first-usable message that
        // reaches that center's subscribers triggers the replay.
        _messageCenter.subscribe("on-first-usable", onFirstUsableListener);
    }

    /**
     * Returns the owner's host page when one is set, otherwise its root page; either may be the
     * owner itself.
     */
    private PageContext2 findRootPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76674")) {
            return (PageContext2) change.ipc$dispatch("76674", new Object[]{this});
        } else {
            PageContext2 rootPage = owner.getHostPage();
            if (rootPage != null) {
                return rootPage;
            }
            return owner.getRootPage();
        }
    }

    @Override
    public final void dispatch(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76697")) {
            change.ipc$dispatch("76697", new Object[]{this, message});
        } else {
            // Queues only these five types, and only when debug is enabled on a page whose
            // template is ready but not first usable; every other message is routed at once.
            if (LMagexInitializer.isDebugEnabled() && owner != null && owner.isTemplateReady() && !owner.isFirstUsable() && (TextUtils.equals(message.getType(), "on-tab-changed") ||
                    TextUtils.equals(message.getType(), "on-tab-scrolling") ||
                    TextUtils.equals(message.getType(), "on-page-scroll") ||
                    TextUtils.equals(message.getType(), "on-page-render-finish-once") ||
                    TextUtils.equals(message.getType(), "on-page-render-finish"))) {
                pendingMessages.add(message);
            } else {
                // Stamps the dispatching center's owner before routing; forwarding the message to
                // other centers does not stamp it again.
                message.setPage(owner);
                if (TextUtils.equals(message.getScope(), Message2.SCOPE_GLOBAL)) {
                    dispatchGlobal(message);
                } else if (TextUtils.equals(message.getScope(), Message2.SCOPE_SELF)) {
                    dispatchSelf(message);
                } else if (TextUtils.equals(message.getScope(), Message2.SCOPE_LOCAL)) {
                    dispatchLocal(message);
                } else if (TextUtils.equals(message.getScope(), Message2.SCOPE_NESTED_PAGE)) {
                    dispatchNested(message);
                } else {
                    // Page scope, location scope, unknown scopes and a null scope all land here,
                    // because TextUtils.equals matches null only to null.
                    dispatchToRootPage(message);
                }
            }
        }
    }

    void dispatchGlobal(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76705")) {
            change.ipc$dispatch("76705", new Object[]{this, message});
        } else {
            // Global scope leaves the page tree and goes to the service manager.
            LMagexInitializer.getServiceManager().dispatch(message);
        }
    }

    void dispatchNested(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76712")) {
            change.ipc$dispatch("76712", new Object[]{this, message});
        } else {
            // Each listed page forwards through its own root-page path, so preload-capable pages
            // keep the message while the others pass it to their root.
            for (PageContext2 page : PageRegistry.getPages(owner)) {
                page.getDataLoader().dispatchToRootPage(message);
            }
        }
    }

    void dispatchToRootPage(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76716")) {
            change.ipc$dispatch("76716", new Object[]{this, message});
        } else {
            // A preload-capable owner keeps the message in its own subtree; otherwise delivery
            // restarts at the root page's center as a local dispatch.
            if (owner.isPreloadSupported()) {
                dispatchLocal(message);
            } else {
                owner.getRootPage().getDataLoader().dispatchLocal(message);
            }
        }
    }

    void dispatchLocal(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76709")) {
            change.ipc$dispatch("76709", new Object[]{this, message});
        } else {
            // Own subscribers are notified before the children. Off the main thread both steps are
            // posted, and the handler keeps that order.
            dispatchSelf(message);

            Runnable runnable = () -> {
                dispatchLocalToPages(message);
            };
            // on-writeback runs the whole subtree synchronously on the caller's thread; any other
            // type is delivered on the main thread.
            if (TextUtils.equals(message.getType(), "on-writeback")) {
                runnable.run();
            } else {
                runOnMain(runnable);
            }
        }
    }

    private void dispatchLocalToPages(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76678")) {
            change.ipc$dispatch("76678", new Object[]{this, message});
        } else {
            for (PageContext2 child : owner.getChildPages()) {
                // Example: a local message skips a child that supports preload but reaches one
                // that doesn't, while global and nested-page messages reach every child. Each
                // child that is reached repeats this for its own children.
                if (TextUtils.equals(message.getScope(), Message2.SCOPE_GLOBAL)
                        || TextUtils.equals(message.getScope(), Message2.SCOPE_NESTED_PAGE)
                        || !child.isPreloadSupported()) {
                    child.getDataLoader().dispatchLocal(message);
                }
            }
        }
    }

    void dispatchSelf(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76719")) {
            change.ipc$dispatch("76719", new Object[]{this, message});
        } else {
            Runnable runnable = () -> {
                notifySubscribers(message);
            };
            if (TextUtils.equals(message.getType(), "on-writeback")) {
                runnable.run();
            } else {
                runOnMain(runnable);
            }
        }
    }

    /**
     * 事件消息的接收
     */
    private void notifySubscribers(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76685")) {
            change.ipc$dispatch("76685", new Object[]{this, message});
        } else {
            // Collects the matching listeners from every owner key under the lock and calls them
            // after the lock is released. A listener that subscribes or unsubscribes during
            // delivery therefore changes later messages, not this one.
            List<MessageListener> listeners = new ArrayList<>();
            String messageType = message.getType();
            synchronized (lock) {
                Iterator<Object> iterator = subscribers.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    Map<String, CopyOnWriteArrayList<MessageListener>> _subscribers = subscribers.get(key);
                    if (_subscribers == null) {
                        continue;
                    }
                    CopyOnWriteArrayList<MessageListener> list = _subscribers.get(messageType);
                    if (list != null) {
                        listeners.addAll(list);
                    }
                }
            }
            for (MessageListener listener : listeners) {
                try {
                    TraceUtil2.logEvent("OnMessage#" + message.getType() + "#" + listener.getClass().getName());
                    // The page passed is this center's owner, which differs from message.getPage()
                    // once the message has been forwarded from another center.
                    listener.onMessage(owner, message);
                    TraceUtil2.flushNow();
                } catch (Exception e) {
                    MagexLogger.logDebugThrowable(TAG, "subscribers handle message error " +
                            "messagetype is " + messageType, e);
                }
            }

        }
    }

    /**
     * 订阅
     */
    public void addSubscriber(Object key, String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76722")) {
            change.ipc$dispatch("76722", new Object[]{this, key, messageId, listener});
        } else {
            synchronized (lock) {
                // Creates the per-key map and the per-id list on first use; the same listener
                // added twice is kept twice and called twice.
                Map<String, CopyOnWriteArrayList<MessageListener>> _subscribers = subscribers.get(key);
                if (_subscribers == null) {
                    _subscribers = new ConcurrentHashMap<>();
                    subscribers.put(key, _subscribers);
                }
                CopyOnWriteArrayList<MessageListener> listeners = _subscribers.get(messageId);
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                    _subscribers.put(messageId, listeners);
                }
                listeners.add(listener);
            }
        }
    }

    @Override
    public void subscribe(String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76723")) {
            change.ipc$dispatch("76723", new Object[]{this, messageId, listener});
        } else {
            // Keys by owner, so removeOwner(owner) drops every subscription made through this
            // method.
            addSubscriber(owner, messageId, listener);
        }
    }

    /**
     * 取消订阅
     */
    public void removeSubscriber(Object key, String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76726")) {
            change.ipc$dispatch("76726", new Object[]{this, key, messageId, listener});
        } else {
            synchronized (lock) {
                Map<String, CopyOnWriteArrayList<MessageListener>> _subscribers = subscribers.get(key);
                if (_subscribers == null) {
                    return;
                }
                CopyOnWriteArrayList<MessageListener> listeners = _subscribers.get(messageId);
                if (listeners == null) {
                    return;
                }
                // Removes one occurrence of the listener, so a duplicate subscription stays
                // registered.
                listeners.remove(listener);
                // Prunes the empty list and then the empty key map, so notifySubscribers never
                // visits them.
                if (listeners.size() == 0) {
                    _subscribers.remove(messageId);
                }
                if (_subscribers.size() == 0) {
                    subscribers.remove(key);
                }
            }
        }
    }

    public void removeSubscribers(Object key, String messageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76729")) {
            change.ipc$dispatch("76729", new Object[]{this, key, messageId});
        } else {
            synchronized (lock) {
                Map<String, CopyOnWriteArrayList<MessageListener>> _subscribers = subscribers.get(key);
                if (_subscribers == null) {
                    return;
                }
                CopyOnWriteArrayList<MessageListener> listeners = _subscribers.get(messageId);
                if (listeners == null) {
                    return;
                }
                // Drops every listener for this id under this key, unlike removeSubscriber, which
                // drops one.
                listeners.clear();
                _subscribers.remove(messageId);
                if (_subscribers.size() == 0) {
                    subscribers.remove(key);
                }
            }
        }
    }

    @Override
    public void unsubscribe(String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76727")) {
            change.ipc$dispatch("76727", new Object[]{this, messageId, listener});
        } else {
            removeSubscriber(owner, messageId, listener);
        }
    }

    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76650")) {
            change.ipc$dispatch("76650", new Object[]{this});
        } else {
            synchronized (lock) {
                // Removes the subscriptions of every key, including the constructor's
                // on-first-usable listener when this center holds it.
                subscribers.clear();
            }
        }
    }

    public void removeOwner(Object owner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76657")) {
            change.ipc$dispatch("76657", new Object[]{this, owner});
        } else {
            synchronized (lock) {
                subscribers.remove(owner);
            }
        }
    }

    // ******************  helpers ********************** //

    private void runOnMain(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76667")) {
            change.ipc$dispatch("76667", new Object[]{this, runnable});
        } else {
            // On the main thread the runnable runs inline, so delivery finishes before dispatch
            // returns; otherwise it is posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }
}
