// Stand-in for the mini-program container's bridge API: one call of a bridge method. The container's
// runtime implements it and hands the result back to the calling script; T is the kind of result the
// method gives.
package com.taobao.windmill.module.base;

import android.content.Context;

import java.util.Map;

public abstract class JSInvokeContext<T> {

    /** The calling app's environment ("appId" and the like), set by the runtime. */
    public Map<String, Object> mEnvInfo;

    /** The page's context. */
    public abstract Context getContext();

    /** Whether the page runs in the newer mini-app engine. */
    public abstract boolean isAriverMode();

    public abstract void success();

    public abstract void success(Object result);

    public abstract void failed(Object result);

    public abstract void failed(Status status, Object result);
}
