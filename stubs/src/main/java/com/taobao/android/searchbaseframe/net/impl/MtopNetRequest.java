// Stand-in for the search frame's gateway request (com.taobao.android.searchbaseframe.net.impl.MtopNetRequest), written from its callers.
package com.taobao.android.searchbaseframe.net.impl;

import com.taobao.android.searchbaseframe.net.NetRequest;

import java.util.Map;

/**
 * A call of a named api of the host's api gateway.
 */
public class MtopNetRequest extends NetRequest<MtopNetRequest.Api, Map<String, String>, MtopNetRequest.Option> {
    /** The api's name and version, and the alias that its requests are known by. */
    public static class Api {
        public final String api;
        public final String version;
        public final String alias;

        public Api(String api, String version, String alias) {
            this.api = api;
            this.version = version;
            this.alias = alias;
        }
    }

    public static class Option {
        public boolean needSession;
        public boolean needEcode;
    }
}
