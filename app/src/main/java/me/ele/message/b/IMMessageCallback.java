/*
 * Callback contract that delivers one IMMessage per call to its implementer.
 */
package me.ele.message.b;

import me.ele.message.adapter.IMMessage;

public interface IMMessageCallback {
    void onIMMessage(IMMessage message);
}
