/*
 * Builds a component that fills the injected members of a MarketShopListViewHolder. A caller gets
 * a builder from builder(), passes a non-null ServiceModule to setModule, then calls build(). The
 * constructor runs initialize, which turns that module into address and cart providers and wraps
 * them in one members injector. inject() then hands each holder to that injector. Each method
 * first asks AndroidInstantRuntime whether the static $ipChange supports its numeric key and, if
 * so, returns through ipc$dispatch without running its own body.
 */
package me.ele.newretail.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.cart.CartManager;
import me.ele.service.address.AddressManager;

public final class DaggerMarketShopListViewHolderInjector implements MarketShopListComponent {

  private static transient /* synthetic */ IpChange $ipChange;

  /**
   * Set once in initialize and used by inject, so it exists before any holder can be injected.
   */
  private MembersInjector<MarketShopListViewHolder> membersInjector;

  private Provider<AddressManager> userServiceProvider;

  private Provider<CartManager> cartProvider;

  static {
    ReportUtil.addClassCallTime(-1603000995);
    ReportUtil.addClassCallTime(-2045822413);
  }

  private DaggerMarketShopListViewHolderInjector(DaggerMarketShopListViewHolderInjectorBuilder builder) {

    // The assert runs only when assertions are enabled; build() passes itself here.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerMarketShopListViewHolderInjectorBuilder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"16747")){
      return (DaggerMarketShopListViewHolderInjectorBuilder) ipChange.ipc$dispatch("16747",new Object[0]);
    }
    return new DaggerMarketShopListViewHolderInjectorBuilder();
  }

  private void initialize(final DaggerMarketShopListViewHolderInjectorBuilder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"16750")){
      ipChange.ipc$dispatch("16750",new Object[]{this, builder});
      return;
    }

    // Both providers come from the same module and must exist before the injector below takes
    // them; noOp() means no supertype members are injected.
    this.userServiceProvider = ServiceModuleFactory.create(builder.module);
    this.cartProvider = CartServiceFactory.create(builder.module);
    this.membersInjector = ShopListViewHolderInjector.create(
        MembersInjectors.noOp(), userServiceProvider, cartProvider);
  }

  @Override
  public void inject(MarketShopListViewHolder marketShopListViewHolder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"16766")){
      ipChange.ipc$dispatch("16766",new Object[]{this, marketShopListViewHolder});
      return;
    }

    membersInjector.injectMembers(marketShopListViewHolder);
  }

  public static final class DaggerMarketShopListViewHolderInjectorBuilder {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Read by initialize through builder.module; it stays null until setModule succeeds.
     */
    private ServiceModule module;

    static {
      ReportUtil.addClassCallTime(-1174253772);
    }

    private DaggerMarketShopListViewHolderInjectorBuilder() {}

    public MarketShopListComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange,"16714")){
        return (MarketShopListComponent) ipChange.ipc$dispatch("16714",new Object[]{this});
      }
      // Fails fast when setModule was never called, instead of building providers from a null
      // module.
      if (module == null) {
        throw new IllegalStateException("marketShopListViewHolder_DaggerModule must be set");
      }
      return new DaggerMarketShopListViewHolderInjector(this);
    }

    public DaggerMarketShopListViewHolderInjectorBuilder setModule(ServiceModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange,"16729")){
        return (DaggerMarketShopListViewHolderInjectorBuilder) ipChange.ipc$dispatch("16729",new Object[]{this, module});
      }

      // Rejects null at the call site and returns this so calls can be chained.
      if (module == null) {
        throw new NullPointerException("marketShopListViewHolder_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
