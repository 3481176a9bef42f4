/*
 * Fills the dependencies of a TabContainerManager. The parent injector runs on the instance first,
 * then its containerConfigService field is set to a BottomTabLoader taken from the provider. Both
 * collaborators are stored at construction, but the provider is asked for a loader anew on each
 * injectMembers call. Each public method first asks AndroidInstantRuntime.support about its own
 * key, and when that returns true it hands the call to $ipChange and skips its own body.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.pack.bottomtab.BottomTabLoader;

public final class ContainerConfigInjector implements MembersInjector<TabContainerManager> {
    private static transient /* synthetic */ IpChange $ipChange;

    private final MembersInjector<ContainerConfigCallback> parentInjector;
    private final Provider<BottomTabLoader> configProvider;

    public ContainerConfigInjector(MembersInjector<ContainerConfigCallback> parentInjector, Provider<BottomTabLoader> configProvider) {
        // These asserts only run when assertions are enabled, so otherwise a null collaborator is
        // stored and fails later, inside injectMembers.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public void injectMembers(TabContainerManager instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11080")) {
            ipChange.ipc$dispatch("11080", new Object[]{this, instance});
            return;
        }
        // The null check comes before any field is touched, so a null instance never leaves a
        // half-injected object.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // This works because TabContainerManager can be passed as a ContainerConfigCallback.
            // Fields of that type are filled before this type's own field.
            this.parentInjector.injectMembers(instance);
            instance.containerConfigService = configProvider.get();
        }
    }

    public static MembersInjector<TabContainerManager> create(MembersInjector<ContainerConfigCallback> parentInjector, Provider<BottomTabLoader> configProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11075")) {
            return (MembersInjector) ipChange.ipc$dispatch("11075", new Object[]{parentInjector, configProvider});
        }
        return new ContainerConfigInjector(parentInjector, configProvider);
    }

}
