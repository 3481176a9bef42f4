/*
 * Keeps one process-wide map from presenter token to checkout page, so code that holds only a
 * token, such as a route request, can find the live page. Pages are stored through weak
 * references, so a lookup returns null once a page has been collected, as it does for an empty or
 * unknown token.
 */
package me.ele.echeckout.ultronage.biz.registry;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.router.RouteRequest;

public class ComponentRegistry {

    // Pages keyed by token, held weakly so the registry does not keep them alive.
    private final Map<String, WeakReference<CheckoutPage>> components = new HashMap<>();

    private ComponentRegistry() {

    }

    public static ComponentRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public void register(@NonNull AlscUltronBasePresenter component) {
        // If a token is already present, the first registration is kept and later presenters with
        // the same token are ignored, even when the stored reference has been cleared; unregister
        // must run first to replace it.
        if (!components.containsKey(component.getToken())) {
            components.put(component.getToken(), new WeakReference<>(component));
        }
    }

    public void unregister(@NonNull AlscUltronBasePresenter component) {
        // Removes by token alone, so unregistering any presenter with a matching token drops the
        // stored entry.
        components.remove(component.getToken());
    }

    @Nullable
    public CheckoutPage getComponent(String token) {
        CheckoutPage val = null;
        if (!TextUtils.isEmpty(token) && components.containsKey(token)) {
            WeakReference<CheckoutPage> reference = components.get(token);
            if (reference != null) {
                val = reference.get();
            }
        }
        return val;
    }

    @Nullable
    public CheckoutPage getComponentByParams(RouteRequest request) {
        // The token is read from the "dynamicNativeExtraParams" route parameter; a missing value
        // fails the isEmpty check in getComponent and yields null.
        return request != null ? getComponent(request.getString("dynamicNativeExtraParams")) : null;
    }

    /**
     * Singleton pattern.
     */
    private static class Holder {
        /**
         * The nested holder class delays creating the instance until getInstance first touches it,
         * and JVM class initialization creates it only once.
         */
        private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    }
}
