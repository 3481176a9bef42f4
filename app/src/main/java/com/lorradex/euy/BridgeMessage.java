/*
 * Immutable message made either by the Builder, which always marks it with state 1, or by create,
 * which carries only a callback ID and a caller-chosen state. isInvalid accepts only a state-1
 * message whose method name and params are both non-empty. The Builder's static getters are how
 * the private constructor reads the builder's fields.
 */
package com.lorradex.euy;

import android.text.TextUtils;

import com.lorradex.zs.VersionInfo;

/**
 * 桥接消息结构。
 * <p>
 * 通过 Builder 构建，包含方法名、参数、回调 ID、请求 ID 等字段。
 * {@link #isInvalid(BridgeMessage)} 用于校验必要字段。
 *
 * @see Builder
 */
@VersionInfo(value = {0, 1, 981, 108})
public final class BridgeMessage {
    public final String version;
    public final String type;
    public final String payload;
    public final String callbackId;
    public final String methodName;
    public final String requestId;
    public final String params;
    public final int state;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static BridgeMessage create(String callbackId, int state) {
        // Every other field is null here, so isInvalid reports such a message invalid whatever the
        // state, because its method name is empty.
        return new BridgeMessage(callbackId, state);
    }

    public static boolean isInvalid(BridgeMessage bridgeMessage) {
        // TextUtils.isEmpty counts both null and the empty string as empty; for example a state-1
        // message whose params are "" is invalid.
        return bridgeMessage == null || (bridgeMessage.state != 1 || TextUtils.isEmpty(bridgeMessage.methodName) || TextUtils.isEmpty(bridgeMessage.params));
    }

    private BridgeMessage(String callbackId, int state) {
        this.version = null;
        this.type = null;
        this.methodName = null;
        this.params = null;
        this.callbackId = callbackId;
        this.payload = null;
        this.state = state;
        this.requestId = null;
    }

    private BridgeMessage(Builder builder) {
        this.version = Builder.getExtra(builder);
        this.type = Builder.getVersion(builder);
        this.methodName = Builder.getType(builder);
        this.params = Builder.getMethodName(builder);
        this.callbackId = Builder.getParams(builder);
        this.payload = Builder.getCallbackId(builder);
        // Builder-made messages always get state 1, so their validity depends only on the string
        // fields taken from the builder.
        this.state = 1;
        this.requestId = Builder.getPayload(builder);
    }

    @Override
    public String toString() {
        // Payload, request ID and state are left out of this text.
        return "methodName: " + methodName + ", params: " + params + ", callbackId: " + callbackId + ", type: " + type + ", version: " + version + ", ";
    }

    @VersionInfo(value = {0, 1, 981, 741})
    public static final class Builder {
        public String methodName;
        public String callbackId;
        public String version;
        public String payload;
        public String params;
        public String type;
        public String extra;

        // Private so builders come only from newBuilder; each setter returns the same builder for
        // chaining, and fields never set stay null.
        private Builder() {
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setMethodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setCallbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public BridgeMessage build() {
            // Each call makes a new message from the builder's current values without changing the
            // builder, so one builder can produce several messages.
            return new BridgeMessage(this);
        }

        public static String getMethodName(Builder builder) {
            // These static accessors let the enclosing class read a builder's fields by passing
            // the builder in.
            return builder.methodName;
        }

        public static String getCallbackId(Builder builder) {
            return builder.callbackId;
        }

        public static String getVersion(Builder builder) {
            return builder.version;
        }

        public static String getPayload(Builder builder) {
            return builder.payload;
        }

        public static String getParams(Builder builder) {
            return builder.params;
        }

        public static String getType(Builder builder) {
            return builder.type;
        }

        public static String getExtra(Builder builder) {
            return builder.extra;
        }
    }
}
