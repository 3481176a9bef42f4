/*
 * A Dagger component that injects BusinessCardView instances with an OrderApi taken from a
 * BizModule. Building it needs a setModule call with a non-null module, then build(). The private
 * constructor wires a provider and a members injector once in initialize, and each later inject
 * call runs that same injector on the given view.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerBusinessCardComponent implements BusinessCardViewComponent {
  private static transient IpChange $ipChange;

  /**
   * Set once in initialize and passed to the members injector; nothing else in this class reads
   * it.
   */
  private Provider<OrderApi> orderBizProvider;

  private MembersInjector<BusinessCardView> membersInjector;

  static {
    ReportUtil.addClassCallTime(1868514559);
    ReportUtil.addClassCallTime(-1761541547);
  }

  private DaggerBusinessCardComponent(BusinessCardComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static BusinessCardComponentBuilder builder() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41260")) {
      return (BusinessCardComponentBuilder) change.ipc$dispatch("41260", new Object[0]);
    }
    return new BusinessCardComponentBuilder();
  }

  private void initialize(final BusinessCardComponentBuilder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41266")) {
      change.ipc$dispatch("41266", new Object[]{this, builder});
      return;
    }
    this.orderBizProvider = BizModuleFactory.create(builder.module);
    // The no-op parent injector means this component injects nothing on behalf of a
    // BusinessCardView superclass.
    this.membersInjector = BusinessCardViewMembersInjector.create(MembersInjectors.noOp(), orderBizProvider);
  }

  @Override
  public void inject(BusinessCardView view) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41272")) {
      change.ipc$dispatch("41272", new Object[]{this, view});
      return;
    }
    membersInjector.injectMembers(view);
  }

  /**
   * Mutable holder for the BizModule; build() passes the builder itself to the component
   * constructor, which reads module directly.
   */
  public static final class BusinessCardComponentBuilder {
    private static transient IpChange $ipChange;

    private BizModule module;

    static {
      ReportUtil.addClassCallTime(-1968395050);
    }

    private BusinessCardComponentBuilder() {
    }

    public BusinessCardViewComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "39643")) {
        return (BusinessCardViewComponent) change.ipc$dispatch("39643", new Object[]{this});
      }
      // Thrown when build() runs before setModule. setModule throws NullPointerException for a
      // null argument, so module is either unset or non-null.
      if (module == null) {
        throw new IllegalStateException("businessCardView_DaggerModule must be set");
      }
      return new DaggerBusinessCardComponent(this);
    }

    public BusinessCardComponentBuilder setModule(BizModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "39653")) {
        return (BusinessCardComponentBuilder) change.ipc$dispatch("39653", new Object[]{this, module});
      }
      if (module == null) {
        throw new NullPointerException("businessCardView_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
