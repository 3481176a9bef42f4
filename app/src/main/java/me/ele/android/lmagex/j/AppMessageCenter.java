/*
 * Acts as the app-wide message center, which has no owning page. Global delivery reaches this
 * center's own subscribers and then every card's data loader as a local dispatch. The root-page
 * and local paths are redirected to that same global path, and subscriptions are keyed by this
 * instance.
 */
package me.ele.android.lmagex.j;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;

public class AppMessageCenter extends MessageCenter {
    private static transient IpChange $ipChange;

    @Override
    void dispatchGlobal(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76681")) {
            change.ipc$dispatch("76681", new Object[]{this, message});
        } else {
            // Own subscribers are notified first; each card's center then notifies its own
            // subscribers and fans out to its child pages.
            super.dispatchSelf(message);
            for (PageContext2 pageContext : LMagexInitializer.getCards()) {
                pageContext.getDataLoader().dispatchLocal(message);
            }
        }
    }

    @Override
    void dispatchToRootPage(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76689")) {
            change.ipc$dispatch("76689", new Object[]{this, message});
        } else {
            // Local scope sent from this center goes global, so it also reaches every card.
            dispatchGlobal(message);
        }
    }

    @Override
    void dispatchLocal(Message2 message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76687")) {
            change.ipc$dispatch("76687", new Object[]{this, message});
        } else {
            dispatchGlobal(message);
        }
    }

    @Override
    public void subscribe(String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76692")) {
            change.ipc$dispatch("76692", new Object[]{this, messageId, listener});
        } else {
            // Keys by this center rather than by owner, because owner stays null here and a
            // ConcurrentHashMap cannot take a null key.
            addSubscriber(this, messageId, listener);
        }
    }

    @Override
    public void unsubscribe(String messageId, MessageListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76695")) {
            change.ipc$dispatch("76695", new Object[]{this, messageId, listener});
        } else {
            removeSubscriber(this, messageId, listener);
        }
    }
}
