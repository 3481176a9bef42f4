package com.taobao.zcache;

import android.content.Context;

/**
 * What ZCache is started with: the app, its key and version, and the server environment.
 */
public class ZCacheParams {
    public Context context;
    public String appKey;
    public String appVersion;
    public int env;
}
