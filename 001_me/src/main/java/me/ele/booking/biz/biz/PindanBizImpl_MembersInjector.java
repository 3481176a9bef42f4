/*
 * Fills three fields of an existing PindanBizImpl from Dagger providers fixed at construction. The
 * PindanApi is handed over as its Provider, so the instance decides when to resolve it, while the
 * address and config services are resolved with get at injection time. create is a static wrapper
 * for the constructor, and a set $ipChange takes over both injectMembers and create.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.PindanApi;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

/**
 * A {@link MembersInjector} implementation for {@link PindanBizImpl}.
 */
public final class PindanBizImpl_MembersInjector implements MembersInjector<PindanBizImpl> {

    static {
        ReportUtil.addClassCallTime(-1421203537);
        ReportUtil.addClassCallTime(9544392);
    }

    public static transient volatile IpChange $ipChange;
    /**
     * Stored on the instance as-is rather than resolved.
     */
    private final Provider<PindanApi> pindanApiProvider;
    private final Provider<AddressService> addressServiceProvider;
    /**
     * Its value goes into the instance's orangeService field.
     */
    private final Provider<ConfigProvider2> orangeServiceProvider;

    public PindanBizImpl_MembersInjector(Provider<PindanApi> pindanApiProvider, Provider<AddressService> addressServiceProvider, Provider<ConfigProvider2> orangeServiceProvider) {
        // These null checks only run when Java assertions are enabled.
        assert pindanApiProvider != null;
        this.pindanApiProvider = pindanApiProvider;
        assert addressServiceProvider != null;
        this.addressServiceProvider = addressServiceProvider;
        assert orangeServiceProvider != null;
        this.orangeServiceProvider = orangeServiceProvider;
    }

    @Override
    public void injectMembers(PindanBizImpl instance) {
        IpChange change = $ipChange;
        if (change != null) {
            // The patched path returns right away and skips the null check below.
            change.ipc$dispatch("injectMembers.(Lme/ele/booking/biz/biz/PindanBizImpl;)V", new Object[]{this, instance});
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // No PindanApi is built here; the instance receives the provider itself and can call get
        // later.
        instance.pindanApiProvider = pindanApiProvider;
        // Both services are resolved now, in this order, so a failure while resolving
        // AddressService leaves orangeService unset.
        instance.addressService = addressServiceProvider.get();
        instance.orangeService = orangeServiceProvider.get();
    }

    public static MembersInjector<PindanBizImpl> create(Provider<PindanApi> pindanApiProvider, Provider<AddressService> addressServiceProvider, Provider<ConfigProvider2> orangeServiceProvider) {
        IpChange change = $ipChange;
        if (change != null) {
            return (MembersInjector) change.ipc$dispatch("create.(Ljavax/inject/Provider;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
                    new Object[]{pindanApiProvider, addressServiceProvider, orangeServiceProvider});
        }
        return new PindanBizImpl_MembersInjector(pindanApiProvider, addressServiceProvider, orangeServiceProvider);
    }
}
