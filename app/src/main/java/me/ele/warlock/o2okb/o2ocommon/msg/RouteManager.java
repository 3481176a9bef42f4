/*
 * Process-wide publish/subscribe router. Subscribers are stored as weak Routes in lists keyed by
 * the message class name, optionally suffixed with "#identifier", or by "#identifier" alone. post
 * builds the same key from the message, and dispatch queues one main-looper Message per live
 * route, so callbacks run on the main thread. Sticky messages are also kept by class name and
 * replayed synchronously to new sticky subscribers before they are registered. unSubscribe
 * invalidates the stored Route, so deliveries still queued for it are dropped.
 */
package me.ele.warlock.o2okb.o2ocommon.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.warlock.o2okb.o2ocommon.InternalMessage;

/**
 * 路由管理类, 只负责分发
 */
public class RouteManager {

    /**
     * Created lazily by getInstance.
     */
    private static RouteManager instance;
    // 发送消息队列, 按订阅的消息msgClass按序排列合作, 发送的时候只找到相应的索引, 进行分发即可
    //所有订阅者以弱引用形式保存，UI组件可以正常释放内存。
    private ConcurrentHashMap<String, List<Route>> routesByName = new ConcurrentHashMap<String, List<Route>>();
    //sticky消息支持,数组中为sticky消息的queue.
    private ConcurrentHashMap<String, List<Object>> stickyEvents = new ConcurrentHashMap<String, List<Object>>();
    /**
     * Runs on the main looper. Message what 0 carries an InternalMessage holding the target Route
     * and payload, and that InternalMessage is recycled right after the invoke.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && (msg.obj instanceof InternalMessage)) {
                InternalMessage imsg = (InternalMessage) msg.obj;
                imsg.getRoute().invoke(imsg.getData());
                imsg.recycle();
            }
        }
    };

    private RouteManager() {}

    /**
     * 获得RouteManager的单例对象
     */
    public static RouteManager getInstance() {
        // The instance is checked before and after taking the class lock, so the lock is taken
        // only while no instance exists.
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }

