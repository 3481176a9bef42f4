// Stand-in for the prefetch scheduler SDK's HTTP result holder (com.taobao.android.tschedule.cache.TScheduleHttpCache).
package com.taobao.android.tschedule.cache;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;

/** One prefetched document request and, once it came back, its response. */
public class TScheduleHttpCache {
    public String key;
    public String originRequestUrl;
    public Request request;
    public Response response;
    public Connection connection;
    public long cacheTime;
}
