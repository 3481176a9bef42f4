/*
 * Fills the injectable fields of a RetailWebFragment for Dagger. It first runs the
 * RetailTabFragment members injector on the same instance. It then pulls one value from each of
 * six providers and writes them into title, navType, navColor, navGradientColor, navTextColor and
 * menuHelper. The providers are fixed once through create or the constructor but are called again
 * on every injection, so each fragment gets values computed at its own injection time.
 */
package me.ele.newretail.pack.ui.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.ShareMenuController;

public final class RetailWebFragmentInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MembersInjector<RetailTabFragment> fragmentInjector;
    private final Provider<ShareMenuController> menuHelperProvider;
    private final Provider<Integer> navTypeProvider;
    private final Provider<String> navColorProvider;
    private final Provider<String> navGradientColorProvider;
    private final Provider<String> navTextColorProvider;
    private final Provider<String> titleProvider;

    static {
        ReportUtil.addClassCallTime(-516993815);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !RetailWebFragmentInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object retailWebFragment) {
        // The cast means any non-null object that is not a RetailWebFragment throws
        // ClassCastException here. A null passes the cast and reaches the explicit check in
        // injectFields.
        injectFields((RetailWebFragment) retailWebFragment);
    }

    /**
     * Four parameters share the type Provider<String>, so swapping any two still compiles but
     * writes their values into the wrong fields; callers must keep this positional order. With
     * assertions on, the first null argument in this order throws AssertionError. With them off,
     * nulls are stored and fail only when injectFields calls them.
     */
    public RetailWebFragmentInjector(MembersInjector<RetailTabFragment> fragmentInjector, Provider<String> titleProvider, Provider<Integer> navTypeProvider, Provider<String> navColorProvider, Provider<String> navGradientColorProvider, Provider<String> navTextColorProvider, Provider<ShareMenuController> menuHelperProvider) {
        if ($assertionsOff || fragmentInjector != null) {
            this.fragmentInjector = fragmentInjector;
            if ($assertionsOff || titleProvider != null) {
                this.titleProvider = titleProvider;
                if ($assertionsOff || navTypeProvider != null) {
                    this.navTypeProvider = navTypeProvider;
                    if ($assertionsOff || navColorProvider != null) {
                        this.navColorProvider = navColorProvider;
                        if ($assertionsOff || navGradientColorProvider != null) {
                            this.navGradientColorProvider = navGradientColorProvider;
                            if ($assertionsOff || navTextColorProvider != null) {
                                this.navTextColorProvider = navTextColorProvider;
                                if ($assertionsOff || menuHelperProvider != null) {
                                    this.menuHelperProvider = menuHelperProvider;
                                    return;
                                }
                                throw new AssertionError();
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectFields(RetailWebFragment instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14397")) {
            ipChange.ipc$dispatch("14397", new Object[]{this, instance});
        } else if (instance == null) {
            // A null instance is rejected before the parent injector runs, so the failure carries
            // this message and no provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The RetailTabFragment injector works on the same object before any field below is
            // written.
            this.fragmentInjector.injectMembers(instance);
            instance.title = this.titleProvider.get();
            // intValue unboxes the provider's Integer, so a null navType throws
            // NullPointerException here, after title has already been assigned. Fields written
            // before a failure stay written.
            instance.navType = this.navTypeProvider.get().intValue();
            instance.navColor = this.navColorProvider.get();
            instance.navGradientColor = this.navGradientColorProvider.get();
            instance.navTextColor = this.navTextColorProvider.get();
            // menuHelper is assigned last, so if an earlier provider throws, the fragment keeps
            // the fields already set and menuHelper stays untouched.
            instance.menuHelper = this.menuHelperProvider.get();
        }
    }

    public static MembersInjector<RetailWebFragment> create(MembersInjector<RetailTabFragment> fragmentInjector, Provider<String> titleProvider, Provider<Integer> navTypeProvider, Provider<String> navColorProvider, Provider<String> navGradientColorProvider, Provider<String> navTextColorProvider, Provider<ShareMenuController> menuHelperProvider) {
        IpChange ipChange = $ipChange;
        return (MembersInjector) (AndroidInstantRuntime.support(ipChange, "14376") ? ipChange.ipc$dispatch("14376", new Object[]{fragmentInjector, titleProvider, navTypeProvider, navColorProvider, navGradientColorProvider, navTextColorProvider, menuHelperProvider}) : new RetailWebFragmentInjector(fragmentInjector, titleProvider, navTypeProvider, navColorProvider, navGradientColorProvider, navTextColorProvider, menuHelperProvider));
    }
}
