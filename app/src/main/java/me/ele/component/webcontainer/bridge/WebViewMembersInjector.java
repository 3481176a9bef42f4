/*
 * Sets JsBridgePlugin's webView field from a provider, asking the provider again on every
 * injection. DaggerJsBridgeComponent creates it around the module-backed provider.
 */
package me.ele.component.webcontainer.bridge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class WebViewMembersInjector implements MembersInjector<JsBridgePlugin> {
    private final Provider<WebContainerImpl> webViewProvider;

    public WebViewMembersInjector(Provider<WebContainerImpl> webViewProvider) {
        assert webViewProvider != null;
        this.webViewProvider = webViewProvider;
    }

    @Override
    public void injectMembers(JsBridgePlugin instance) {
        injectWebView(instance);
    }

    public void injectWebView(JsBridgePlugin instance) {
        // A null target is rejected up front with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This overwrites the constructor's assignment; the registry entry made in the constructor
        // still holds the earlier object.
        instance.webView = webViewProvider.get();
    }

    public static MembersInjector<JsBridgePlugin> create(
        Provider<WebContainerImpl> webViewProvider) {
        return new WebViewMembersInjector(webViewProvider);
    }
}
