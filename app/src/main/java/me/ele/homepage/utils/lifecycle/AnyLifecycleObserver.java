/*
 * Logs each lifecycle event an observer receives and then hands it on to the implementer. The
 * default onAnyEvent is bound to ON_ANY. It reads the owner's current state, logs the implementing
 * class's simple name with the event and that state, and then calls onLifecycleEvent, which
 * implementers supply.
 */
package me.ele.homepage.utils.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import me.ele.homepage.utils.Log;

public interface AnyLifecycleObserver extends LifecycleObserver {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    default void onAnyEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Lifecycle lifecycle = source.getLifecycle();
        Lifecycle.State currentState = lifecycle.getCurrentState();

        // If logging under the runtime class name throws, the same line is logged under a fixed
        // tag, so the forward to onLifecycleEvent below is still reached.
        try {
            Log.i(getClass().getSimpleName(), "[%s] changeState: %s, currentState: %s",
                    new Object[]{lifecycle.getClass().getSimpleName(), event, currentState});
        } catch (Throwable e) {
            Log.i("AnyLifecycleObserver", "[%s] changeState: %s, currentState: %s",
                    new Object[]{lifecycle.getClass().getSimpleName(), event, currentState});
        }
        onLifecycleEvent(source, event);
    }

    void onLifecycleEvent(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event);
}
