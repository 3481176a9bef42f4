/*
 * Fills the injectable fields of a QQApiCallbackActivity. The base-activity injector runs first,
 * then three providers supply the presenter, the share parameters and the image path. The untyped
 * injectMembers entry casts its argument and delegates to injectActivity, and the static create
 * method wraps the four collaborators in a new injector. Both injectActivity and create first
 * check whether a replacement handler is registered for their key; if one is, they pass the call
 * and its arguments to it and skip their own body.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.share.ShareParams;

public final class ShareActivityInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    
    /**
     * Runs before the field assignments below, so BaseActivity's own members are injected first.
     */
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<QqShareHelper> helperProvider;
    private final Provider<ShareParams> entityProvider;
    private final Provider<String> textProvider;

    @Override
    public void injectMembers(Object instance) {
        // Passing anything that is not a QQApiCallbackActivity raises ClassCastException here,
        // before any injection.
        injectActivity((QQApiCallbackActivity) instance);
    }
    
    public ShareActivityInjector(MembersInjector<BaseActivity> baseInjector, Provider<QqShareHelper> helperProvider, Provider<ShareParams> entityProvider, Provider<String> textProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
        assert entityProvider != null;
        this.entityProvider = entityProvider;
        assert textProvider != null;
        this.textProvider = textProvider;
    }

    public void injectActivity(QQApiCallbackActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "18442")) {
            $ipChange.ipc$dispatch("18442",
                new Object[] { this, instance });
             return;
        }
            // Failing here, before any provider is touched, means a null target never leaves a
            // half-injected object or calls providers for nothing.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            baseInjector.injectMembers(instance);
        // Each injection calls get() on all three providers again, so whether two activities share
        // the same presenter, params or path depends on those providers, not on this class.
        instance.presenter = helperProvider.get();
        instance.shareInfo = entityProvider.get();
        instance.imagePath = textProvider.get();
        }

    public static MembersInjector<QQApiCallbackActivity> create(MembersInjector<BaseActivity> baseInjector,  Provider<QqShareHelper> helperProvider, Provider<ShareParams> entityProvider, Provider<String> textProvider) {
        if (AndroidInstantRuntime.support($ipChange, "18433")) {
            return (MembersInjector) $ipChange.ipc$dispatch("18433",
                new Object[] { baseInjector, helperProvider, entityProvider, textProvider });
             }
            return new ShareActivityInjector( baseInjector,  helperProvider,  entityProvider,  textProvider);
        }
    }
