/*
 * Singleton registered as the CartService implementation, holding one session key with a single
 * callback plus a list of change listeners. clearCart notifies the callback and then every
 * listener, but it does not touch the key.
 */
package me.ele.order.utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.cart2.CartService;

@Singleton
@ImplementsModule(implementation = CartService.class)
public class OrderSessionManager implements CartService {

    private String sessionKey;
    private SessionCallback listener;
    private List<Listener> listeners = new ArrayList<>();

    public void setSession(String sessionKey, SessionCallback listener) {
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    /**
     * A key that does not match leaves the session alone. After a match, getCartSummary returns an
     * empty string, whereas it returned null before any setSession call.
     */
    public void clearSession(String sessionKey) {
        if (sessionKey != null && sessionKey.equals(this.sessionKey)) {
            this.sessionKey = "";
            if (listener != null) {
                listener = null;
            }
        }
    }

    public void addListener(Listener changeListener) {
        // Duplicates are kept, so a listener added twice is notified twice and needs two removals.
        listeners.add(changeListener);
    }

    public void removeListener(Listener changeListener) {
        listeners.remove(changeListener);
    }

    public static OrderSessionManager getInstance() {
        return BaseApplication.getInstance(OrderSessionManager.class);
    }

    @Override
    public String getCartSummary() {
        return sessionKey;
    }

    @Override
    public void clearCart() {
        if (listener != null) {
            listener.onCleared();
        }
        // A listener that adds or removes listeners inside onChanged changes the list during this
        // loop, and the loop then throws ConcurrentModificationException.
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    public interface SessionCallback {
        void onCleared();
    }

    public interface Listener {
        void onChanged();
    }

}
