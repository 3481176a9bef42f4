/*
 * Supplies a View to Dagger: get() takes a Fragment from the injected provider and passes it
 * through the static getContentView to FragmentModule.getContentView, which must not return null.
 * create() only wraps the provider. Each method can be bypassed by the $ipChange hook.
 */
package com.taobao.taopai.business;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 获取FragmentModule中的contentView
 */
public final class FragmentModule_GetContentViewFactory implements Factory<View> {
    /**
     * Static hook shared by all instances and read at the start of each method to decide whether
     * the method's body is skipped.
     */
    private static transient IpChange $ipChange;
    private final Provider<Fragment> fragmentProvider;

    static {
        ReportUtil.addClassCallTime(1272786504);
        ReportUtil.addClassCallTime(-1220739);
    }

    public FragmentModule_GetContentViewFactory(Provider<Fragment> provider) {
        this.fragmentProvider = provider;
    }

    @Override
    public View get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135781")) {
            return (View) change.ipc$dispatch("135781", new Object[]{this});
        }
        // The provider is asked for its Fragment on every call, so the View follows whatever the
        // provider returns at that moment.
        return getContentView(this.fragmentProvider.get());
    }

    public static FragmentModule_GetContentViewFactory create(Provider<Fragment> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135773")) {
            return (FragmentModule_GetContentViewFactory) change.ipc$dispatch("135773", new Object[]{provider});
        }
        return new FragmentModule_GetContentViewFactory(provider);
    }

    public static View getContentView(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135790")) {
            return (View) change.ipc$dispatch("135790", new Object[]{fragment});
        }
        // If FragmentModule.getContentView returns null, checkNotNull throws a
        // NullPointerException with this message instead of injecting null.
        return Preconditions.checkNotNull(FragmentModule.getContentView(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
