// Stand-in for the search frame's network request (com.taobao.android.searchbaseframe.net.NetRequest), written from its callers.
package com.taobao.android.searchbaseframe.net;

/**
 * What to call, with which params and options.
 */
public class NetRequest<API, PARAMS, OPTIONS> {
    public API api;
    public PARAMS params;
    public OPTIONS options;
}
