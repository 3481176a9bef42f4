/*
 * Fills an AppUC2WebView's injected members in a fixed order. The FrameLayout injector runs first
 * for inherited members, then the js field is set from the provider. The static create method is
 * the entry point that builds this injector.
 */
package me.ele.component.webcontainer.view2;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.JsApi;

public final class AppUC2WebViewMembersInjector implements MembersInjector<AppUC2WebView> {
    private final MembersInjector<FrameLayout> frameInjector;
    private final Provider<JsApi> webApiProvider;

    public AppUC2WebViewMembersInjector(MembersInjector<FrameLayout> frameInjector, Provider<JsApi> webApiProvider) {
        // Assertions only run when enabled, so with them off a null argument is stored without
        // error and fails later in injectMembers.
        assert frameInjector != null;
        this.frameInjector = frameInjector;
        assert webApiProvider != null;
        this.webApiProvider = webApiProvider;
    }

    @Override
    public void injectMembers(AppUC2WebView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        frameInjector.injectMembers(instance);
        // A new get() runs on every injection; whether web views share one JsApi depends on the
        // provider.
        instance.js = webApiProvider.get();
    }

    public static MembersInjector<AppUC2WebView> create(MembersInjector<FrameLayout> frameInjector, Provider<JsApi> webApiProvider) {
        return new AppUC2WebViewMembersInjector(frameInjector, webApiProvider);
    }
}
