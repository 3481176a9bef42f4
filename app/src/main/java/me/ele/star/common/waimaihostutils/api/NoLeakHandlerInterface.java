package me.ele.star.common.waimaihostutils.api;

import android.os.Message;

/**
 * A host of a NoLeakHandler: it receives the handler's messages while it says it is still valid.
 */
public interface NoLeakHandlerInterface {

    boolean isValid();

    void handleMessage(Message msg);
}
