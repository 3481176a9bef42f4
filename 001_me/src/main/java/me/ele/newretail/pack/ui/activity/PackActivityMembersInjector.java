/*
 * Dagger members injector for PackActivity that holds the injector for the AddressActivity parent
 * plus eight String providers and fills eight PackActivity fields from them. The constructor and
 * create only store the arguments. The work happens in injectFields, which first runs the parent
 * injector, then calls each provider once and assigns its value in a fixed order. injectMembers is
 * the MembersInjector entry point and forwards to injectFields, which holds the patch check.
 */
package me.ele.newretail.pack.ui.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackActivityMembersInjector implements MembersInjector<PackActivity> {
    private static transient IpChange $ipChange;
    /**
     * Runs before the field assignments, so members declared on the parent are set first.
     */
    private final MembersInjector<AddressActivity> superMembersInjector;
    /**
     * Providers match fields by position: provider 1 feeds themeColor and so on, through provider
     * 8 feeding anchorCard. Swapping constructor arguments silently swaps the field values.
     */
    private final Provider<String> stringProvider1;
    private final Provider<String> stringProvider2;
    private final Provider<String> stringProvider3;
    private final Provider<String> stringProvider4;
    private final Provider<String> stringProvider5;
    private final Provider<String> stringProvider6;
    private final Provider<String> stringProvider7;
    private final Provider<String> stringProvider8;

    @Override
    public void injectMembers(PackActivity packActivity) {
        injectFields(packActivity);
    }

    public PackActivityMembersInjector(MembersInjector<AddressActivity> membersInjector, Provider<String> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4, Provider<String> provider5, Provider<String> provider6, Provider<String> provider7, Provider<String> provider8) {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later at get().
        assert membersInjector != null;
        this.superMembersInjector = membersInjector;
        assert provider != null;
        this.stringProvider1 = provider;
        assert provider2 != null;
        this.stringProvider2 = provider2;
        assert provider3 != null;
        this.stringProvider3 = provider3;
        assert provider4 != null;
        this.stringProvider4 = provider4;
        assert provider5 != null;
        this.stringProvider5 = provider5;
        assert provider6 != null;
        this.stringProvider6 = provider6;
        assert provider7 != null;
        this.stringProvider7 = provider7;
        assert provider8 != null;
        this.stringProvider8 = provider8;
    }

    public void injectFields(PackActivity packActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13489")) {
            ipChange.ipc$dispatch("13489", new Object[]{this, packActivity});
        } else if (packActivity == null) {
            // A null target fails here with this message, before the parent injector or any
            // provider is touched.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.superMembersInjector.injectMembers(packActivity);
            // get() is called on every injection, once per provider, so each activity receives
            // whatever the provider returns at that moment.
            packActivity.themeColor = this.stringProvider1.get();
            packActivity.themeMidColor = this.stringProvider2.get();
            packActivity.selectedColor = this.stringProvider3.get();
            packActivity.from = this.stringProvider4.get();
            packActivity.tabName = this.stringProvider5.get();
            packActivity.extInfo = this.stringProvider6.get();
            packActivity.sourcePage = this.stringProvider7.get();
            packActivity.anchorCard = this.stringProvider8.get();
        }
    }

    public static MembersInjector<PackActivity> create(MembersInjector<AddressActivity> membersInjector, Provider<String> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4, Provider<String> provider5, Provider<String> provider6, Provider<String> provider7, Provider<String> provider8) {
        IpChange ipChange = $ipChange;
        // Unless a patch handles the key, returns a new injector built from the same nine
        // arguments, which then pass through the constructor's checks.
        return AndroidInstantRuntime.support(ipChange, "13484") ? (MembersInjector) ipChange.ipc$dispatch("13484", new Object[]{membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8}) : new PackActivityMembersInjector(membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }
}
