/*
 * Supplies a Context to Dagger by calling toContext on a held FragmentModule instance with a
 * Fragment from the provider, and fails on a null result. The content-view factory makes a static
 * call, but this one needs the module object. Both constructor arguments are therefore kept in
 * final fields and used on every get(). Each method first lets the $ipChange hook answer instead,
 * when the runtime supports it for that method's key.
 */
package com.taobao.taopai.business;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_ToContextFactory implements Factory<Context> {
    private static transient IpChange $ipChange;
    private final Provider<Fragment> fragmentProvider;
    /**
     * Instance on which toContext is invoked. A null module would fail with a NullPointerException
     * inside the static toContext when get() runs.
     */
    private final FragmentModule module;

    static {
        ReportUtil.addClassCallTime(-1101710320);
        ReportUtil.addClassCallTime(-1220739);
    }

    public FragmentModule_ToContextFactory(FragmentModule fragmentModule, Provider<Fragment> provider) {
        this.module = fragmentModule;
        this.fragmentProvider = provider;
    }

    @Override
    public Context get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138173")) {
            return (Context) change.ipc$dispatch("138173", new Object[]{this});
        }
        return toContext(this.module, this.fragmentProvider.get());
    }

    public static FragmentModule_ToContextFactory create(FragmentModule fragmentModule, Provider<Fragment> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138164")) {
            return (FragmentModule_ToContextFactory) change.ipc$dispatch("138164", new Object[]{fragmentModule, provider});
        }
        return new FragmentModule_ToContextFactory(fragmentModule, provider);
    }

    public static Context toContext(FragmentModule fragmentModule, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138179")) {
            return (Context) change.ipc$dispatch("138179", new Object[]{fragmentModule, fragment});
        }
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so callers never receive a null Context from this path.
        return Preconditions.checkNotNull(fragmentModule.toContext(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
