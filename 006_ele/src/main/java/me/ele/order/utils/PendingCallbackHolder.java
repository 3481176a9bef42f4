/*
 * Singleton bound as the AccountService that holds at most one callback, tagged with a key, for
 * later use. setPending replaces any earlier pair. fire runs the callback without clearing it, and
 * clearPending drops it only when the caller passes the matching key.
 */
package me.ele.order.utils;

import javax.inject.Singleton;

import me.ele.AccountService;
import me.ele.BindsTo;
import me.ele.base.ServiceLocator;

@Singleton
@BindsTo(AccountService.class)
public class PendingCallbackHolder implements AccountService {

    private String key;
    private PendingCallback callback;

    public PendingCallbackHolder() {
    }

    public void setPending(String key, PendingCallback pending) {
        this.key = key;
        this.callback = pending;
    }

    public void clearPending(String key) {
        // A stale or null key leaves the stored callback in place. After a clear, the key becomes
        // "" rather than null.
        if (key != null && key.equals(this.key)) {
            this.key = "";
            this.callback = null;
        }
    }

    public static PendingCallbackHolder getInstance() {
        // Returns the instance held by ServiceLocator, not a new object.
        return (PendingCallbackHolder) ServiceLocator.getInstance(PendingCallbackHolder.class);
    }

    public String getKey() {
        return key;
    }

    public void fire() {
        if (callback != null) {
            callback.run();
        }
    }

    public interface PendingCallback {
        void run();
    }
}
