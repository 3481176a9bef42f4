/*
 * Dagger factory that produces WebContainerJsImpl by forwarding each get() call to
 * WebViewModule.provideWebService().
 */
package me.ele.component.webcontainer.view;

import dagger.internal.Factory;

import me.ele.component.web.WebContainerJsImpl;

public final class WebViewModuleProvideFactory implements Factory<WebContainerJsImpl> {
    private final WebViewModule module;

    public WebViewModuleProvideFactory(WebViewModule module) {
        // This null check runs only when JVM assertions are enabled; otherwise a null module fails
        // later, at get().
        assert module != null;
        this.module = module;
    }

    @Override
    public WebContainerJsImpl get() {
        return provideWebService();
    }

    public WebContainerJsImpl provideWebService() {
        return module.provideWebService();
    }

    public static Factory<WebContainerJsImpl> create(WebViewModule module) {
        return new WebViewModuleProvideFactory(module);
    }
}