        return instance;
    }

    /**
     * 添加新的订阅者
     *
     * @param msgClass  当前订阅的消息 msg类
     * @param route     当前订阅者信息
     */
    private boolean addRoute(Class<?> msgClass, String identifier, Route route) {
        boolean result = false;

        if (route != null) {
            String key;

            // Key examples: RouteMsgMerchantRequest with identifier "home" gives its full class
            // name plus "#home"; a null class with "home" gives "#home"; a null class with an
            // empty identifier registers nothing and returns false.
            if (msgClass != null) { //此时tag可能为null
                key = msgClass.getName();

                if (!TextUtils.isEmpty(identifier)) {
                    key += "#" + identifier;
                }
            } else {
                if (TextUtils.isEmpty(identifier)) {
                    return result;
                } else {
                    key = "#" + identifier;
                }
            }

            // Check-then-put runs under this lock so two first subscribers of a key share one
            // list. Duplicates are found through Route.equals, so the same callback under the same
            // key is stored once but the call still returns true.
            synchronized (this) {
                if (routesByName.containsKey(key)) {
                    List<Route> oneType = routesByName.get(key);
                    if (!oneType.contains(route)) {
                        oneType.add(route);
                    }
                } else {
                    //CopyOnWriteArrayList 避免并发异常
                    List<Route> oneType = new CopyOnWriteArrayList<Route>();
                    oneType.add(route);
                    routesByName.put(key, oneType);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * 添加订阅者
     * @param msgClass 订阅的消息类型
     * @param callback 订阅的回调
     * @return 是否订阅成功
     * @throws IllegalArgumentException 内部抛出的异常
     */
    public boolean subscribe(Class<?> msgClass, IRouteCallback callback)
            throws IllegalArgumentException {
        boolean result = false;
        if (msgClass != null && callback != null) {
            // Class-name key only: this subscriber receives post(msg) but not posts that carry an
            // identifier.
            result = addRoute(msgClass, null, new Route(callback));
        }
        return result;
    }

    /**
     * 添加订阅者
     * @param msgClass 订阅的消息类型
     * @param callback 订阅的回调
     * @param identifier 订阅的唯一key
     * @return 是否订阅成功
     * @throws IllegalArgumentException 内部抛出的异常
     */
    public boolean subscribe(Class<?> msgClass, String identifier,
                             IRouteCallback callback)
            throws IllegalArgumentException {
        boolean result = false;
        if (callback == null) {
            return result;
        }

        // A null msgClass is allowed here and subscribes to the "#identifier" key used by post
        // with onlyByTag true.
        result = addRoute(msgClass, identifier, new Route(callback));
        return result;
    }

    /**
     * 订阅粘性消息，如果指定订阅id的sticky事件队列中有消息，则将其全部发送给订阅者（按队列中的插入时间顺序）
     * @param msgClass 订阅的消息类型
     * @param callback 订阅的回调
     * @return 是否订阅成功
     * @throws IllegalArgumentException
     */
    public boolean subscribeForStickEvent(Class<?> msgClass, IRouteCallback callback)
            throws IllegalArgumentException {
        boolean result = false;
        if (callback == null) {
            return result;
        }

        return subscribeForStickEvent(msgClass, null, callback);
    }

    /**
     * 订阅粘性消息，如果指定订阅id的sticky事件队列中有消息，则将其全部发送给订阅者（按队列中的插入时间顺序）
     * @param msgClass   订阅的消息类型
     * @param identifier 订阅的唯一key
     * @param callback   订阅的回调
     * @return 是否订阅成功
     * @throws IllegalArgumentException
     */
    public boolean subscribeForStickEvent(Class<?> msgClass, String identifier,
                                          IRouteCallback callback)
            throws IllegalArgumentException {
        boolean result = false;
        if (callback == null) {
            return result;
        }
        Route route = new Route(callback);
        // Queued sticky messages are replayed on the calling thread before the route is
        // registered; the replay looks up by class name only, so the identifier does not filter
        // it.
        deliverStickyEvents(msgClass, route);
        result = addRoute(msgClass, identifier, route);
        return result;
    }


    /**
     * 移除订阅
     *
     * @param msgClass  订阅的消息类型
     * @param route     订阅事件路由
     */
    private void removeRoute(Class<?> msgClass, String identifier, Route route) {
        if (route != null) {
            String key;

            if (msgClass != null) { //此时tag可能为null
                key = msgClass.getName();

                if (!TextUtils.isEmpty(identifier)) {
                    key += "#" + identifier;
                }
            } else {
                if (TextUtils.isEmpty(identifier)) {
                    return;
                } else {
                    key = "#" + identifier;
                }
            }

            // The stored route is found by equals, that is, by the same callback object; it is
            // invalidated on removal, and the key is dropped once its list empties.
            synchronized (this) {
                if (routesByName.containsKey(key)) {
                    final List<Route> routes = routesByName.get(key);
                    int index = routes.indexOf(route);

                    if (index >= 0) {
                        final Route r = routes.remove(index);
                        if (r != null) {
                            r.invalidate();
                        }

                        if (routes.isEmpty()) {
                            routesByName.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除订阅
     * @param msgClass 订阅的消息类型
     * @param callback 订阅的回调
     */
    public void unSubscribe(Class<?> msgClass, IRouteCallback callback) {
        if (msgClass == null || callback == null) {
            return;
        }

        // A temporary Route is enough to find the stored one, because equality compares the
        // wrapped callbacks.
        removeRoute(msgClass, null, new Route(callback));
    }

    /**
     * 移除订阅
     * @param msgClass 订阅的消息类型
     * @param callback    订阅的回调
     * @param identifier 订阅的唯一key
     */
    public void unSubscribe(Class<?> msgClass, String identifier,
                            IRouteCallback callback) {
        if (callback == null) {
            return;
        }

        removeRoute(msgClass, identifier, new Route(callback));
    }

    /**
     * 发布消息(按指定的消息类型)
     *
     * @param msg 要发送的消息
     */
    public void post(Object msg) {
        if (msg != null) {
            // Reaches only subscribers keyed by the bare class name.
            dispatch(msg.getClass().getName(), msg);
        }
    }

    /**
     * 发布消息(按指定的消息类型)
     *
     * @param msg    要发送的消息
     * @param identifier 消息的标识符
     */
    public void post(Object msg, String identifier) {
        if (msg != null) {
            String key = msg.getClass().getName();
            // An empty identifier falls back to the bare class name, the same as post(msg).
            key = !TextUtils.isEmpty(identifier) ? key + "#"
                    + identifier : key;

            dispatch(key, msg);
        }
    }

    /**
     * 发布消息
     *
     * @param msg        要发送的消息
     * @param identifier   消息的标识符
     * @param onlyByTag true = 仅仅发送给有Tag响应的消息类; false = 同post(Object msg, String tag)
     */
    public void post(Object msg, String identifier, boolean onlyByTag) {
        if (msg != null) {
            if (!onlyByTag) {
                post(msg, identifier);
            } else if (!TextUtils.isEmpty(identifier)) {
                // Reaches only subscribers registered with a null class and this identifier,
                // whatever the message type; with an empty identifier nothing is sent.
                String keyName = "#" + identifier;
                dispatch(keyName, msg);
            }
        }
    }

    /**
     * 发送消息
     * @param keyName 消息索引
     * @param msg     消息实体
     */
    private void dispatch(final String keyName, Object msg) {
        final List<Route> routeList = routesByName.get(keyName);

        if (routeList != null) {
            // Each live route gets its own queued Message, so delivery happens later on the main
            // thread, in list order.
            for (Route route : routeList) {
                if (route.isInvokable()) {
                    InternalMessage m = InternalMessage.obtain(route, msg);
                    handler.sendMessage(Message.obtain(handler, 0, m));
                } else {
                    // Routes whose callback has been collected are pruned during the loop; removal
                    // mid-iteration works because the CopyOnWriteArrayList iterator reads a
                    // snapshot.
                    routeList.remove(route);
                }
            }
        }
    }

    /**
     * 发送粘性消息，指定id的sticky的事件队列中插入一个消息，
     * 对应id的所有订阅者都会收到这个消息（已订阅的都会收到，之后订阅的订阅者执行订阅时会收到队列中的消息）
     * @param msg 要发送的粘性消息
     */
    public void postStickyEvent(Object msg) {
        // add
        if (!stickyEvents.containsKey(msg.getClass().getName())) {
            // Sticky queues are keyed by class name only and grow with every sticky post until
            // they are cleared.
            List<Object> sticks = new ArrayList<Object>();
            sticks.add(msg);
            stickyEvents.put(msg.getClass().getName(), sticks);
        } else {
            List<Object> sticks = stickyEvents.get(msg.getClass().getName());
            sticks.add(msg);
        }
        // After it is stored, the message also goes to current subscribers keyed by the bare class
        // name.
        post(msg);
    }

    /**
     * 删除id的消息队列
     * @param msgClass 要删除的sticky消息类型
     */
    public void removeStickyEvent(Class<?> msgClass) {
        if (stickyEvents.containsKey(msgClass.getName())) {
            List<Object> sticks = stickyEvents.get(msgClass.getName());
            // Clears the queue but keeps its key, so later sticky posts append to the same list.
            sticks.clear();
        }
    }

    /**
     * 删除所有sticky消息
     */
    public void removeAllStickyEvent() {
        stickyEvents.clear();
    }

    /**
     * 向一个route发送队列中已有的sticky消息
     * @param msgClass sticky消息类型
     * @param route    订阅回调
     */
    private void deliverStickyEvents(Class<?> msgClass, Route route) {
        if (stickyEvents.containsKey(msgClass.getName())) {
            List<Object> sticks = stickyEvents.get(msgClass.getName());
            // Delivered in insertion order through Route.invoke, bypassing the handler, so they
            // arrive before the subscribe call returns.
            for (Object m : sticks) {
                route.invoke(m);
            }
        }
    }
}
