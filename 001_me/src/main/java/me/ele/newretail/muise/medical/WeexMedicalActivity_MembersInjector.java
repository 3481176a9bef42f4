/*
 * Dagger members injector for WeexMedicalActivity: it first runs the injector for the BaseActivity
 * part and then writes the provider's string into selectedTabId.
 */
package me.ele.newretail.muise.medical;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class WeexMedicalActivity_MembersInjector implements MembersInjector<WeexMedicalActivity> {
    private static transient IpChange $ipChange;
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<String> urlProvider;

    /**
     * Static factory equivalent to calling the constructor with the same two arguments.
     */
    public static MembersInjector<WeexMedicalActivity> create(MembersInjector<BaseActivity> membersInjector, Provider<String> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11125")) {
            return (MembersInjector) ipChange.ipc$dispatch("11125", new Object[]{membersInjector, provider});
        }
        return new WeexMedicalActivity_MembersInjector(membersInjector, provider);
    }

    public WeexMedicalActivity_MembersInjector(MembersInjector<BaseActivity> membersInjector, Provider<String> provider) {
        // The null checks are assert statements, so they only run when assertions are enabled;
        // otherwise a null is stored and fails later on use.
        assert membersInjector != null;
        this.baseInjector = membersInjector;
        assert provider != null;
        this.urlProvider = provider;
    }

    @Override
    public void injectMembers(WeexMedicalActivity weexMedicalActivity) {
        injectActivity(weexMedicalActivity);
    }

    public void injectActivity(WeexMedicalActivity weexMedicalActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11135")) {
            ipChange.ipc$dispatch("11135", new Object[]{this, weexMedicalActivity});
            return;
        }
        Objects.requireNonNull(weexMedicalActivity, "Cannot inject members into a null reference");
        this.baseInjector.injectMembers(weexMedicalActivity);
        // The base members are injected first, and the provider is called again on each injection,
        // so every activity gets the provider's current value.
        weexMedicalActivity.selectedTabId = this.urlProvider.get();
    }
}
