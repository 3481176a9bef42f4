/*
 * Adapts JsBridgeModule.provideWebView to Dagger's Factory; get() asks the module every time, with
 * no caching, so the module alone decides whether instances repeat.
 */
package me.ele.component.webcontainer.bridge;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class WebViewProvideFactory implements Factory<WebContainerImpl> {
    private final JsBridgeModule module;

    public WebViewProvideFactory(JsBridgeModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public WebContainerImpl get() {
        return provideWebView();
    }

    public WebContainerImpl provideWebView() {
        return module.provideWebView();
    }

    public static Factory<WebContainerImpl> create(JsBridgeModule module) {
        return new WebViewProvideFactory(module);
    }
}
