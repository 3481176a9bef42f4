/*
 * Fills the objectIdTracker field of a PageProviderImpl with a value taken from the given
 * provider. create is the factory the component uses, and injectMembers only delegates to
 * injectField.
 */
package me.ele.newretail.channel.viewmodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.utils.ObjectIdTracker;

public final class PageProviderMembersInjector implements MembersInjector<PageProviderImpl> {
    private final Provider<ObjectIdTracker> provider;

    static {
        ReportUtil.addClassCallTime(1913978617);
        ReportUtil.addClassCallTime(9544392);
    }

    public PageProviderMembersInjector(Provider<ObjectIdTracker> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(PageProviderImpl instance) {
        injectField(instance);
    }

    public void injectField(PageProviderImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // provider.get() runs on every injection, so each instance receives whatever the provider
        // returns at that moment. Through RetailServiceFactory, that is the module's
        // application-scope getSingleton lookup.
        instance.objectIdTracker = provider.get();
    }

    public static MembersInjector<PageProviderImpl> create(Provider<ObjectIdTracker> provider) {
        return new PageProviderMembersInjector(provider);
    }
}
