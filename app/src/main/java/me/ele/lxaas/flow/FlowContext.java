/*
 * Carries one flow run's parameters, flow name, node name, result code and handled flag. The
 * public constructor leaves the names null and the code 0. The builder collects parameters and
 * fields and hands them to the private constructor.
 */
package me.ele.lxaas.flow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class FlowContext {
    /**
     * The error codes are consecutive negatives from -10000 to -9996, so none equals 0, the code a
     * context has when none is set.
     */
    public static final int CODE_FAIL = -10000;
    public static final int CODE_TIMEOUT = -9999;
    public static final int CODE_NO_SCENE = -9998;
    public static final int CODE_INVALID_FLOW = -9997;
    public static final int CODE_PARSE_ERROR = -9996;

    /**
     * 设定一个SDK内使用的domain
     */
    public static final String DOMAIN = "com.LXaaS.domain";


    /**
     * The reference is final, but the object stays mutable and is shared with whoever built it.
     */
    private final JSONObject params;

    private String flowName;

    private String nodeName;

    private int code;

    private boolean handled;

    public FlowContext(JSONObject params) {
        this.params = params;
    }

    private FlowContext(JSONObject params, String flowName, String nodeName, int code) {
        this(params);
        this.flowName = flowName;
        this.nodeName = nodeName;
        this.code = code;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getCode() {
        return code;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    public static FlowContextBuilder builder() {
        return new FlowContextBuilder();
    }

    public static class FlowContextBuilder {
        JSONObject params = new JSONObject();
        String flowName;
        private String nodeName;
        private int code;

        /**
         * Empty names and null values are dropped without notice.
         */
        public FlowContextBuilder putParam(String name, Object param) {
            if (!TextUtils.isEmpty(name) && param != null) {
                params.put(name, param);
            }
            return this;
        }

        /**
         * Replaces any value already under outName with a new one-entry object.
         * putNested("a","b","x") then putNested("a","c","y") leaves only {"c":"y"} under "a".
         */
        public FlowContextBuilder putNested(String outName, String name, String param) {
            if (!TextUtils.isEmpty(outName) && !TextUtils.isEmpty(name)
                && param != null) {
                JSONObject inner = new JSONObject();
                inner.put(name, param);
                params.put(outName, inner);
            }
            return this;
        }

        /**
         * Incoming entries overwrite keys of the same name already added. A null argument is
         * ignored.
         */
        public FlowContextBuilder putAllParams(JSONObject params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public FlowContextBuilder setFlowName(String flowName) {
            this.flowName = flowName;
            return this;
        }

        public FlowContextBuilder setNodeName(String nodeName) {
            this.nodeName = nodeName;
            return this;
        }

        public FlowContextBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        /**
         * Passes the builder's own params object, not a copy. Contexts built from one builder
         * share it, and later puts on the builder show up in them.
         */
        public FlowContext build() {
            return new FlowContext(params, flowName, nodeName, code);
        }
    }
}
