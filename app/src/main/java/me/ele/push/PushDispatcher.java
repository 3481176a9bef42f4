/*
 * Routes incoming push payloads to callbacks registered per message type. A raw JSON string is
 * parsed into a PushPayload, its content is converted to the class registered for that type, and
 * the callback receives a PushMessage. Every dispatch method returns true only when a callback
 * actually ran.
 */
package me.ele.push;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PushDispatcher {
    private Map<String, HandlerRegistration> handlers = new HashMap<>();

    /**
     * Keeps one registration per type, so registering the same type again replaces the earlier
     * callback.
     */
    public <T> void register(String type, Class<T> clazz, MessageHandler2<T> callback) {
        handlers.put(type, new HandlerRegistration<>(clazz, callback));
    }

    public boolean dispatch(PushPayload payload) {
        if (payload == null) {
            return false;
        }

        HandlerRegistration r = handlers.get(payload.type);
        if (r != null) {
            Gson gson = PushManager.getGson();
            // If the content is missing, fromJson yields null, and the isInstance check below then
            // rejects it.
            Object content = gson.fromJson(payload.content, r.type);
            if (r.type.isInstance(content)) {
                PushMessage message = new PushMessage(payload.id, payload.tpid, payload.type, content);
                message.setHandler(payload.handler);
                r.callback.handle(message);
                return true;
            }
        }

        return false;
    }

    public boolean dispatchJson(String json) {
        if (json == null) {
            return false;
        }

        try {
            final Gson gson = PushManager.getGson();
            PushPayload payload = gson.fromJson(json, PushPayload.class);
            return dispatch(payload);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The given ids override any id and tpid in the JSON. A null tpid fails when unboxed into the
     * payload's primitive field, and the catch turns that into false.
     */
    public boolean dispatchWithIds(Long msgId, Long tpid, String json){
        if (json == null) {
            return false;
        }

        try {
            final Gson gson = PushManager.getGson();
            PushPayload payload = gson.fromJson(json, PushPayload.class);
            payload.id = msgId;
            payload.tpid = tpid;
            return dispatch(payload);
        } catch (Exception e) {
            return false;
        }

    }
}
