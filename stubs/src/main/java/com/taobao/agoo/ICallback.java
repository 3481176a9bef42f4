// Stand-in for the push SDK's result callback (com.taobao.agoo.ICallback).
package com.taobao.agoo;

/** Told whether a push-account request (alias, bind) went through. */
public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
