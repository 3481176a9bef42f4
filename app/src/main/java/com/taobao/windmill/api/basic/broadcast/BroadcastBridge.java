/*
 * Connects JavaScript calls to MessageChannel objects kept in a map keyed by an integer instance
 * id. createChannel builds and registers one channel per id, replies with success and then
 * attaches a callback that forwards every message the channel delivers to that same invoke
 * context. onMessage moves that callback to a later invocation's context. postMessage looks up the
 * channel for an id, hands it the message and reports the elapsed time to an optional record
 * service. close removes the channel from the map and closes it, so an id must be created before
 * it can be posted to or closed.
 */
package com.taobao.windmill.api.basic.broadcast;

import android.os.SystemClock;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLRecordMsgService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BroadcastBridge extends JSBridge {
    // js数据key
    private static final String CHANNEL_MESSAGE = "message";
    private static final String CHANNEL_KEY = "name";
    private static final String CHANNEL_INSTANCE_ID = "instanceId";
    // 返回数据
    private static final String KEY_RESULT = "result";
    private static final String KEY_MESSAGE = "message";

    /**
     * One channel per instance id; createChannel refuses an id that is already present, and close
     * frees the id for reuse.
     */
    private Map<Integer, MessageChannel> messageTokenChannels = new HashMap<Integer, MessageChannel>();

    /**
     * Builds the two-key reply sent back to JavaScript; for example generateMsg("0", o) yields
     * {result: "0", message: o}.
     */
    private Map<String, Object> generateMsg(String result, Object message) {
        Map<String, Object> data = new HashMap<String, Object>(2);
        data.put(KEY_RESULT, result);
        data.put(KEY_MESSAGE, message);
        return data;
    }

    /**
     * 初始化channel
     */
    @JSBridgeMethod
    public void createChannel(Map<String, Object> _params, final JSInvokeContext jsInvokeContext) {
        // Both the channel name and the instance id must be supplied, otherwise the call fails
        // with an argument error and nothing is registered.
        if (_params.containsKey(CHANNEL_KEY) && _params.containsKey(CHANNEL_INSTANCE_ID)) {
            JSONObject params = new JSONObject(_params);
            // Only creation locks on this bridge, so the duplicate check and the insert below
            // happen as one step.
            synchronized (this) {
                if (null == messageTokenChannels) {
                    messageTokenChannels = new HashMap<Integer, MessageChannel>();
                }
                final String channelName = params.optString(CHANNEL_KEY);
                // optInt returns 0 when the value cannot be read as an int, so a non-numeric id is
                // treated as channel 0.
                final int instanceId = params.optInt(CHANNEL_INSTANCE_ID);
                // A duplicate id fails and keeps the existing channel and its callback untouched.
                if (null != messageTokenChannels.get(instanceId)) {
                    jsInvokeContext.failed(generateMsg("-1"," channel error token has been used"));
                    return;
                }
                MessageChannel messageChannel = new MessageChannel(jsInvokeContext.getContext(),channelName, null);
                messageTokenChannels.put(instanceId, messageChannel);
                // Success is reported before the callback is attached; afterwards each incoming
                // message is reported through this same context with result "0".
                jsInvokeContext.success(generateMsg("0"," channel create success"));
                _onMessage_(instanceId, jsInvokeContext);
            }
        } else {
            jsInvokeContext.failed(generateMsg("createChannel error:"," channel args error"));
        }
    }

    /**
     * 监听数据变化
     */
    @JSBridgeMethod
    public void onMessage(Map<String, Object> _params, final JSInvokeContext jsInvokeContext) {
        if (!_params.containsKey(CHANNEL_INSTANCE_ID)) {
            jsInvokeContext.failed(generateMsg("-1:"," channel id is null"));
            return;
        }
        JSONObject params = new JSONObject(_params);
        final int instanceId = params.optInt(CHANNEL_INSTANCE_ID);
        // Replaces the channel's callback, so later messages go to this invocation's context
        // instead of the earlier one; an unknown id fails.
        _onMessage_(instanceId, jsInvokeContext);
    }

    /**
     * 消息转发操作
     */
    @JSBridgeMethod
    public void postMessage(Map<String, Object> _params, final JSInvokeContext jsInvokeContext) {
        if (null == messageTokenChannels) {
            jsInvokeContext.failed(generateMsg("-1:"," message queue is null"));
            return;
        }

        if (!_params.containsKey(CHANNEL_INSTANCE_ID)) {
            jsInvokeContext.failed(generateMsg("-1:"," channel id is null"));
            return;
        }

        // Uptime is taken before the lookup, so the recorded cost covers the lookup, the post and
        // the success reply.
        long current = SystemClock.uptimeMillis();
        //业务逻辑
        JSONObject params = new JSONObject(_params);
        int instanceId = params.optInt(CHANNEL_INSTANCE_ID);
        Object message = params.opt(CHANNEL_MESSAGE);
        MessageChannel messageChannel = messageTokenChannels.get(instanceId);
        if (null == messageChannel) {
            if (null != jsInvokeContext) {
                jsInvokeContext.failed(generateMsg("-1"," channel token not exist"));
            }
            return;
        }
        // The message is whatever JSON value was sent under "message", possibly null when absent.
        messageChannel.postMessage(message);
        if (null != jsInvokeContext) {
            jsInvokeContext.success(generateMsg("0"," post message success"));
        }
        IWMLRecordMsgService iTLogger = WMLServiceManager.getService(IWMLRecordMsgService.class);
        if (null != iTLogger) {
            // Reports the start time and the duration in milliseconds; nothing is recorded if no
            // record service is registered.
            iTLogger.recordMessageCost(jsInvokeContext.getContext(),current,SystemClock.uptimeMillis()-current);
        }
    }

    /**
     * 关闭通道
     */
    @JSBridgeMethod
    public void close(Map<String, Object> _params, final JSInvokeContext jsInvokeContext) {
        if (!_params.containsKey(CHANNEL_INSTANCE_ID)) {
            if (null != jsInvokeContext) {
                jsInvokeContext.failed(generateMsg("-1"," post message args error"));
            }
            return;
        }
        JSONObject params = new JSONObject(_params);
        int token = params.optInt(CHANNEL_INSTANCE_ID);
        // remove returns null for an unknown id; in that case the map is unchanged and no reply of
        // either kind is sent.
        MessageChannel messageChannel = messageTokenChannels.remove(token);
        if (null != messageChannel) {
            messageChannel.close();
            if (null != jsInvokeContext) {
                jsInvokeContext.success(generateMsg("0"," close channel success"));
            }
        }
    }

    /**
     * 初始化回调
     */
    private void _onMessage_(int instanceId, final JSInvokeContext jsInvokeContext) {
        if (null == messageTokenChannels) {
            return;
        }
        MessageChannel messageChannel = messageTokenChannels.get(instanceId);
        if (null == messageChannel) {
            if (null != jsInvokeContext) {
                jsInvokeContext.failed(generateMsg("-1 ","channel token not exist"));
            }
            return;
        }
        // Any callback set earlier for this channel is replaced, so only the latest context
        // receives messages.
        messageChannel.setCallback(new MessageChannel.MessageCallback() {
            @Override
            public void onMessage(Object o) {
                jsInvokeContext.success(generateMsg("0",o));
            }
        });
    }
}
