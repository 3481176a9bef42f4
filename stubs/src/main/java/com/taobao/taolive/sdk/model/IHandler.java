// Stand-in for the live SDK's handler callback (com.taobao.taolive.sdk.model.IHandler).
package com.taobao.taolive.sdk.model;

import android.os.Message;

/** Receives the messages of a WeakHandler. */
public interface IHandler {

    void handleMessage(Message msg);
}
