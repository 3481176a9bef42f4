/*
 * Builds a dependency graph for PindanBizImpl from a caller-supplied PindanBizImpl_DaggerModule
 * and fills that object's injected members. Callers go builder(), then
 * pindanBizImpl_DaggerModule(...), then build(), and finally inject(...). build() creates the
 * component, and its constructor runs initialize() to chain the module's factories into providers.
 * Each method other than the constructors first checks the static $ipChange hook. When the hook is
 * non-null, the call and its arguments go to ipc$dispatch with a method-descriptor string, and the
 * local body is skipped.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.PindanApi;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

import retrofit2.Prism;

public final class DaggerPindanBizImpl_DaggerComponent implements PindanBizImpl_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, so the constructor's builder null check
     * only runs when assertions are enabled.
     */
    private static final boolean $assertionsOff;
    private Provider<AddressService> provideAddressServiceProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<ConfigProvider2> provideOrangeServiceProvider;
    private Provider<PindanApi> provide538930ae7867723cf33a3637d71bd03bProvider;
    private Provider<Prism> provide83048987136e3636f30af088f7bc65efProvider;
    private MembersInjector<PindanBizImpl> pindanBizImplMembersInjector;

    /**
     * Holds the one required module, and the private constructor means instances come only from
     * builder().
     */
    public static final class Builder {
        static {
            ReportUtil.addClassCallTime(-646904382);
        }

        public static transient volatile IpChange $ipChange;
        private PindanBizImpl_DaggerModule pindanBizImpl_DaggerModule;

        private Builder() {
        }

        public Builder pindanBizImpl_DaggerModule(PindanBizImpl_DaggerModule pindanBizImpl_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (Builder) ipChange.ipc$dispatch(
                        "pindanBizImpl_DaggerModule.(Lme/ele/booking/biz/biz/PindanBizImpl_DaggerModule;)Lme/ele/booking/biz/biz/DaggerPindanBizImpl_DaggerComponent$Builder;",
                        new Object[]{this, pindanBizImpl_DaggerModule});
            }
            // A null module is rejected at once with a NullPointerException naming the parameter,
            // so build() can treat a non-null field as set.
            if (pindanBizImpl_DaggerModule == null) {
                throw new NullPointerException("pindanBizImpl_DaggerModule");
            }
            this.pindanBizImpl_DaggerModule = pindanBizImpl_DaggerModule;
            return this;
        }

        public PindanBizImpl_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (PindanBizImpl_DaggerComponent) ipChange.ipc$dispatch(
                        "build.()Lme/ele/booking/biz/biz/PindanBizImpl_DaggerComponent;",
                        new Object[]{this});
            } else if (this.pindanBizImpl_DaggerModule != null) {
                return new DaggerPindanBizImpl_DaggerComponent(this);
            } else {
                // Reached when build() is called before pindanBizImpl_DaggerModule(...); for
                // example, builder().build() throws here.
                throw new IllegalStateException("pindanBizImpl_DaggerModule must be set");
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(256985579);
        ReportUtil.addClassCallTime(-16597803);
        $assertionsOff = !DaggerPindanBizImpl_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerPindanBizImpl_DaggerComponent(Builder builder) {
        if (!($assertionsOff || builder != null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/biz/biz/DaggerPindanBizImpl_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Order matters because each factory receives providers created on earlier lines. The
     * application provider must exist before the Prism factory, and the Prism provider before the
     * PindanApi factory. Reordering the lines would pass still-null fields into those factories.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideApplicationProvider = PindanBizImpl_DaggerModule_ProvideApplicationFactory.create(builder.pindanBizImpl_DaggerModule);
            this.provide83048987136e3636f30af088f7bc65efProvider = PindanBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory.create(builder.pindanBizImpl_DaggerModule, this.provideApplicationProvider);
            this.provide538930ae7867723cf33a3637d71bd03bProvider = PindanBizImpl_DaggerModule_Provide538930ae7867723cf33a3637d71bd03bFactory.create(builder.pindanBizImpl_DaggerModule, this.provide83048987136e3636f30af088f7bc65efProvider);
            this.provideAddressServiceProvider = PindanBizImpl_DaggerModule_ProvideAddressServiceFactory.create(builder.pindanBizImpl_DaggerModule);
            this.provideOrangeServiceProvider = PindanBizImpl_DaggerModule_ProvideOrangeServiceFactory.create(builder.pindanBizImpl_DaggerModule);
            // The injector receives the PindanApi, AddressService and ConfigProvider2 providers.
            // The application and Prism providers reach PindanBizImpl only through the PindanApi
            // chain.
            this.pindanBizImplMembersInjector = PindanBizImpl_MembersInjector.create(this.provide538930ae7867723cf33a3637d71bd03bProvider, this.provideAddressServiceProvider, this.provideOrangeServiceProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/biz/biz/DaggerPindanBizImpl_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.biz.biz.PindanBizImpl_DaggerComponent
    public void inject(PindanBizImpl pindanBizImpl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates to the injector prepared in initialize(). The component holds no other
            // state, so repeated inject calls reuse the same provider chain.
            this.pindanBizImplMembersInjector.injectMembers(pindanBizImpl);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/biz/biz/PindanBizImpl;)V", new Object[]{this, pindanBizImpl});
        }
    }
}
