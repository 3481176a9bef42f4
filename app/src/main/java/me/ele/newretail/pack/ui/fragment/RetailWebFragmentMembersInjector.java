/*
 * Fills the injectable fields of a RetailWebFragment. It first hands the instance to the injector
 * for its RetailTabFragment supertype, then assigns the title, nav type, three nav colour strings
 * and the share menu presenter, each taken from its own Provider. The static create factory only
 * builds a new injector over the given supertype injector and six providers; nothing is cached, so
 * every injectMembers call asks each provider again. Like the fragment, each method first forwards
 * to $ipChange when it supports the method's key.
 */
package me.ele.newretail.pack.ui.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.ShareMenuPresenter;

public final class RetailWebFragmentMembersInjector implements MembersInjector<RetailWebFragment> {
    private static transient IpChange $ipChange;
    private final MembersInjector<RetailTabFragment> supertypeInjector;
    private final Provider<String> titleProvider;
    private final Provider<Integer> navTypeProvider;
    private final Provider<String> navColorProvider;
    private final Provider<String> navGradientColorProvider;
    private final Provider<String> navTextColorProvider;
    private final Provider<ShareMenuPresenter> menuHelperProvider;

    public RetailWebFragmentMembersInjector(MembersInjector<RetailTabFragment> supertypeInjector, Provider<String> titleProvider, Provider<Integer> navTypeProvider, Provider<String> navColorProvider, Provider<String> navGradientColorProvider, Provider<String> navTextColorProvider, Provider<ShareMenuPresenter> menuHelperProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // accepted here and fails later as a NullPointerException inside injectMembers.
        assert supertypeInjector != null;

        this.supertypeInjector = supertypeInjector;
        assert titleProvider != null;

        this.titleProvider = titleProvider;
        assert navTypeProvider != null;

        this.navTypeProvider = navTypeProvider;
        assert navColorProvider != null;

        this.navColorProvider = navColorProvider;
        assert navGradientColorProvider != null;

        this.navGradientColorProvider = navGradientColorProvider;
        assert navTextColorProvider != null;

        this.navTextColorProvider = navTextColorProvider;
        assert menuHelperProvider != null;

        this.menuHelperProvider = menuHelperProvider;
    }

    @Override
    public void injectMembers(RetailWebFragment instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13521")) {
            change.ipc$dispatch("13521", new Object[]{this, instance});
        } else if (instance == null) {
            // A null target is rejected explicitly with a message, rather than failing on the
            // first field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are injected before the subclass's own fields, so the fields
            // declared on RetailTabFragment are already set when these assignments run.
            this.supertypeInjector.injectMembers(instance);
            instance.title = this.titleProvider.get();
            // The Integer is unboxed into the int field, so a provider that returns null throws a
            // NullPointerException here, after the title has already been assigned.
            instance.navType = this.navTypeProvider.get().intValue();
            instance.navColor = this.navColorProvider.get();
            instance.navGradientColor = this.navGradientColorProvider.get();
            instance.navTextColor = this.navTextColorProvider.get();
            instance.menuHelper = this.menuHelperProvider.get();
        }
    }

    /**
     * The static factory has the same parameters as the constructor and returns the injector typed
     * as the MembersInjector interface.
     */
    public static MembersInjector<RetailWebFragment> create(MembersInjector<RetailTabFragment> supertypeInjector, Provider<String> titleProvider, Provider<Integer> navTypeProvider, Provider<String> navColorProvider, Provider<String> navGradientColorProvider, Provider<String> navTextColorProvider, Provider<ShareMenuPresenter> menuHelperProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13511")) {
            return (MembersInjector) change.ipc$dispatch("13511", new Object[]{supertypeInjector, titleProvider, navTypeProvider, navColorProvider, navGradientColorProvider, navTextColorProvider, menuHelperProvider});
        } else {
            return new RetailWebFragmentMembersInjector(supertypeInjector, titleProvider, navTypeProvider, navColorProvider, navGradientColorProvider, navTextColorProvider, menuHelperProvider);
        }
    }
}
