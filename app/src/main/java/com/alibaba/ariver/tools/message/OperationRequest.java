/*
 * Wraps a tool operation of a given message type with the current device id, the current app id
 * and a JSON payload, and keeps a small recycled pool of instances. Callers take an instance from
 * obtain, serialize it with toJSON or toJSONString, and hand it back with recycle. The pool is a
 * static singly linked free list chained through the next field and guarded by one lock.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;

public class OperationRequest extends BaseRequest {

    private String deviceId;

    private String appId;

    private JSONObject data;

    /**
     * Device id and app id are read from the shared manager at construction time, not at
     * serialization time.
     */
    public OperationRequest(MessageType messageType, JSONObject data) {
        super(messageType);

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        this.deviceId = rvToolsManager.getContext().getDeviceId();
        this.appId = rvToolsManager.getCurrentAppId();

        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("messageType", getMessageType());
        json.put("deviceId", deviceId);
        json.put("appId", appId);
        json.put("data", data);

        return json;
    }

    public String toJSONString() {
        return toJSON().toJSONString();
    }

    /**
     * Clears every field before pooling, so an instance must not be used after this call; if the
     * pool already holds MAX_POOL_SIZE entries the instance is not kept.
     */
    public void recycle() {
        messageType = null;

        deviceId = null;
        appId = null;
        data = null;

        synchronized (sPoolSync) {
            if  (sPoolSize < MAX_POOL_SIZE) {
                this.next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * Links pooled instances together; it is null for any instance handed out by obtain.
     */
    OperationRequest next;

    private static OperationRequest sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 25;

    /**
     * Pops the head of the free list when one exists, otherwise constructs a fresh instance; with
     * 25 pooled entries, 25 obtain calls reuse them and the 26th allocates.
     */
    public static OperationRequest obtain(MessageType messageType, JSONObject data){
        synchronized (sPoolSync) {
            if (sPool != null) {
                RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
                OperationRequest m = sPool;
                sPool = m.next;
                m.next = null;

                // A reused instance is refilled with the same values the constructor would set, so
                // it matches a new one.
                m.messageType = messageType;
                m.deviceId = rvToolsManager.getContext().getDeviceId();
                m.appId = rvToolsManager.getCurrentAppId();
                m.data = data;
                sPoolSize--;
                return m;
            }
        }
        return new OperationRequest(messageType, data);
    }
}
