/*
 * Routes search page transitions and keeps listeners per page class: an Observer2 decides whether
 * a page may open, and a LifecycleListener receives onShow and onHide. attachPresenter consults
 * the observer, stores the page as pending and opens its route without animation, and
 * getSearchPresenter hands the stored page out once. Listeners are held through WeakReferences, so
 * the dispatcher does not keep them alive.
 */
package me.ele.search.dispatch;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.search.SearchManager;

@Singleton
@ModuleRegistration(type = SearchManager.class)
public class TransitionDispatcher implements SearchManager {

    // 按页面类型保存的转场监听
    private ArrayMap<Class<? extends SearchTransition>, WeakReference<Observer2>> enterListeners = new ArrayMap<>();
    // 按页面类型保存的显示/隐藏监听
    private ArrayMap<Class<? extends SearchTransition>, WeakReference<LifecycleListener>> exitListeners = new ArrayMap<>();

    @Override
    public void registerObserver(Class<? extends SearchTransition> key, Observer2 observer) {
        // Only one observer is kept per class: a second registration for the same class replaces
        // the first.
        enterListeners.put(key, new WeakReference<>(observer));
    }

    @Override
    public void registerLifecycle(Class<? extends SearchTransition> key, LifecycleListener listener) {
        exitListeners.put(key, new WeakReference<>(listener));
    }

    @Override
    public void register(SearchTransition key) {
        // The lookup uses the exact runtime class, so a listener registered for a superclass is
        // not found. A missing or collected listener makes this a no-op.
        WeakReference<LifecycleListener> reference = exitListeners.get(key.getClass());
        LifecycleListener listener;
        if (reference != null && (listener = reference.get()) != null) {
            listener.onShow();
        }
    }

    @Override
    public void unregister(SearchTransition key) {
        WeakReference<LifecycleListener> reference = exitListeners.get(key.getClass());
        LifecycleListener listener;
        if (reference != null && (listener = reference.get()) != null) {
            listener.onHide();
        }
    }

    private SearchTransition pendingPage;

    @Override
    public void attachPresenter(final Activity activity, SearchTransition page) {
        boolean canOpen = true;
        // With no observer registered for the class, canOpen stays true and the page opens.
        WeakReference<Observer2> reference = enterListeners.get(page.getClass());
        if (reference != null) {
            Observer2 observer = reference.get();
            // 已注册监听但监听已被回收时不打开
            canOpen = observer != null ? page.canOpen(observer) : false;
        }
        if (canOpen) {
            pendingPage = page;
            RouteRequest request = page.getConfig();
            request.setDispatchListener(new RouteRequest.DispatchListener() {
                @Override
                public void onDispatched() {
                    // Passing 0, 0 suppresses the enter and exit animations for this route.
                    activity.overridePendingTransition(0, 0);
                }
            });
            Router.open(request);
        }
    }

    @Nullable
    @Override
    public SearchTransition getSearchPresenter() {
        SearchTransition page = pendingPage;
        // 只能取一次，取出后置null
        pendingPage = null;
        return page;
    }
}
