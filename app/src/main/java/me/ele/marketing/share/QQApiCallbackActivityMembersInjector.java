/*
 * Fills the injectable fields of a QQApiCallbackActivity. The BaseActivity injector runs first,
 * then the share helper, the share content and the image path are each taken from their own
 * provider and assigned directly to the activity's fields.
 */
package me.ele.marketing.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.share2.ShareContent2;
import me.ele.base.ui.BaseActivity;

public final class QQApiCallbackActivityMembersInjector implements MembersInjector<QQApiCallbackActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<QqShare> shareProvider;
    private final Provider<ShareContent2> paramsProvider;
    private final Provider<String> urlProvider;

    public QQApiCallbackActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                Provider<QqShare> shareProvider,
                                                Provider<ShareContent2> paramsProvider,
                                                Provider<String> urlProvider) {
        // These null checks are Java assertions, so they run only when assertions are enabled;
        // otherwise a null provider shows up later as a NullPointerException inside injectMembers.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert shareProvider != null;
        this.shareProvider = shareProvider;
        assert paramsProvider != null;
        this.paramsProvider = paramsProvider;
        assert urlProvider != null;
        this.urlProvider = urlProvider;
    }

    @Override
    public void injectMembers(QQApiCallbackActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass members are set before this class's own fields are assigned.
        baseInjector.injectMembers(instance);
        // Each injection calls get() again, so whether instances are shared between activities
        // depends on the providers passed to create.
        instance.qqShare = shareProvider.get();
        instance.shareInfo = paramsProvider.get();
        instance.imagePath = urlProvider.get();
    }

    public static MembersInjector<QQApiCallbackActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<QqShare> shareProvider, Provider<ShareContent2> paramsProvider, Provider<String> urlProvider) {
        return new QQApiCallbackActivityMembersInjector(baseInjector, shareProvider, paramsProvider, urlProvider);
    }
}
