package com.alipay.mobile.jsengine;

import android.content.Context;

/**
 * What a JS engine needs from its host: a context, config values, where the web view core library lives,
 * a log sink and a cross-process lock around library setup.
 */
public abstract class Delegate {

    public abstract Context getContext();

    public abstract String getConfig(String configName, String defaultValue);

    public abstract String getWebViewCoreSoPath();

    public abstract void unzipWebViewCoreSo();

    public abstract void log(LogData logData);

    /** Returns a lock handle, given back to {@link #releaseProcessLock(Object)}. */
    public abstract Object takeProcessLock(String tag);

    public abstract void releaseProcessLock(Object lockResult);
}
