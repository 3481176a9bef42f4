/*
 * Routes push payloads to handlers registered per message type. register keys a content class and
 * handler by type. dispatchJson and dispatchWithIds parse JSON into a PushPayload and pass it to
 * dispatch. dispatch deserializes the content into the registered class, wraps it in a PushMessage
 * with the channel, and calls the handler, returning false when the payload is null or its type is
 * unregistered.
 */
package me.ele.push;

import java.util.HashMap;
import java.util.Map;

public class MessageDispatcher {

    private Map<String, MethodMainData> handlers = new HashMap<>();

    /**
     * 注册消息处理函数
     *
     * @param type 消息类型
     * @param contentClass 消息内容
     * @param handler 处理函数
     * @param <T> 消息
     */
    public <T> void register(String type, Class<T> contentClass, ActionHandler<T> handler) {
        // Registering a type again replaces its earlier handler, since the map holds one entry per
        // type.
        handlers.put(type, new MethodMainData(contentClass, handler));
    }

    public boolean dispatch(PushPayload payload) {
        if (payload == null) {
            return false;
        }
        MethodMainData methodMainData = handlers.get(payload.type);
        if (methodMainData == null) {
            return false;
        }

        Object content = PushManager2.getGson().fromJson(payload.content, methodMainData.contentClass);
        // Gson returns null for null content, so this check also rejects payloads that carry no
        // content.
        if (!methodMainData.contentClass.isInstance(content)) {
            return false;
        }

        PushMessage message = new PushMessage(payload.messageId, payload.timestamp, payload.type, content);
        message.setChannel(payload.channel);
        methodMainData.handler.handle(message);
        return true;
    }

    public boolean dispatchJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            PushPayload payload = PushManager2.getGson().fromJson(json, PushPayload.class);
            return dispatch(payload);
        } catch (Exception exception) {
            return false;
        }
    }


    public boolean dispatchWithIds(Long pushId, Long sequence, String json) {
        if (json == null) {
            return false;
        }
        try {
            PushPayload payload = PushManager2.getGson().fromJson(json, PushPayload.class);
            // Caller-supplied ids overwrite any messageId and timestamp the JSON carried.
            payload.messageId = pushId;
            payload.timestamp = sequence;
            return dispatch(payload);
        } catch (Exception exception) {
            return false;
        }
    }
}
