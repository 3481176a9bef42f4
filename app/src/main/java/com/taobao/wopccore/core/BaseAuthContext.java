package com.taobao.wopccore.core;

import com.taobao.wopccore.common.ApiType;

/**
 * One call to be checked against an app's licenses: which app makes it, from where, and what the
 * check found out along the way.
 */
public abstract class BaseAuthContext {
    /** The kind of call, set by the detector factory. */
    public ApiType apiType;
    /** The license the call needs, as the detector names it. */
    public String license;
    /** Whether the app is an official one, which skips user consent. */
    public boolean officialApp;
    /** Whether the user has to consent before the call goes on. */
    public boolean needAuth;

    public abstract String getDomain();

    public abstract String getAppKey();

    public abstract String getUrl();
}
