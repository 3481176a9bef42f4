/*
 * Wraps one string map built through a fluent builder. newBuilder creates an empty ParamsBuilder,
 * setParams or setHeaders stores a map reference, and build hands the builder itself to PayParams.
 * Each getter reads that map on every call. Because the builder is kept rather than its map, a
 * later set call on the same builder changes what an already built PayParams returns. With no set
 * call, both getters return null.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * 用来包装支付相关参数
 */

public class PayParams {
    private static transient IpChange $ipChange;

    private ParamsBuilder builder;

    private PayParams(ParamsBuilder builder) {
        this.builder = builder;
    }

    public static ParamsBuilder newBuilder() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "133106") ? (PayParams.ParamsBuilder) change.ipc$dispatch("133106", new Object[0]) : new ParamsBuilder();
    }

    public Map<String, String> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133086")) {
            return (Map) change.ipc$dispatch("133086", new Object[]{this});
        }

        // The stored reference is returned as is, so entries the caller changes through it also
        // show up through getHeaders.
        return builder.params;
    }

    /**
     * The same map as getParams: the pay SDK sends these entries as request headers.
     */
    public Map<String, String> getHeaders() {
        return builder.params;
    }

    public static class ParamsBuilder {
        private static transient IpChange $ipChange;
        /**
         * Null until a setter runs. Calling setParams and then setHeaders keeps only the headers
         * map; nothing is merged.
         */
        private Map<String, String> params;

        /**
         * Private, so instances come only from newBuilder.
         */
        private ParamsBuilder() {
        }

        public ParamsBuilder setParams(Map<String, String> params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133141")) {
                return (PayParams.ParamsBuilder) change.ipc$dispatch("133141", new Object[]{this, params});
            } else {
                this.params = params;
                return this;
            }
        }

        /**
         * Stores headers in the same map that setParams fills; a later call replaces it.
         */
        public ParamsBuilder setHeaders(Map<String, String> headers) {
            this.params = headers;
            return this;
        }

        public PayParams build() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "133129") ? (PayParams) change.ipc$dispatch("133129", new Object[]{this}) : new PayParams(this);
        }
    }
}
