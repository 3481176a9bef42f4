/*
 * Dagger factory whose get asks EShopWebModule.provideWebService for a WebContainerJsImpl on every
 * call.
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class EShopWebFactory implements Factory<WebContainerJsImpl> {
    private final EShopWebModule module;

    public EShopWebFactory(EShopWebModule module) {
        // The assert only runs with assertions enabled; otherwise a null module shows up later as
        // a NullPointerException in get.
        assert module != null;
        this.module = module;
    }

    public WebContainerJsImpl get() {
        return module.provideWebService();
    }

    public static Factory<WebContainerJsImpl> create(EShopWebModule module) {
        return new EShopWebFactory(module);
    }
}
