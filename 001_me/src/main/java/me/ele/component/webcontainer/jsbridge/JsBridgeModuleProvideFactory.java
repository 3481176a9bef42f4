/*
 * Adapts JsBridgeModule to a Dagger Factory. Each get delegates to the module's provideWeb with no
 * caching, so repeated gets return whatever the activity scope's newInstance yields each time.
 */
package me.ele.component.webcontainer.jsbridge;

import dagger.internal.Factory;

import me.ele.component.web.WebViewJsBridge;

public final class JsBridgeModuleProvideFactory implements Factory<WebViewJsBridge> {
    private final JsBridgeModule module;

    public JsBridgeModuleProvideFactory(JsBridgeModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public WebViewJsBridge get() {
        return provideWebInstance();
    }

    public WebViewJsBridge provideWebInstance() {
        return module.provideWeb();
    }

    public static Factory<WebViewJsBridge> create(JsBridgeModule module) {
        return new JsBridgeModuleProvideFactory(module);
    }
}
