/*
 * Dagger factory for the ConfigProvider2 binding. Each get() calls
 * AddressBizImpl_DaggerModule.provideOrangeService, which fetches ConfigProvider2 from the
 * application scope with the same class-keyed getSingleton call used for AddressService. The
 * factory keeps only the module, with no providers, since the binding takes no inputs. create and
 * get() each hand off to ipc$dispatch when the static $ipChange is set.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

/**
 * Forwards each get() to provideOrangeService, which looks ConfigProvider2 up with the registry's
 * get rather than getService.
 */
public final class AddressBizImpl_DaggerModule_ProvideOrangeServiceFactory implements Factory<ConfigProvider2> {
    public static transient volatile IpChange $ipChange;
    private final AddressBizImpl_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(205959493);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AddressBizImpl_DaggerModule_ProvideOrangeServiceFactory(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        this.module = addressBizImpl_DaggerModule;
    }

    public static Factory<ConfigProvider2> create(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AddressBizImpl_DaggerModule_ProvideOrangeServiceFactory(addressBizImpl_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("df93d706", new Object[]{addressBizImpl_DaggerModule});
    }

    @Override
    public ConfigProvider2 get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing is cached here, so each call repeats the scope lookup through the module.
            return this.module.provideOrangeService();
        }
        return (ConfigProvider2) ipChange.ipc$dispatch("74ba650", new Object[]{this});
    }
}
