/*
 * Builds and holds the provider graph that fills an OtherBizImpl's injected fields. A Builder must
 * receive an OtherBizImpl_DaggerModule before build() is called. The private constructor then runs
 * initialize, which chains factories so each reads a provider made before it: the Application,
 * then the v object, then the two API providers, plus a ConfigProvider2 provider. All of these
 * feed one members injector, and inject() hands each OtherBizImpl to that injector. Whenever the
 * static $ipChange field holds an IpChange, each method passes its arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.OtherApi;
import me.ele.service.address.ConfigProvider2;

import retrofit2.v;

public final class DaggerOtherBizImpl_DaggerComponent implements OtherBizImpl_DaggerComponent {

    public static transient volatile IpChange $ipChange;
    private Provider<AbTestApi> provideAbTestApiProvider;
    private Provider<ConfigProvider2> provideOrangeServiceProvider;
    private Provider<OtherApi> provideOtherApiProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<v> providePrismProvider;
    /**
     * Created last in initialize because it takes three of the providers above; it stays null
     * until initialize finishes, so inject() must not run before construction completes.
     */
    private MembersInjector<OtherBizImpl> otherBizImplMembersInjector;

    static {
        ReportUtil.addClassCallTime(-2128963721);
        ReportUtil.addClassCallTime(-1722146995);
    }

    /**
     * Private: the only caller is Builder.build(), which has already checked that the module is
     * set, so initialize reads builder.otherBizImpl_DaggerModule without a null check.
     */
    private DaggerOtherBizImpl_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("eba70b45", new Object[0]);
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Order matters here: each create() call captures provider fields assigned before it,
            // so moving a line above the one that sets its input would store a null provider that
            // fails only at the first get().
            this.provideApplicationProvider = OtherBizImpl_DaggerModule_ProvideApplicationFactory.create(builder.otherBizImpl_DaggerModule);
            this.providePrismProvider = OtherBizImpl_DaggerModule_ProvidePrismFactory.create(builder.otherBizImpl_DaggerModule, this.provideApplicationProvider);
            // OtherApi and AbTestApi are both built from the same v provider, whose factory asks
            // the application scope for the object stored under the key retrofit2.Prism.
            this.provideOtherApiProvider = OtherBizImpl_DaggerModule_ProvideOtherApiFactory.create(builder.otherBizImpl_DaggerModule, this.providePrismProvider);
            this.provideAbTestApiProvider = OtherBizImpl_DaggerModule_ProvideAbTestApiFactory.create(builder.otherBizImpl_DaggerModule, this.providePrismProvider);
            this.provideOrangeServiceProvider = OtherBizImpl_DaggerModule_ProvideOrangeServiceFactory.create(builder.otherBizImpl_DaggerModule);
            // Argument order must match OtherBizImpl_MembersInjector's parameters: the OtherApi
            // provider first, then AbTestApi, then ConfigProvider2.
            this.otherBizImplMembersInjector = OtherBizImpl_MembersInjector.create(this.provideOtherApiProvider, this.provideAbTestApiProvider, this.provideOrangeServiceProvider);
            return;
        }
        ipChange.ipc$dispatch("a8506bfc", new Object[]{this, builder});
    }

    @Override // me.ele.booking.biz.biz.OtherBizImpl_DaggerComponent
    public void inject(OtherBizImpl otherBizImpl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sets the three @Inject fields of the given object; a null argument makes the
            // injector throw NullPointerException.
            this.otherBizImplMembersInjector.injectMembers(otherBizImpl);
        } else {
            ipChange.ipc$dispatch("4c5d7ef0", new Object[]{this, otherBizImpl});
        }
    }

    public static final class Builder {

        public static transient volatile IpChange $ipChange;
        private OtherBizImpl_DaggerModule otherBizImpl_DaggerModule;

        static {
            ReportUtil.addClassCallTime(487196494);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException when no module was set, so a component never exists without
         * one; each successful call builds a new component with its own set of factories.
         */
        public OtherBizImpl_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.otherBizImpl_DaggerModule != null) {
                    return new DaggerOtherBizImpl_DaggerComponent(this);
                }
                throw new IllegalStateException("otherBizImpl_DaggerModule must be set");
            }
            return (OtherBizImpl_DaggerComponent) ipChange.ipc$dispatch("77db9ef9", new Object[]{this});
        }

        /**
         * Rejects null with NullPointerException before storing anything. A later call replaces
         * the stored module, and the builder itself is returned so calls can be chained.
         */
        public Builder otherBizImpl_DaggerModule(OtherBizImpl_DaggerModule module) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (module == null) {
                    throw new NullPointerException("otherBizImpl_DaggerModule");
                }
                this.otherBizImpl_DaggerModule = module;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("a789098f", new Object[]{this, module});
        }
    }
}
