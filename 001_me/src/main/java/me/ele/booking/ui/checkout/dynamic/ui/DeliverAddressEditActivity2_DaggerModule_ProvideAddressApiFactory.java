/*
 * Supplies an AddressApi on demand for Dagger by asking DeliverAddressEditActivity2_DaggerModule
 * to build one from the Retrofit instance that prismProvider yields. The module and the Retrofit
 * provider are fixed at construction. Each get() call pulls a Retrofit from the provider at that
 * moment and hands it to the module. Every public method first checks the static $ipChange hook
 * and, if it is set, routes the call through ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

import retrofit2.Retrofit;

public final class DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory implements Factory<AddressApi> {
    /**
     * Optional replacement hook; while it stays null, every method here runs its own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final DeliverAddressEditActivity2_DaggerModule module;
    private final Provider<Retrofit> prismProvider;

    static {
        ReportUtil.addClassCallTime(491918616);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class; the constructor then stores null
        // arguments without complaint, while with assertions enabled a null argument throws
        // AssertionError.
        $assertionsOff = !DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory.class.desiredAssertionStatus();
    }

    public DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule, Provider<Retrofit> provider) {
        if ($assertionsOff || deliverAddressEditActivity2_DaggerModule != null) {
            this.module = deliverAddressEditActivity2_DaggerModule;
            if ($assertionsOff || provider != null) {
                this.prismProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public AddressApi get() {
        AddressApi provideAddressApi;
        // The volatile field is read once into a local, so the null test and the dispatch below
        // act on the same value.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Retrofit is fetched here rather than at construction, so the provider is consulted
            // again on every get().
            provideAddressApi = this.module.provideAddressApi(this.prismProvider.get());
        } else {
            provideAddressApi = (AddressApi) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/api/b;", new Object[]{this});
        }
        return provideAddressApi;
    }

    /**
     * Static entry point; with no hook set it only calls the constructor, so the same null rules
     * apply.
     */
    public static Factory<AddressApi> create(DeliverAddressEditActivity2_DaggerModule deliverAddressEditActivity2_DaggerModule, Provider<Retrofit> provider) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new DeliverAddressEditActivity2_DaggerModule_ProvideAddressApiFactory(deliverAddressEditActivity2_DaggerModule, provider) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/DeliverAddressEditActivity2_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{deliverAddressEditActivity2_DaggerModule, provider});
    }
}
