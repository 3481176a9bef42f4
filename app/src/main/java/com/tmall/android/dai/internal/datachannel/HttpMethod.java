package com.tmall.android.dai.internal.datachannel;

/**
 * HTTP method of an MTOP call of the data channel.
 */
public enum HttpMethod {
    GET,
    POST,
    HEAD,
    PATCH
}
