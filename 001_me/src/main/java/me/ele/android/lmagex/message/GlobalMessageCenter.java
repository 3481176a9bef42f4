/*
 * Message center where page and local dispatches widen into one global broadcast: its own
 * listeners get the message first, then each page listed by the initializer gets it through its
 * data manager's local dispatch.
 */
package me.ele.android.lmagex.message;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;

public class GlobalMessageCenter extends MessageCenter {
    @Override
    void dispatchGlobal(Message2 message) {
        // Listeners on this center receive the message before any page does.
        super.dispatchSelf(message);
        for (PageContext2 page : LMagexInitializer.getPages()) {
            page.getDataManager().dispatchLocal(message);
        }
    }

    @Override
    void dispatchPage(Message2 message) {
        // same as global when you are a GlobalMessageCenter
        dispatchGlobal(message);
    }

    @Override
    void dispatchLocal(Message2 message) {
        // same as global when you are a GlobalMessageCenter
        dispatchGlobal(message);
    }

    @Override
    public void subscribe(String type, MessageListener listener) {
        // Passes this center itself as the owner to the inherited three-argument overload.
        subscribe(this, type, listener);
    }

    @Override
    public void unsubscribe(String type, MessageListener listener) {
        unsubscribe(this, type, listener);
    }
}
