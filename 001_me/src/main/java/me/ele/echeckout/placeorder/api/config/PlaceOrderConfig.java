/*
 * Gathers the optional hooks that customise the place-order flow into one immutable-looking object
 * built with a fluent builder. Callers get a Builder from newBuilder, chain any of the eight
 * setters, and call build; the config then reads every hook through its getters. No setter is
 * required, so any getter can return null, and the built config keeps using the same Builder
 * instance rather than a copy of its values.
 */
package me.ele.echeckout.placeorder.api.config;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.config.callback.BaseCallback;
import me.ele.echeckout.placeorder.api.config.callback.ContextConverter;
import me.ele.echeckout.placeorder.api.config.callback.IvrHandler;
import me.ele.echeckout.placeorder.api.config.callback.OrderInterceptor;
import me.ele.echeckout.placeorder.api.config.callback.PageReloader;
import me.ele.echeckout.placeorder.api.config.callback.PopupHandler;
import me.ele.echeckout.placeorder.api.config.callback.RendererListener;
import me.ele.echeckout.placeorder.api.config.callback.RequestErrorHandler;

public class PlaceOrderConfig {

    /**
     * The config stores the builder itself, so each getter reads the builder's current field value
     * at call time.
     */
    @NonNull
    private final Builder builder;

    /**
     * Private, so build is the only way to create a config.
     */
    private PlaceOrderConfig(@NonNull Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null when setContextConverter was never called; the same holds for every getter
     * below.
     */
    public ContextConverter getContextConverter() {
        return builder.contextConverter;
    }

    public BaseCallback getBaseCallback() {
        return builder.baseCallback;
    }

    public OrderInterceptor getOrderInterceptor() {
        return builder.orderInterceptor;
    }

    public PopupHandler getPopupHandler() {
        return builder.popupHandler;
    }

    public PageReloader getPageReloader() {
        return builder.pageReloader;
    }

    public RendererListener getRendererListener() {
        return builder.rendererListener;
    }

    public RequestErrorHandler getRequestErrorHandler() {
        return builder.requestErrorHandler;
    }

    public IvrHandler getIvrHandler() {
        return builder.ivrHandler;
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Private, so builders come only from newBuilder.
         */
        private Builder() {
        }

        /**
         * Package-private so the enclosing config can read them directly; all start as null.
         */
        ContextConverter contextConverter;
        BaseCallback baseCallback;
        OrderInterceptor orderInterceptor;
        PopupHandler popupHandler;
        PageReloader pageReloader;
        RendererListener rendererListener;
        RequestErrorHandler requestErrorHandler;
        IvrHandler ivrHandler;

        public Builder setContextConverter(ContextConverter contextConverter) {
            this.contextConverter = contextConverter;
            return this;
        }

        public Builder setBaseCallback(BaseCallback baseCallback) {
            this.baseCallback = baseCallback;
            return this;
        }

        public Builder setOrderInterceptor(OrderInterceptor orderInterceptor) {
            this.orderInterceptor = orderInterceptor;
            return this;
        }

        public Builder setPopupHandler(PopupHandler popupHandler) {
            this.popupHandler = popupHandler;
            return this;
        }

        public Builder setPageReloader(PageReloader pageReloader) {
            this.pageReloader = pageReloader;
            return this;
        }

        public Builder setRendererListener(RendererListener rendererListener) {
            this.rendererListener = rendererListener;
            return this;
        }

        public Builder setRequestErrorHandler(RequestErrorHandler requestErrorHandler) {
            this.requestErrorHandler = requestErrorHandler;
            return this;
        }

        public Builder setIvrHandler(IvrHandler ivrHandler) {
            this.ivrHandler = ivrHandler;
            return this;
        }

        /**
         * Passes this builder without copying, so a setter called on it after build also changes
         * what the built config returns.
         */
        public PlaceOrderConfig build() {
            return new PlaceOrderConfig(this);
        }
    }


}
