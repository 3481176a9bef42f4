/*
 * Fills in a RetailWeexLifecycleListener's dependencies: first the inherited fields, through the
 * parent WeexPageLifecycleListener injector, then mJsImpl from the WebContainerImpl provider. Both
 * create and injectListener first check $ipChange, and when it is set and supports their key, they
 * hand the call to ipc$dispatch instead of running their own body.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;
import me.ele.muise.expand.WeexPageLifecycleListener;

public final class RetailWeexLifecycleListenerInjector implements MembersInjector<RetailWeexLifecycleListener> {
    private static transient IpChange $ipChange;
    private final MembersInjector<WeexPageLifecycleListener> parentInjector;
    private final Provider<WebContainerImpl> webProvider;

    public RetailWeexLifecycleListenerInjector(MembersInjector<WeexPageLifecycleListener> parentInjector, Provider<WebContainerImpl> webProvider) {
        // These asserts run only when assertions are enabled, so a null argument can otherwise be
        // stored and fail later, at injection time.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert webProvider != null;
        this.webProvider = webProvider;
    }

    @Override
    public void injectMembers(RetailWeexLifecycleListener instance) {
        injectListener(instance);
    }

    public void injectListener(RetailWeexLifecycleListener instance) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6791")) {
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            this.parentInjector.injectMembers(instance);
            // The provider is asked again on every injection, so whether listeners share one
            // container depends on that provider.
            instance.mJsImpl = this.webProvider.get();
            return;
        }
        // The dispatched path replaces the whole body, including the null check above.
        $ipChange.ipc$dispatch("6791", new Object[]{this, instance});
    }

    public static MembersInjector<RetailWeexLifecycleListener> create(MembersInjector<WeexPageLifecycleListener> parentInjector, Provider<WebContainerImpl> webProvider) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6785")) {
            return (MembersInjector) $ipChange.ipc$dispatch("6785", new Object[]{parentInjector, webProvider});
        }
        return new RetailWeexLifecycleListenerInjector(parentInjector, webProvider);
    }
}
