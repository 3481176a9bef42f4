/*
 * Callback that a MessageCenter calls for each matching message.
 */
package me.ele.android.lmagex.j;

import me.ele.android.lmagex.PageContext2;

public interface MessageListener {

    void onMessage(PageContext2 page, Message2 message);
}
