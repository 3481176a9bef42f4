/*
 * Coordinates shop info transitions between activities, keyed by ShopInfoTransition class. A
 * source screen registers a PrepareCallback and a TransitionListener for a class; startTransition
 * prepares the transition with that callback and launches its intent, and a later
 * takeCurrentTransition call hands the stored transition out once. Both maps hold weak references,
 * so a callback or listener that has been collected is skipped.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

import me.ele.base.InstanceManager;

@Singleton
public class ShopInfoTransitionManager {

    /**
     * Keyed by exact runtime class; registering again for the same class replaces the earlier
     * entry.
     */
    private ArrayMap<Class<? extends ShopInfoTransition>, WeakReference<PrepareCallback>> preparers = new ArrayMap<>();
    private ArrayMap<Class<? extends ShopInfoTransition>, WeakReference<TransitionListener>> listeners = new ArrayMap<>();

    private ShopInfoTransition currentTransition;

    public static ShopInfoTransitionManager getInstance() {
        return (ShopInfoTransitionManager) InstanceManager.getInstance(ShopInfoTransitionManager.class);
    }

    public void registerPreparer(Class<? extends ShopInfoTransition> clazz, PrepareCallback callback) {
        preparers.put(clazz, new WeakReference<>(callback));
    }

    public void registerListener(Class<? extends ShopInfoTransition> clazz, TransitionListener listener) {
        listeners.put(clazz, new WeakReference<>(listener));
    }

    public void notifyStart(ShopInfoTransition transition) {
        // Looked up by the transition's runtime class, so it must equal the registered key
        // exactly.
        WeakReference<TransitionListener> reference = listeners.get(transition.getClass());
        if (reference != null) {
            TransitionListener listener = reference.get();
            if (listener != null) {
                listener.onTransitionStart();
            }
        }
    }

    public void notifyEnd(ShopInfoTransition transition) {
        WeakReference<TransitionListener> reference = listeners.get(transition.getClass());
        if (reference != null) {
            TransitionListener listener = reference.get();
            if (listener != null) {
                listener.onTransitionEnd();
            }
        }
    }

    /**
     * With no preparer registered the transition counts as ready; a registered preparer that has
     * been collected leaves it not ready. A ready transition is stored and its activity starts
     * with the window animation turned off by overridePendingTransition(0, 0); otherwise the
     * intent starts normally and nothing is stored.
     */
    public void startTransition(Activity activity, ShopInfoTransition transition) {
        boolean ready = false;
        WeakReference<PrepareCallback> reference = preparers.get(transition.getClass());
        if (reference != null) {
            PrepareCallback callback = reference.get();
            if (callback != null) {
                ready = transition.prepare(callback);
            }
        } else {
            ready = true;
        }
        if (ready) {
            currentTransition = transition;
            activity.startActivity(transition.getIntent());
            activity.overridePendingTransition(0, 0);
        } else {
            activity.startActivity(transition.getIntent());
        }
    }

    @Nullable
    ShopInfoTransition takeCurrentTransition() {
        ShopInfoTransition transition = currentTransition;
        currentTransition = null;
        return transition;
    }

    /**
     * Marker type with no methods; prepare acts only when the callback is a TransitionSource.
     */
    public interface PrepareCallback {

    }

    public interface TransitionListener {
        void onTransitionStart();

        void onTransitionEnd();
    }

    /**
     * Runs the wrapped interpolator backwards.
     */
    public static class ReverseInterpolator implements TimeInterpolator {

        private TimeInterpolator delegate;

        ReverseInterpolator(TimeInterpolator delegate) {
            this.delegate = delegate;
        }

        @Override
        public float getInterpolation(float input) {
            // Maps input to |input - 1|, so 0 becomes 1 and 1 becomes 0; e.g. 0.25 gives the
            // delegate's value at 0.75.
            return delegate.getInterpolation(Math.abs(input - 1f));
        }
    }
}
