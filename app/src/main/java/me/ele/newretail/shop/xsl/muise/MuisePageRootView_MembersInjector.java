/*
 * Fills the injected field of MuisePageRootView. injectMembers casts the target, runs the
 * FrameLayout injector for superclass members, and then assigns a WebContainerImpl taken from the
 * provider. The static create method builds the injector from those two collaborators.
 */
package me.ele.newretail.shop.xsl.muise;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

@SuppressWarnings("unchecked")
public final class MuisePageRootView_MembersInjector implements MembersInjector {
    private final MembersInjector<FrameLayout> frameLayoutInjector;
    private final javax.inject.Provider<WebContainerImpl> jsImplProvider;

    public MuisePageRootView_MembersInjector(MembersInjector<FrameLayout> frameLayoutInjector, javax.inject.Provider<WebContainerImpl> jsImplProvider) {
        // These asserts fire only when assertions are enabled; otherwise null arguments are stored
        // as they are.
        assert frameLayoutInjector != null;
        this.frameLayoutInjector = frameLayoutInjector;
        assert jsImplProvider != null;
        this.jsImplProvider = jsImplProvider;
    }

    public void injectFields(me.ele.newretail.shop.xsl.muise.MuisePageRootView o) {
        if (o == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before this class's own field.
        frameLayoutInjector.injectMembers(o);
        // The provider is queried on every injection, so whether views share one instance depends
        // on that provider.
        o.mJsImpl = jsImplProvider.get();
    }

    public static MembersInjector<me.ele.newretail.shop.xsl.muise.MuisePageRootView> create(MembersInjector<FrameLayout> frameLayoutInjector, javax.inject.Provider<WebContainerImpl> jsImplProvider) {
        //noinspection unchecked,rawtypes
        return new me.ele.newretail.shop.xsl.muise.MuisePageRootView_MembersInjector(frameLayoutInjector, jsImplProvider);
    }

    @Override
    public void injectMembers(Object target) {
        // A target that is not a MuisePageRootView throws ClassCastException, while null passes
        // the cast and reaches the explicit null check.
        injectFields((me.ele.newretail.shop.xsl.muise.MuisePageRootView) target);
    }
}
