/*
 * Dagger factory whose get delegates to MuiseContainerWebModule.provideWebService, so each call
 * yields whatever that module creates; the constructor asserts the module is non-null.
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerImpl;

public final class MuiseContainerWebFactory implements Factory<WebContainerImpl> {
    private final MuiseContainerWebModule module;

    public MuiseContainerWebFactory(MuiseContainerWebModule module) {
        assert module != null;
        this.module = module;
    }

    public WebContainerImpl get() {
        return module.provideWebService();
    }

    public static Factory<WebContainerImpl> create(MuiseContainerWebModule module) {
        return new MuiseContainerWebFactory(module);
    }
}
