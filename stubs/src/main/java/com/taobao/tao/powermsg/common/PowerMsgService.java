// Stand-in for the live-message channel (com.taobao.tao.powermsg.common.PowerMsgService): only the members that
// the program calls. The channel's server is not here: dispatchers are kept, and every request is answered at
// once with CODE_NO_SERVICE.
package com.taobao.tao.powermsg.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PowerMsgService {
    /** The result code given to every callback: no channel server can be reached. */
    public static final int CODE_NO_SERVICE = -1;

    private static final Map<String, IPowerMsgDispatcher> DISPATCHERS = new ConcurrentHashMap<>();

    /** Keeps the dispatcher of this business code and type; returns 0. */
    public static int registerDispatcher(int bizCode, String type, IPowerMsgDispatcher dispatcher) {
        String key = bizCode + "|" + type;
        if (dispatcher == null) {
            DISPATCHERS.remove(key);
        } else {
            DISPATCHERS.put(key, dispatcher);
        }
        return 0;
    }

    /** Keeps the dispatcher of this business code for every type. */
    public static int registerDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
        return registerDispatcher(bizCode, null, dispatcher);
    }

    public static void setSubscribeMode(int bizCode, String type, int subscribeMode) {
    }

    public static void setMsgFetchMode(int bizCode, String type, int msgFetchMode) {
    }

    public static void subscribe(int bizCode, String type, String params, String userId, String meta,
                                 IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void subscribe(int bizCode, String type, String params, String userId,
                                 IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void subscribe(int bizCode, String type, String params,
                                 IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void unSubscribe(int bizCode, String type, String params, String userId, String meta,
                                   IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void unSubscribe(int bizCode, String type, String params, String userId,
                                   IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void countValue(int bizCode, String type, Map<String, Double> countValueMap, boolean needAck,
                                  IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void report(int bizCode, PowerMessage message, int errorCode) {
    }

    public static void sendRequest(int bizCode, String type, int resId, int reqType, int timeout,
                                   IPowerMsgCallback callback, Object... args) {
        fail(callback, args);
    }

    public static void pullMessages(int bizCode, String topic, int needPullNum, IPowerMsgCallback callback,
                                    Object... args) {
        fail(callback, args);
    }

    private static void fail(IPowerMsgCallback callback, Object... args) {
        if (callback != null) {
            callback.onResult(CODE_NO_SERVICE, null, args);
        }
    }
}
