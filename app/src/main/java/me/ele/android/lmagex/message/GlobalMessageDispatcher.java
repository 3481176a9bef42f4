/*
 * Turns every message sent through this center, whatever the entry point, into a global broadcast:
 * its own subscribers run first, then each page context that LMagexManager lists gets the message
 * locally. Listeners subscribe against this instance itself.
 */
package me.ele.android.lmagex.message;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;

public class GlobalMessageDispatcher extends MessageCenter {

    @Override
    void dispatchGlobal(Message2 msg) {
        // handle it here first, then forward it to every page context
        super.dispatchSelf(msg);
        for (PageContext2 card : LMagexManager.getCards()) {
            card.getListener().dispatchLocal(msg);
        }
    }

    /**
     * Engine and local sends are not narrowed; both take the same global path.
     */
    @Override
    void dispatchToEngine(Message2 msg) {
        dispatchGlobal(msg);
    }

    @Override
    void dispatchLocal(Message2 msg) {
        dispatchGlobal(msg);
    }

    @Override
    public void addListener(String name, MessageListener listener) {
        subscribe(this, name, listener);
    }

    @Override
    public void removeListener(String name, MessageListener listener) {
        unsubscribe(this, name, listener);
    }
}
