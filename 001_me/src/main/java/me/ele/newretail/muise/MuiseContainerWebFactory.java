/*
 * Dagger factory whose get asks MuiseContainerWebModule.provideWebService for a WebContainerJsImpl
 * each time.
 */
package me.ele.newretail.muise;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class MuiseContainerWebFactory implements Factory<WebContainerJsImpl> {
    private final MuiseContainerWebModule module;

    public MuiseContainerWebFactory(MuiseContainerWebModule module) {
        // The check only runs with assertions enabled.
        assert module != null;
        this.module = module;
    }

    public WebContainerJsImpl get() {
        return module.provideWebService();
    }

    public static Factory<WebContainerJsImpl> create(MuiseContainerWebModule module) {
        return new MuiseContainerWebFactory(module);
    }
}
