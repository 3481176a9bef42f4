/*
 * Wraps a string map of request parameters, created by calling newBuilder, then setParams, then
 * build.
 */
package me.ele.pay.model;

import java.util.Map;

public class RequestParams2 {

    private Builder builder;

    private RequestParams2(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads the map through the kept builder, so setParams called on that builder after build
     * changes what this returns; null if setParams was never called.
     */
    public Map<String, String> getParams() {
        return builder.params;
    }


    public static class Builder {

        private Map<String, String> params;

        private Builder() {

        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestParams2 build() {
            return new RequestParams2(this);
        }
    }
}
