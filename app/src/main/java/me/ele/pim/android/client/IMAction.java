/*
 * Contract for code that reacts to one incoming message, given the shared SDK state.
 */
package me.ele.pim.android.client;

import me.ele.pim.android.client.message.IMMessage;

public interface IMAction {
    void doAction(IMState aClient, IMMessage aMessage);
}
