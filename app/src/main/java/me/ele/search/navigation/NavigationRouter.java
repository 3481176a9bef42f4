/*
 * Gates and opens search routes for SearchAnimation handlers, with a weakly held state listener
 * and animation callback registered per handler class. Lookups use the handler's exact runtime
 * class, so a listener registered for a parent class does not match a subclass. attachToActivity
 * decides whether to route, stores the handler as pending and opens its URI. getSearchHandler
 * hands that pending handler out once, then clears it.
 */
package me.ele.search.navigation;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.router.UriRequest;
import me.ele.service.search.SearchBarModule;

@Singleton
@ImplementsModule(implementation = SearchBarModule.class)
public class NavigationRouter implements SearchBarModule {

    /**
     * Set by attachToActivity and cleared by the next getSearchHandler call.
     */
    private SearchAnimation pendingRequest;

    /**
     * Weak references let listeners be collected; registering twice for one class replaces the
     * earlier entry.
     */
    private ArrayMap<Class<? extends SearchAnimation>, WeakReference<SearchStateListener>> validators =
            new ArrayMap<>();
    private ArrayMap<Class<? extends SearchAnimation>, WeakReference<AnimationCallback>> listeners = new ArrayMap<>();

    @Override
    public void addListener(Class<? extends SearchAnimation> requestClass, SearchStateListener listener) {
        validators.put(requestClass, new WeakReference<>(listener));
    }

    @Override
    public void addAnimationCallback(Class<? extends SearchAnimation> requestClass, AnimationCallback listener) {
        listeners.put(requestClass, new WeakReference<>(listener));
    }


    @Override
    public void attachHandler(SearchAnimation handler) {
        // Does nothing when no callback is registered for this class or it has been collected.
        WeakReference<AnimationCallback> callback = listeners.get(handler.getClass());
        if (callback != null) {
            AnimationCallback listener = callback.get();
            if (listener != null) {
                listener.onOpen();
            }
        }
    }

    @Override
    public void detachHandler(SearchAnimation handler) {
        WeakReference<AnimationCallback> callback = listeners.get(handler.getClass());
        if (callback != null) {
            AnimationCallback listener = callback.get();
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    public void attachToActivity(final Activity activity, SearchAnimation handler) {
        // The route opens when no listener is registered, stays closed when the registered
        // listener was collected, and otherwise follows filterEvent.
        boolean filter = true;
        WeakReference<SearchStateListener> listener = validators.get(handler.getClass());
        if (listener != null) {
            SearchStateListener validator = listener.get();
            if (validator != null) {
                filter = handler.filterEvent(validator);
            } else {
                filter = false;
            }
        }
        if (filter) {
            this.pendingRequest = handler;
            UriRequest request = handler.getParams();
            Router.open(RouteRequest.newBuilder(request.getContext(), request.getUri())
                    .setDispatchListener(new RouteRequest.DispatchListener() {
                        @Override
                        public void onDispatched() {
                            // Zero resource ids turn off the enter and exit animations for this
                            // transition.
                            activity.overridePendingTransition(0, 0);
                        }
                    }).build());
        }
    }

    @Nullable
    @Override
    public SearchAnimation getSearchHandler() {
        SearchAnimation request = this.pendingRequest;
        // Clearing makes a second call return null until another handler is attached.
        this.pendingRequest = null;
        return request;
    }
}
