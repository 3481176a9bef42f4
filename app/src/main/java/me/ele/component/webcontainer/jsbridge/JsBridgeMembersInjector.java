/*
 * Sets JsBridge2's injected web container field from a provider, calling the provider once on each
 * injection.
 */
package me.ele.component.webcontainer.jsbridge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class JsBridgeMembersInjector implements MembersInjector<JsBridge2> {
    private final Provider<WebContainerImpl> webProvider;

    public JsBridgeMembersInjector(Provider<WebContainerImpl> webProvider) {
        assert webProvider != null;

        this.webProvider = webProvider;
    }

    @Override
    public void injectMembers(JsBridge2 instance) {
        injectWeb(instance);
    }

    /**
     * Only the field changes. A null instance is rejected with a NullPointerException before the
     * provider is called.
     */
    public void injectWeb(JsBridge2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.webComponent = webProvider.get();
    }

    public static MembersInjector<JsBridge2> create(Provider<WebContainerImpl> webProvider) {
        return new JsBridgeMembersInjector(webProvider);
    }


}
