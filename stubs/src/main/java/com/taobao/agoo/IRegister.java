// Stand-in for the push SDK's registration callback (com.taobao.agoo.IRegister).
package com.taobao.agoo;

/** Told the device token when registration succeeds, or why it failed. */
public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMessage);
}
