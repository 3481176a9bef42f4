/*
 * A process-wide publish/subscribe router. Each callback is wrapped in a Route and filed under a
 * string key built from a class name, a "#tag", or both. A post derives the same kind of key from
 * the object's runtime class and tag, then queues one message per live route onto a main-thread
 * Handler, which runs the route there. Sticky events are also kept per class name, and a sticky
 * subscriber gets every stored event for its class on the calling thread before it is registered.
 */
package me.ele.warlock.o2ohome.o2ocommon.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.warlock.o2ohome.o2ocommon.InternalMessage;

public class RouteManager {
    /**
     * Created lazily by getInstance with double-checked locking; the private constructor is
     * reached only from there.
     */
    private static RouteManager sInstance = null;
    // key is the class name and/or "#tag", value is the subscribed routes
    private ConcurrentHashMap<String, List<Route>> mRouteMap = new ConcurrentHashMap<>();
    // sticky event map
    private ConcurrentHashMap<String, List<Object>> mStickyEvents = new ConcurrentHashMap<>();

    private RouteManager() {
    }

    public static RouteManager getInstance() {
        if (sInstance == null) {
            synchronized (RouteManager.class) {
                if (sInstance == null) {
                    sInstance = new RouteManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns false and registers nothing when route is null or when both clazz and tag are empty.
     * Class com.a.Order with tag "pay" gives key "com.a.Order#pay"; with no tag it gives
     * "com.a.Order"; a null class with tag "pay" gives "#pay". A route already in the list (by
     * equals) is not added again, yet true is still returned.
     */
    private boolean subscribe(Class<?> clazz, String tag, Route route) {
        if (route == null) {
            return false;
        }
        String key = null;
        if (clazz != null) {
            key = clazz.getName();
            if (!TextUtils.isEmpty(tag)) {
                key += ("#" + tag);
            }
        } else if (!TextUtils.isEmpty(tag)) {
            key = "#" + tag;
        } else {
            return false;
        }

        // The lock makes check-then-create of a key's list atomic, so two first subscribers cannot
        // each put a list and lose one.
        synchronized (this) {
            if (mRouteMap.containsKey(key)) {
                List<Route> list = mRouteMap.get(key);
                if (!list.contains(route)) {
                    list.add(route);
                }
            } else {
                List<Route> list = new CopyOnWriteArrayList<>();
                list.add(route);
                mRouteMap.put(key, list);
            }
        }
        return true;
    }

    /**
     * Requires a non-null class; the tagged overload with a null class subscribes to a bare tag.
     */
    public boolean subscribe(Class<?> cls, IRouteCallback routeCallback) {
        return !((cls == null) || (routeCallback == null)) && subscribe(cls, null,
                new Route(routeCallback));
    }

    public boolean subscribe(Class<?> cls, String tag, IRouteCallback routeCallback) {
        return !(routeCallback == null) && subscribe(cls, tag, new Route(routeCallback));
    }

    public boolean subscribeForStickEvent(Class<?> cls, IRouteCallback routeCallback) {
        return !(routeCallback == null) && subscribeForStickEvent(cls, null, routeCallback);
    }

    /**
     * Stored events are replayed before the route joins the map, directly through route.invoke on
     * the caller's thread rather than through the Handler; the tag has no effect on which sticky
     * events are replayed.
     */
    public boolean subscribeForStickEvent(Class<?> cls, String tag, IRouteCallback routeCallback) {
        if (routeCallback == null) {
            return false;
        }
        Route route = new Route(routeCallback);
        checkStickEventForRoute(cls, route);
        return subscribe(cls, tag, route);
    }

    /**
     * Builds the same key as subscribe, so only a subscription with the same class and tag can
     * match. The fresh Route is found with indexOf, which relies on Route's equals; the stored
     * Route is invalidated, and an emptied list drops its key.
     */
    private void unSubscribe(Class<?> cls, String tag, Route route) {
        if (route == null) {
            return;
        }
        String key = null;
        if (cls != null) {
            key = cls.getName();
            if (!TextUtils.isEmpty(tag)) {
                key += ("#" + tag);
            }
        } else if (!TextUtils.isEmpty(tag)) {
                key = "#" + tag;
        } else {
            return;
        }

        synchronized (this) {
            if (mRouteMap.containsKey(key)) {
                List<Route> list = mRouteMap.get(key);
                int index = list.indexOf(route);
                if (index >= 0) {
                    Route removedRoute = list.remove(index);
                    if (removedRoute != null) {
                        removedRoute.invalidate();
                    }
                    if (list.isEmpty()) {
                        mRouteMap.remove(key);
                    }
                }
            }
        }
    }

    public void unSubscribe(Class<?> cls, IRouteCallback routeCallback) {
        if (!((cls == null) || (routeCallback == null))) {
            unSubscribe(cls, null, new Route(routeCallback));
        }
    }

    public void unSubscribe(Class<?> cls, String tag, IRouteCallback routeCallback) {
        if (!(routeCallback == null)) {
            unSubscribe(cls, tag, new Route(routeCallback));
        }
    }

    public void post(Object data) {
        if (data != null) {
            post(data.getClass().getName(), data);
        }
    }

    public void post(Object data, String tag) {
        if (data != null) {
            String key = data.getClass().getName();
            if (!TextUtils.isEmpty(tag)) {
                key += ("#" + tag);
            }
            post(key, data);
        }
    }

    /**
     * 发送消息
     * @param object
     * @param tag
     * @param useValidTagOnly 仅当含有明确定义的tag才有效
     */
    public void post(Object object, String tag, boolean useValidTagOnly) {
        if (object != null) {
            // With useValidTagOnly false this acts like post(object, tag). With true the key is
            // "#" plus the tag, so only subscribers registered with a null class receive it, and
            // an empty tag posts nothing.
            if (!useValidTagOnly) {
                post(object, tag);
            } else {
                if (!TextUtils.isEmpty(tag)) {
                    post("#" + tag, object);
                }
            }
        }
    }
    /**
     * The CopyOnWriteArrayList is iterated over a snapshot, so removing non-invokable routes
     * inside the loop leaves the walk intact. Delivery is always asynchronous, even when posting
     * from the main thread.
     */
    private void post(String key, Object object) {
        List<Route> routes = mRouteMap.get(key);
        if (routes != null) {
            for (Route route : routes) {
                if (!route.isInvokable()) {
                    routes.remove(route);
                } else {
                    InternalMessage msg = InternalMessage.obtain(route, object);
                    mHandler.sendMessage(Message.obtain(mHandler, 0, msg));
                }
            }
        }
    }

    /**
     * Repeated posts of one class accumulate, and all of them are replayed to later sticky
     * subscribers. The event is also posted untagged to the current subscribers.
     */
    public void postStickyEvent(Object event) {
        if (!mStickyEvents.containsKey(event.getClass().getName())) {
            List<Object> list = new ArrayList<>();
            list.add(event);
            mStickyEvents.put(event.getClass().getName(), list);
        } else {
            mStickyEvents.get(event.getClass().getName()).add(event);
        }

        post(event);
    }

    /**
     * Empties the list but keeps its key.
     */
    public void removeStickyEvent(Class<?> cls) {
        if (mStickyEvents.containsKey(cls.getName())) {
            mStickyEvents.get(cls.getName()).clear();
        }
    }

    public void removeAllStickyEvent() {
        mStickyEvents.clear();
    }

    private void checkStickEventForRoute(Class<?> cls, Route route) {
        // sticky events are keyed by class name only
        if (cls != null && mStickyEvents.containsKey(cls.getName())) {
            List<Object> list = mStickyEvents.get(cls.getName());
            for (Object object : list) {
                route.invoke(object);
            }
        }
    }

    /**
     * Uses the main looper, so every delivery runs on the UI thread; each InternalMessage is
     * recycled after its route runs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj instanceof InternalMessage) {
                    InternalMessage data = (InternalMessage) msg.obj;
                    data.getRoute().invoke(data.getData());
                    data.recycle();
                }
            }
        }
    };
}
