package com.alibaba.triver.permission;

/**
 * The open-API access token under the name the mtop proxy uses; it is the same token as
 * {@link com.alibaba.ariver.jsapi.security.TBAccessToken}.
 */
public class TBAccessToken extends com.alibaba.ariver.jsapi.security.TBAccessToken {

    public TBAccessToken(String stored) {
        super(stored);
    }
}
