package me.ele.component.webcontainer.util;

import android.content.Context;
import android.os.Handler;

/**
 * Sends messages to a callback on the main thread of the given context, in the order sent.
 */
public class MessageDispatcher extends Handler {

    public MessageDispatcher(Context context, Handler.Callback callback) {
        super(context.getMainLooper(), callback);
    }
}
