/*
 * Assembles a Dagger-style component: a Builder must receive a non-null ChannelTabModule before
 * build(), and construction derives an Activity provider from that module and then a members
 * injector from that provider. inject hands a ChannelTabController to that injector so its members
 * are filled. Each method first checks whether AndroidInstantRuntime supports a patch for its key
 * and, if so, forwards the call and its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelTabLayoutHelperInjector implements ChannelTabComponent {
  private static transient IpChange $ipChange;
  /**
   * Set in the static block from desiredAssertionStatus; when assertions are enabled, the
   * constructor rejects a null builder with AssertionError.
   */
  private static final boolean $assertionsDisabled;
  private Provider<Activity> activityProvider;
  private MembersInjector<ChannelTabController> membersInjector;

  public static final class Builder {
    private static transient IpChange $ipChange;
    private ChannelTabModule module;

    static {
      ReportUtil.addClassCallTime(-11659327);
    }

    private Builder() {
    }

    /**
     * Throws IllegalStateException if setModule was never called, so initialize can rely on module
     * being non-null.
     */
    public ChannelTabComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "4518")) {
        return (ChannelTabComponent) ipChange.ipc$dispatch("4518", new Object[]{this});
      } else if (this.module != null) {
        return new ChannelTabLayoutHelperInjector(this);
      } else {
        throw new IllegalStateException("channelTabLayoutHelper_DaggerModule must be set");
      }
    }

    /**
     * Rejects null with NullPointerException and returns this so the call can be chained into
     * build().
     */
    public Builder setModule(ChannelTabModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "4522")) {
        return (Builder) ipChange.ipc$dispatch("4522", new Object[]{this, module});
      } else if (module != null) {
        this.module = module;
        return this;
      } else {
        throw new NullPointerException("channelTabLayoutHelper_DaggerModule");
      }
    }
  }

  static {
    ReportUtil.addClassCallTime(-1618752790);
    ReportUtil.addClassCallTime(1657200704);
    $assertionsDisabled = !ChannelTabLayoutHelperInjector.class.desiredAssertionStatus();
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    return !AndroidInstantRuntime.support(ipChange, "4577") ? new Builder() : (Builder) ipChange.ipc$dispatch("4577", new Object[0]);
  }

  private ChannelTabLayoutHelperInjector(Builder builder) {
    if ($assertionsDisabled || builder != null) {
      initialize(builder);
      return;
    }
    throw new AssertionError();
  }

  private void initialize(Builder builder) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "4581")) {
      // Order matters: the members injector is created from activityProvider, so the provider must
      // be assigned first.
      this.activityProvider = ActivityFactory.create(builder.module);
      this.membersInjector = ChannelTabMembersInjector.create(this.activityProvider);
    } else {
      ipChange.ipc$dispatch("4581", new Object[]{this, builder});
    }
  }

  @Override
  public void inject(ChannelTabController channelTabController) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "4584")) {
      this.membersInjector.injectMembers(channelTabController);
    } else {
      ipChange.ipc$dispatch("4584", new Object[]{this, channelTabController});
    }
  }
}
