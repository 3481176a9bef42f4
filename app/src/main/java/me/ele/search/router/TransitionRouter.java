/*
 * Registry of search transitions keyed by the transition's runtime class, holding weakly
 * referenced checker callbacks and enter/exit listeners. attach asks the checker whether the
 * transition may proceed, stores it as pending and dispatches its router request without an
 * activity animation. The destination then takes it once through getCurrent. addTransition and
 * removeTransition notify the listener registered for that class with onEnter and onExit. Each
 * class holds one checker and one listener, and a new registration replaces the old one.
 */
package me.ele.search.router;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.service.search.SearchRegistry;

@Singleton
@ModuleRegistration(moduleClass = SearchRegistry.class)
public class TransitionRouter implements SearchRegistry {

    @Override
    public void registerListener(Class<? extends SearchTransition> type, TransitionCallback callback) {
        // Held weakly, so registering does not keep the callback alive. Once it is collected,
        // attach refuses the transition.
        checkers.put(type, new WeakReference<>(callback));
    }

    private ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionCallback>> checkers = new ArrayMap<>();

    @Override
    public void registerCallback(Class<? extends SearchTransition> type, TransitionListener listener) {
        observers.put(type, new WeakReference<>(listener));
    }

    private ArrayMap<Class<? extends SearchTransition>, WeakReference<TransitionListener>> observers = new ArrayMap<>();

    @Override
    public void addTransition(SearchTransition target) {
        // The lookup uses the exact runtime class, so a listener registered for a parent class is
        // not notified.
        WeakReference<TransitionListener> reference = observers.get(target.getClass());

        if (reference != null) {
            TransitionListener listener = reference.get();
            if (listener != null) {
                listener.onEnter();
            }
        }
    }

    @Override
    public void removeTransition(SearchTransition target) {

        WeakReference<TransitionListener> reference = observers.get(target.getClass());

        if (reference != null) {
            TransitionListener listener = reference.get();
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    private SearchTransition pendingTarget;

    @Override
    public void attach(final Activity activity, SearchTransition transition) {

        // Without a registered checker the transition is always routed
        boolean canHandle = true;
        WeakReference<TransitionCallback> reference = checkers.get(transition.getClass());
        if (reference != null) {
            TransitionCallback callback = reference.get();
            // A checker that was registered but has since been collected blocks the transition,
            // unlike a class with no checker at all.
            canHandle = callback != null && transition.canHandle(callback);
        }

        if (canHandle) {
            // Stored before dispatch so the opened screen can read it through getCurrent. A later
            // attach overwrites it.
            pendingTarget = transition;

            Request2 config = transition.getConfig();
            config.setCallback(new Request2.DispatchCallback() {
                @Override
                public void onDispatched() {
                    // Passing 0 for both animations suppresses the activity's enter and exit
                    // animations once the request is dispatched.
                    activity.overridePendingTransition(0, 0);
                }
            });

            config.toBuilder().dispatch();
        }
    }

    // Returns the pending transition once and clears it
    @Nullable
    @Override
    public SearchTransition getCurrent() {
        SearchTransition current = pendingTarget;
        pendingTarget = null;
        return current;
    }
}
