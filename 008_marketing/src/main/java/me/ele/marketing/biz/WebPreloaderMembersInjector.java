/*
 * Sets WebPreloader's injected popupManager field from a PopupManager provider, asking the
 * provider again for each instance it injects.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebPreloaderMembersInjector implements MembersInjector<WebPreloader> {

    private final Provider<PopupManager> provider;

    public WebPreloaderMembersInjector(Provider<PopupManager> provider) {
        // Enforced only when assertions are enabled.
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(WebPreloader instance) {
        // A null target fails fast with a descriptive NullPointerException rather than at the
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.popupManager = this.provider.get();
        }
    }

    public static MembersInjector<WebPreloader> create(Provider<PopupManager> popupManager) {
        return new WebPreloaderMembersInjector(popupManager);
    }
}
