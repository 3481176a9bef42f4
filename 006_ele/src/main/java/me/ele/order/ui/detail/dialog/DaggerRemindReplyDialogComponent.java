/*
 * Builds the injector for a ReplyRemindDialog from a ReplyRemindModule that must be given to the
 * Builder before build(). At construction, initialize turns the module into four providers through
 * the module's factory classes and hands three of them to a ReplyRemindMembersInjector. inject
 * then passes each dialog to that injector.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderReply;

public final class DaggerRemindReplyDialogComponent implements ReplyRemindComponent {
  private Provider<Fragment> fragmentProvider;
  private Provider<String> orderIdProvider;
  private Provider<List<OrderReply>> remindsProvider;
  private Provider<OrderBizApi> managerProvider;
  private MembersInjector<ReplyRemindDialog> membersInjector;

  private DaggerRemindReplyDialogComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The fragment provider is created first because the order-id and replies providers both take
    // it as input.
    this.fragmentProvider = FragmentFactory.create(builder.remindReplyModule);

    this.orderIdProvider = RestaurantNameFactory.create(builder.remindReplyModule, fragmentProvider);

    this.remindsProvider = RepliesFactory.create(builder.remindReplyModule, fragmentProvider);

    this.managerProvider = FragmentOrderManagerFactory.create(builder.remindReplyModule);

    // The no-op injector takes the parent-type slot, and the three providers are passed in the
    // order this create call expects.
    this.membersInjector =
        ReplyRemindMembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            orderIdProvider,
            remindsProvider,
            managerProvider);
  }

  @Override
  public void inject(ReplyRemindDialog dialog) {
    membersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private ReplyRemindModule remindReplyModule;

    private Builder() {}

    public ReplyRemindComponent build() {
      // initialize reads the module directly, so build refuses to construct a component until
      // setRemindReplyModule has been called.
      if (remindReplyModule == null) {
        throw new IllegalStateException("remindReplyDialog_DaggerModule must be set");
      }
      return new DaggerRemindReplyDialogComponent(this);
    }

    public Builder setRemindReplyModule(ReplyRemindModule remindReplyModule) {
      // Null is rejected here, so the check in build only catches a module that was never set.
      if (remindReplyModule == null) {
        throw new NullPointerException("remindReplyDialog_DaggerModule");
      }
      this.remindReplyModule = remindReplyModule;
      return this;
    }
  }
}
