/*
 * Declares a single callback for handing an IMMessage to a service.
 */
package me.ele.pim.android.client;

import me.ele.pim.android.client.message.IMMessage;

public interface IMService {

    void handMessage(IMMessage message);

}
