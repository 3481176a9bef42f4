/*
 * Fills a ShareDialog's injected fields. It first runs the BottomSheetDialog injector for
 * inherited members. It then sets userService and shareService from their providers at injection
 * time. It stores the WechatTimelineApi provider itself rather than a value, so the dialog obtains
 * the API only when it calls get().
 */
package me.ele.order.ui.detail.dialog;

import android.support.design.widget.BottomSheetDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.order.biz.api.WechatTimelineApi;

public final class ShareDialog_MembersInjector implements MembersInjector<ShareDialog> {

    private final MembersInjector<BottomSheetDialog> bottomSheetInjector;

    private final Provider<UserService> userServiceProvider;

    private final Provider<ShareService> shareServiceProvider;

    private final Provider<WechatTimelineApi> apiProvider;

    public ShareDialog_MembersInjector(
            MembersInjector<BottomSheetDialog> bottomSheetInjector,
            Provider<UserService> userServiceProvider,
            Provider<ShareService> shareServiceProvider,
            Provider<WechatTimelineApi> apiProvider) {
        // These null checks hold only when assertions are enabled; otherwise a null provider fails
        // later, in injectMembers.
        assert bottomSheetInjector != null;
        this.bottomSheetInjector = bottomSheetInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert shareServiceProvider != null;
        this.shareServiceProvider = shareServiceProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(ShareDialog instance) {
        // A null dialog is rejected explicitly, with a message, before any injector or provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before ShareDialog's own fields, following Dagger's
        // usual order.
        bottomSheetInjector.injectMembers(instance);
        // Values are taken from the providers once per injection. Later provider changes do not
        // reach an already injected dialog.
        instance.userService = userServiceProvider.get();
        instance.shareService = shareServiceProvider.get();
        // Only the provider is stored. Each call to shareApiProvider.get() in the dialog requests
        // an API instance at that moment.
        instance.shareApiProvider = apiProvider;
    }

    public static MembersInjector<ShareDialog> create(
            MembersInjector<BottomSheetDialog> bottomSheetInjector,
            Provider<UserService> userServiceProvider,
            Provider<ShareService> shareServiceProvider,
            Provider<WechatTimelineApi> apiProvider) {
        return new ShareDialog_MembersInjector(
                bottomSheetInjector, userServiceProvider, shareServiceProvider, apiProvider);
    }
}
