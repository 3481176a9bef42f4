/*
 * Dagger factory that supplies the web container by passing every get call to
 * JsBridgeModule.provideWeb on the module it was built with. It caches nothing itself.
 */
package me.ele.component.webcontainer.jsbridge;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class JsBridgeModuleProvideFactory implements Factory<WebContainerImpl> {
    private final JsBridgeModule module;

    public JsBridgeModuleProvideFactory(JsBridgeModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public WebContainerImpl get() {
        return provideWebInstance();
    }

    public WebContainerImpl provideWebInstance() {
        return module.provideWeb();
    }

    public static Factory<WebContainerImpl> create(JsBridgeModule module) {
        return new JsBridgeModuleProvideFactory(module);
    }
}
