/*
 * A Dagger component whose Builder requires an OrderTimelineDialogModule. initialize() builds the
 * OrderBizApi provider from that module once and builds a members injector around it. inject()
 * hands each OrderTimelineDialog to that injector, so every injection through one component reuses
 * the same provider.
 */
package me.ele.order.ui.detail.dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerOrderTimelineDialogComponent implements OrderTimelineDialogComponent {
  private Provider<OrderBizApi> orderManagerProvider;
  private MembersInjector<OrderTimelineDialog> membersInjector;

  private DaggerOrderTimelineDialogComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.orderManagerProvider =
        OrderTimelineOrderManagerFactory.create(builder.orderTimelineModule);

    // The no-op supertype injector means no members declared in the dialog's superclasses are
    // filled. Only the fields covered by OrderTimelineDialogMembersInjector are set, using
    // orderManagerProvider.
    this.membersInjector =
        OrderTimelineDialogMembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), orderManagerProvider);
  }

  @Override
  public void inject(OrderTimelineDialog dialog) {
    membersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private OrderTimelineDialogModule orderTimelineModule;

    private Builder() {}

    public OrderTimelineDialogComponent build() {
      // build() fails with IllegalStateException if setOrderTimelineModule was never called. It is
      // the only required input.
      if (orderTimelineModule == null) {
        throw new IllegalStateException("orderTimelineDialog_DaggerModule must be set");
      }
      return new DaggerOrderTimelineDialogComponent(this);
    }

    public Builder setOrderTimelineModule(OrderTimelineDialogModule orderTimelineModule) {
      // A null module is rejected at once with NullPointerException, so build() never sees a null
      // that was set explicitly.
      if (orderTimelineModule == null) {
        throw new NullPointerException("orderTimelineDialog_DaggerModule");
      }
      this.orderTimelineModule = orderTimelineModule;
      return this;
    }
  }
}
