/*
 * Assembles the address dependency graph: a Builder takes a required AddressBizImpl_DaggerModule,
 * build() checks it and constructs the component, and the constructor's initialize() creates one
 * factory per binding from that module. The v factory is chained onto the Application factory, and
 * the AddressApi factory is chained onto the v factory. The AddressService, AddressApi and
 * OrangeService providers feed an AddressBizImpl_MembersInjector that inject() applies to each
 * AddressBizImpl. No provider is wrapped in caching, so each resolution goes back to the module.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;
import me.ele.service.address.AddressService;
import me.ele.service.address.OrangeService;

import retrofit2.v;

public final class DaggerAddressBizImpl_DaggerComponent implements AddressBizImpl_DaggerComponent {
  /**
   * initialize() writes these provider fields once during construction, and they are only read
   * after that.
   */
  private Provider<AddressService> provideAddressServiceProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<v> providePrismProvider;

  private Provider<AddressApi> provideAddressApiProvider;

  private Provider<OrangeService> provideOrangeServiceProvider;

  private MembersInjector<AddressBizImpl> addressBizImplMembersInjector;

  static {
    ReportUtil.addClassCallTime(1387926035);
    ReportUtil.addClassCallTime(1496775785);
  }

  private DaggerAddressBizImpl_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        return (Builder)ipChange.ipc$dispatch("3e29fa29",new Object[]{});
      }
      return new Builder();

  }

  private void initialize(final Builder builder) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        ipChange.ipc$dispatch("d26faf60",new Object[]{this,builder});
          return;
      }
      // Order matters because each create() receives the current value of the providers passed to
      // it. provideApplicationProvider must be set before providePrismProvider, and
      // providePrismProvider before provideAddressApiProvider; swapping those lines would hand a
      // null provider to the later factory.
      this.provideAddressServiceProvider = AddressBizImpl_DaggerModule_ProvideAddressServiceFactory.create(builder.addressBizImpl_DaggerModule);
      this.provideApplicationProvider = AddressBizImpl_DaggerModule_ProvideApplicationFactory.create(builder.addressBizImpl_DaggerModule);
      this.providePrismProvider = AddressBizImpl_DaggerModule_Provide83048987136e3636f30af088f7bc65efFactory.create(builder.addressBizImpl_DaggerModule, provideApplicationProvider);
      this.provideAddressApiProvider = AddressBizImpl_DaggerModule_Provideb0297265ddab04028415d2356d95010eFactory.create(builder.addressBizImpl_DaggerModule, providePrismProvider);
      this.provideOrangeServiceProvider = AddressBizImpl_DaggerModule_ProvideOrangeServiceFactory.create(builder.addressBizImpl_DaggerModule);
      // provideApplicationProvider and providePrismProvider go only into other factories; the
      // injector receives the service, API and OrangeService providers in this order.
      this.addressBizImplMembersInjector = AddressBizImpl_MembersInjector.create(provideAddressServiceProvider, provideAddressApiProvider, provideOrangeServiceProvider);
  }

  @Override
  public void inject(AddressBizImpl addressBizImpl) {
      com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
      if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
        ipChange.ipc$dispatch("bb469014",new Object[]{this,addressBizImpl});
          return;
      }
      // Delegates to the injector built in initialize(), once for each AddressBizImpl passed in.
      addressBizImplMembersInjector.injectMembers(addressBizImpl);
  }

  public static final class Builder {
    private AddressBizImpl_DaggerModule addressBizImpl_DaggerModule;

    static {
      ReportUtil.addClassCallTime(-700242454);
    }

    private Builder() {
    }

    public AddressBizImpl_DaggerComponent build() {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
          return (AddressBizImpl_DaggerComponent)ipChange.ipc$dispatch("fe76f69d",new Object[]{this});
        }
        // build() refuses to run without a module, so a component never initializes its factories
        // around a null module.
        if (addressBizImpl_DaggerModule == null) {
            throw new IllegalStateException("addressBizImpl_DaggerModule must be set");
        }
        return new DaggerAddressBizImpl_DaggerComponent(this);

    }

    public Builder addressBizImpl_DaggerModule(AddressBizImpl_DaggerModule addressBizImpl_DaggerModule) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
          return (Builder)ipChange.ipc$dispatch("776121f3",new Object[]{this,addressBizImpl_DaggerModule});
        }
        // Null is rejected here with a NullPointerException naming the parameter, before build()'s
        // own check is ever reached.
        if (addressBizImpl_DaggerModule == null) {
            throw new NullPointerException("addressBizImpl_DaggerModule");
        }
        this.addressBizImpl_DaggerModule = addressBizImpl_DaggerModule;
        return this;

    }

    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
  }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
