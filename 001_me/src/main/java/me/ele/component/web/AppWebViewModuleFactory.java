/*
 * Dagger factory that hands out the bridge by passing each get or provide call through to the
 * module's provideBridge; the factory itself holds no instance.
 */
package me.ele.component.web;

import dagger.internal.Factory;

public final class AppWebViewModuleFactory implements Factory {

    @Override
    public Object get() {
        return provide();
    }
    private final AppWebViewModule module;

    public AppWebViewModuleFactory(AppWebViewModule module) {
        assert module != null;
        this.module = module;
    }

    public WebContainerJsImpl provide() {
        return module.provideBridge();
    }

    public static Factory<WebContainerJsImpl> create(AppWebViewModule module) {
        return new AppWebViewModuleFactory(module);
    }
}
