/*
 * Holds seven bridge collaborators that other code reads through the getters, while the nested
 * Builder is the only code here that writes them. A Builder creates one PhaAdapter up front, and
 * each setter writes straight into that instance and returns the Builder for chaining. build then
 * hands back that same instance. Any collaborator that was never set stays null, so callers of the
 * getters must be ready for null.
 */
package me.ele.pha.adapter;

import me.ele.pha.bridge.NavBarStateProvider;
import me.ele.pha.bridge.WebViewEventHandler;
import me.ele.pha.bridge.ResultProvider;
import me.ele.pha.bridge.BridgeApiHandler;
import me.ele.pha.bridge.UrlTransformer;
import me.ele.pha.bridge.BridgeApiAsyncHandler;
import me.ele.pha.bridge.WebViewHook;

public class PhaAdapter {

    private ResultProvider loader;
    private BridgeApiHandler tracker;
    private BridgeApiAsyncHandler cache;
    private NavBarStateProvider network;
    private UrlTransformer storage;
    private WebViewHook renderer;
    private WebViewEventHandler interceptor;

    public ResultProvider getLoader() {
        return loader;
    }

    public BridgeApiHandler getTracker() {
        return tracker;
    }

    public BridgeApiAsyncHandler getCache() {
        return cache;
    }

    public NavBarStateProvider getNetwork() {
        return network;
    }

    public UrlTransformer getStorage() {
        return storage;
    }

    public WebViewHook getRenderer() {
        return renderer;
    }

    public WebViewEventHandler getInterceptor() {
        return interceptor;
    }

    /**
     * build makes no copy, so a setter called after build still changes the adapter already
     * returned, and calling build twice yields the same object.
     */
    public static class Builder {
        private final PhaAdapter adapter;

        public Builder() {
            adapter = new PhaAdapter();
        }

        /**
         * A null argument is stored as is rather than rejected, clearing any value set earlier for
         * this slot.
         */
        public Builder setLoader(ResultProvider loader) {
            adapter.loader = loader;
            return this;
        }

        public Builder setTracker(BridgeApiHandler tracker) {
            adapter.tracker = tracker;
            return this;
        }

        public Builder setCache(BridgeApiAsyncHandler cache) {
            adapter.cache = cache;
            return this;
        }

        public Builder setNetwork(NavBarStateProvider network) {
            adapter.network = network;
            return this;
        }

        public Builder setStorage(UrlTransformer storage) {
            adapter.storage = storage;
            return this;
        }

        public Builder setRenderer(WebViewHook renderer) {
            adapter.renderer = renderer;
            return this;
        }

        public Builder setInterceptor(WebViewEventHandler interceptor) {
            adapter.interceptor = interceptor;
            return this;
        }

        public PhaAdapter build() {
            return adapter;
        }
    }
}
