/*
 * Carries one page-load request: the page name, an optional parameter map and an immediate flag
 * fixed at construction, plus mutable flags and targets (partial refresh, prefetch, preload,
 * silent, from-cache, route, url, scene, layout item). Page states go back to the caller through
 * publish, which hands them to the single registered callback. The request also collects Rx
 * subscriptions so that one dispose call cancels all of them, and any subscription added
 * afterwards is cancelled as it arrives.
 */
package me.ele.android.lmagex.model;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageRequest {

    /**
     * The three final fields are fixed by whichever constructor is used; params stays null for the
     * two constructors without a map.
     */
    private final String pageName;

    private final Map<String, Object> params;

    private final boolean immediate;

    /**
     * Cleared by setRoute, so it only stays true when set after the route.
     */
    private boolean partialRefresh = false;
    private boolean prefetch = false;

    private String route;

    private String url;

    private String scene;

    private RefreshItem layout;

    private boolean preload;

    private boolean silent;

    private boolean fromCache;

    /**
     * Only one callback is held; a later setCallback replaces the earlier one.
     */
    private Consumer<PageStateModel> callback;

    /**
     * Read and written only inside the synchronized methods, so adding and disposing cannot
     * interleave.
     */
    private boolean disposed = false;

    private List<Disposable> disposables = new ArrayList<>();

    public PageRequest(String pageName) {
        this.pageName = pageName;
        this.params = null;
        this.immediate = false;
    }

    public PageRequest(String pageName, boolean immediate) {
        this.pageName = pageName;
        this.params = null;
        this.immediate = immediate;
    }

    public PageRequest(String pageName, Map<String, Object> params) {
        this.pageName = pageName;
        this.params = params;
        this.immediate = false;
    }

    public PageRequest(String pageName, Map<String, Object> params, boolean immediate) {
        this.pageName = pageName;
        this.params = params;
        this.immediate = immediate;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isPartialRefresh() {
        return partialRefresh;
    }

    public PageRequest setPartialRefresh(boolean partialRefresh) {
        this.partialRefresh = partialRefresh;
        return this;
    }

    public PageRequest setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    /**
     * Order matters: setRoute(r).setPartialRefresh(true) keeps both, while
     * setPartialRefresh(true).setRoute(r) ends with partial refresh off.
     */
    public PageRequest setRoute(String route) {
        this.route = route;
        this.partialRefresh = false;
        return this;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Any non-null value counts, including an empty string.
     */
    public boolean hasRoute() {
        return route != null;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PageRequest setLayout(RefreshItem layout) {
        this.layout = layout;
        return this;
    }

    public RefreshItem getLayout() {
        return layout;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setCallback(Consumer<PageStateModel> callback) {
        this.callback = callback;
    }

    /**
     * With no callback the state is dropped; an exception from the callback is printed and
     * swallowed, so the publisher carries on.
     */
    public void publish(PageStateModel pageState) {
        if (callback != null) {
            try {
                callback.accept(pageState);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    // Once disposed, newly added disposables are disposed right away instead of being kept.
    public synchronized void addDisposable(Disposable disposable) {
        if (disposed) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            return;
        }

        disposables.add(disposable);
    }

    /**
     * The flag is set before the empty check, so even a request with no subscriptions rejects
     * later ones; calling dispose twice only finds an empty list.
     */
    public synchronized void dispose() {
        disposed = true;

        if (disposables.isEmpty()) {
            return;
        }

        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        // Releases the references; the flag stays true, so the request is not reused for new
        // subscriptions.
        disposables.clear();
    }

}
