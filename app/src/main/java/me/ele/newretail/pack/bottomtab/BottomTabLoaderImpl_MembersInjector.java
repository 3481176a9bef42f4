/*
 * Dagger members injector for BottomTabLoaderImpl. create wraps a RetailDataApi provider, and
 * injectMembers or injectLoader writes a value from that provider into the instance's dataSource
 * field. Each method first offers its call to the static $ipChange hook.
 */
package me.ele.newretail.pack.bottomtab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class BottomTabLoaderImpl_MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<RetailDataApi> dataProvider;

    @Override // dagger.MembersInjector
    public void injectMembers(Object instance) {
        // The cast throws ClassCastException if the object is of any other type.
        injectLoader((BottomTabLoaderImpl) instance);
    }

    public BottomTabLoaderImpl_MembersInjector(Provider<RetailDataApi> dataProvider) {
        // The assert only runs when assertions are enabled. Otherwise a null provider is stored
        // here and fails with a NullPointerException when injectLoader calls get.
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    public void injectLoader(BottomTabLoaderImpl instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10941")) {
            ipChange.ipc$dispatch("10941", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called on every injection, so each instance receives whatever the provider
            // returns at that moment.
            instance.dataSource = this.dataProvider.get();
        }
    }

    public static MembersInjector<BottomTabLoaderImpl> create(Provider<RetailDataApi> dataProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10937")) {
            return (MembersInjector) ipChange.ipc$dispatch("10937", new Object[]{dataProvider});
        }
        return new BottomTabLoaderImpl_MembersInjector(dataProvider);
    }
}
