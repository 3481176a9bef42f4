/*
 * Builds the injector that fills the orderBiz field of an OrderDetailMenuContainer2. Callers get a
 * builder from newBuilder, pass a non-null module to setModule and then call build. The
 * constructor runs initialize, which wraps the module in a factory provider and hands it to
 * OrderDetailMenuContainer2MembersInjector, to which injectMembers delegates. Each method that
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

public final class DaggerOrderDetailMenuContainer2Component implements OrderDetailMenuContainer2Component {
  private static transient IpChange $ipChange;

  /**
   * Each get on this provider calls the module's provideOrderBiz again, so nothing is cached here
   * between injections.
   */
  private Provider<OrderApi> orderBizProvider;

  private MembersInjector<OrderDetailMenuContainer2> membersInjector;

  private DaggerOrderDetailMenuContainer2Component(DaggerOrderDetailMenuContainer2Builder builder) {
    // The constructor is private and reached only from build, which has already rejected a null
    // module; the assertion runs only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerOrderDetailMenuContainer2Builder newBuilder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39445")) {
      return (DaggerOrderDetailMenuContainer2Builder) ipChange.ipc$dispatch("39445", new Object[0]);
    }
    return new DaggerOrderDetailMenuContainer2Builder();
  }

  private void initialize(final DaggerOrderDetailMenuContainer2Builder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39448")) {
      ipChange.ipc$dispatch("39448", new Object[]{this, builder});
      return;
    }

    // This provider must exist before the members injector is created, because it is passed to
    // that injector at creation time.
    this.orderBizProvider = OrderDetailMenuContainer2ModuleOrderBizFactory.create(builder.module);

    this.membersInjector =
        OrderDetailMenuContainer2MembersInjector.create(
            MembersInjectors.noOp(), orderBizProvider);
  }

  @Override
  public void injectMembers(OrderDetailMenuContainer2 orderDetailMenuContainer2) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39449")) {
      ipChange.ipc$dispatch("39449", new Object[]{this, orderDetailMenuContainer2});
      return;
    }
    // A null target ends in a NullPointerException thrown by injectContainer.
    membersInjector.injectMembers(orderDetailMenuContainer2);
  }

  static {
    // Passes fixed codes to ReportUtil.addClassCallTime once, when the class is initialised.
    ReportUtil.addClassCallTime(-135338585);
    ReportUtil.addClassCallTime(-1626872687);
  }

  public static final class DaggerOrderDetailMenuContainer2Builder {
    private static transient IpChange $ipChange;

    /**
     * Required; it starts as null, and build throws until setModule has stored a value.
     */
    private OrderDetailMenuContainer2Module module;

    static {
      ReportUtil.addClassCallTime(646260094);
    }

    private DaggerOrderDetailMenuContainer2Builder() {}

    public OrderDetailMenuContainer2Component build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39539")) {
        return (OrderDetailMenuContainer2Component) ipChange.ipc$dispatch("39539", new Object[]{this});
      }
      // The module is checked here so the error appears at build time rather than later, during
      // the first injection.
      if (module == null) {
        throw new IllegalStateException("orderDetailMenuContainer2_DaggerModule must be set");
      }
      return new DaggerOrderDetailMenuContainer2Component(this);
    }

    public DaggerOrderDetailMenuContainer2Builder setModule(
        OrderDetailMenuContainer2Module module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "39548")) {
        return (DaggerOrderDetailMenuContainer2Builder) ipChange.ipc$dispatch("39548", new Object[]{this, module});
      }
      // A null module is rejected at once, and a second call replaces the module stored by the
      // first.
      if (module == null) {
        throw new NullPointerException("orderDetailMenuContainer2_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
