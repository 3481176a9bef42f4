package com.taobao.android.upp;

/**
 * Holds a scheme's Callback2, strongly or weakly; get() gives null once a weak one is gone.
 */
public interface IUppCallbackRef {

    UppProtocol.Callback2 get();
}
