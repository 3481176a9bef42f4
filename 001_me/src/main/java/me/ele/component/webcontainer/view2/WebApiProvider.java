/*
 * Dagger factory that forwards each get() to the module's provideWebApi, so every call returns
 * whatever the module produces, with no caching here.
 */
package me.ele.component.webcontainer.view2;

import dagger.internal.Factory;

import me.ele.component.web.JsApi;

public final class WebApiProvider implements Factory<JsApi> {
    private final AppUC2WebViewModule module;

    @Override
    public JsApi get() {
        return provideWebApi();
    }

    public WebApiProvider(AppUC2WebViewModule module) {
        assert module != null;
        this.module = module;
    }

    public JsApi provideWebApi() {
        return module.provideWebApi();
    }

    public static Factory<JsApi> create(AppUC2WebViewModule module) {
        return new WebApiProvider(module);
    }

}
