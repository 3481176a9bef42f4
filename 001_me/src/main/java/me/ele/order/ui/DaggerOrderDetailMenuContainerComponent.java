/*
 * Builds the injector that fills the orderBiz field of an OrderDetailMenuContainer. Callers get a
 * builder from newBuilder, pass a non-null module to setModule and then call build. The
 * constructor runs initialize, which wraps the module in a factory provider and hands it to
 * OrderDetailMenuContainerMembersInjector, to which injectMembers delegates. Each method that
 * checks the IpChange runtime forwards the call to ipc$dispatch and skips its own body when the
 * runtime supports that method's key.
 */
package me.ele.order.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerOrderDetailMenuContainerComponent
    implements OrderDetailMenuContainerComponent {
  private static transient IpChange $ipChange;

  /**
   * Each get on this provider calls the module's provideOrderBiz again, so nothing is cached here
   * between injections.
   */
  private Provider<OrderApi> orderBizProvider;

  private MembersInjector<OrderDetailMenuContainer> membersInjector;

  private DaggerOrderDetailMenuContainerComponent(
      DaggerOrderDetailMenuContainerBuilder builder) {
    // The constructor is private and reached only from build, which has already rejected a null
    // module; the assertion runs only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerOrderDetailMenuContainerBuilder newBuilder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39443")) {
      return (DaggerOrderDetailMenuContainerBuilder) ipChange.ipc$dispatch("39443", new Object[0]);
    }
    return new DaggerOrderDetailMenuContainerBuilder();
  }

  private void initialize(final DaggerOrderDetailMenuContainerBuilder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39447")) {
      ipChange.ipc$dispatch("39447", new Object[]{this, builder});
      return;
    }

    // This provider must exist before the members injector is created, because it is passed to
    // that injector at creation time.
    this.orderBizProvider = OrderDetailMenuContainerModuleOrderBizFactory.create(builder.module);

    this.membersInjector =
        OrderDetailMenuContainerMembersInjector.create(
            MembersInjectors.noOp(), orderBizProvider);
  }

  @Override
  public void injectMembers(OrderDetailMenuContainer orderDetailMenuContainer) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39450")) {
      ipChange.ipc$dispatch("39450", new Object[]{this, orderDetailMenuContainer});
      return;
    }
    // A null target ends in a NullPointerException thrown by injectContainer.
    membersInjector.injectMembers(orderDetailMenuContainer);
  }

  static {
    // Passes fixed codes to ReportUtil.addClassCallTime once, when the class is initialised.
    ReportUtil.addClassCallTime(937428691);
    ReportUtil.addClassCallTime(-2020179287);
  }

  public static final class DaggerOrderDetailMenuContainerBuilder {
    private static transient IpChange $ipChange;

    /**
     * Required; it starts as null, and build throws until setModule has stored a value.
     */
    private OrderDetailMenuContainerModule module;

    static {
      ReportUtil.addClassCallTime(864574122);
    }

    private DaggerOrderDetailMenuContainerBuilder() {}

    public OrderDetailMenuContainerComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39542")) {
        return (OrderDetailMenuContainerComponent) ipChange.ipc$dispatch("39542", new Object[]{this});
      }
      // The module is checked here so the error appears at build time rather than later, during
      // the first injection.
      if (module == null) {
        throw new IllegalStateException("orderDetailMenuContainer_DaggerModule must be set");
      }
      return new DaggerOrderDetailMenuContainerComponent(this);
    }

    public DaggerOrderDetailMenuContainerBuilder setModule(
        OrderDetailMenuContainerModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39550")) {
        return (DaggerOrderDetailMenuContainerBuilder) ipChange.ipc$dispatch("39550", new Object[]{this, module});
      }
      // A null module is rejected at once, and a second call replaces the module stored by the
      // first.
      if (module == null) {
        throw new NullPointerException("orderDetailMenuContainer_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
