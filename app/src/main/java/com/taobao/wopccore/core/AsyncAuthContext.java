package com.taobao.wopccore.core;

import android.content.Context;

/**
 * An auth context whose check ends later (after a prompt or a request); the outcome is handed to
 * callSuccess or callFailure.
 */
public abstract class AsyncAuthContext extends BaseAuthContext {

    /** Where a consent prompt can be shown. */
    public abstract Context getContext();

    public abstract void callSuccess(BaseAuthContext authContext);

    public abstract void callFailure(String errorCode, String errorMsg);
}
