/*
 * Fills the three helper fields of a ShareManager from injected providers: shareHelper gets a
 * QqShare, imageShareHelper a DingTalkShare and linkShareHelper a WeChatShareManager. create is
 * the factory entry point, and injectMembers forwards to injectFields.
 */
package me.ele.marketing.share;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivityMembersInjector implements MembersInjector<ShareManager> {

    private final Provider<QqShare> qqShareManagerProvider;
    /**
     * Supplies the DingTalkShare that injectFields stores in imageShareHelper.
     */
    private final Provider<DingTalkShare> wechatShareHandlerProvider;
    private final Provider<WeChatShareManager> wechatShareManagerProvider;

    @Override
    public void injectMembers(ShareManager instance) {
        injectFields(instance);
    }

    public ShareActivityMembersInjector(Provider<QqShare> qqShareManagerProvider, Provider<DingTalkShare> wechatShareHandlerProvider, Provider<WeChatShareManager> wechatShareManagerProvider) {
        // Each provider is asserted non-null, which takes effect only when Java assertions are
        // enabled.
        assert qqShareManagerProvider != null;
        this.qqShareManagerProvider = qqShareManagerProvider;
        assert wechatShareHandlerProvider != null;
        this.wechatShareHandlerProvider = wechatShareHandlerProvider;
        assert wechatShareManagerProvider != null;
        this.wechatShareManagerProvider = wechatShareManagerProvider;
    }

    /**
     * Calls each provider's get once per injection; a null instance is rejected before any field
     * is touched.
     */
    public void injectFields(ShareManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.shareHelper = qqShareManagerProvider.get();
        instance.imageShareHelper = wechatShareHandlerProvider.get();
        instance.linkShareHelper = wechatShareManagerProvider.get();
    }

    public static MembersInjector<ShareManager> create(Provider<QqShare> qqShareManagerProvider, Provider<DingTalkShare> wechatShareHandlerProvider, Provider<WeChatShareManager> wechatShareManagerProvider) {
        return new ShareActivityMembersInjector(qqShareManagerProvider, wechatShareHandlerProvider, wechatShareManagerProvider);
    }
}
