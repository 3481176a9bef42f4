/*
 * Dagger factory that supplies JsApi by calling the module's provideWebService on every get,
 * without caching the result.
 */
package me.ele.component.web;

import dagger.internal.Factory;

public final class WebServiceFactory implements Factory<JsApi> {
    private final WebViewModule module;

    @Override
    public JsApi get() {
        return create();
    }

    public WebServiceFactory(WebViewModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public JsApi create() {
        return this.module.provideWebService();
    }

    public static Factory<JsApi> create(WebViewModule module) {
        return new WebServiceFactory(module);
    }
}
