/*
 * Builds the concrete FloatingAdComponent. A FloatingAdBuilder collects a FloatingAdModule,
 * build() checks that one was set, and the private constructor then runs initialize() once.
 * initialize() wraps the module in an ActivityProvider and an AccountProvider and passes both to
 * PresenterMembersInjector. inject() then uses that injector to fill a presenter's activity and
 * account fields, and because the providers don't cache, each inject() asks the module afresh.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class FloatingAdComponentImpl implements FloatingAdComponent {
  private static transient IpChange $ipChange;
  private static final boolean $assertionsOff;

  static {
    ReportUtil.addClassCallTime(1225921163);
    ReportUtil.addClassCallTime(983549089);
    $assertionsOff = !FloatingAdComponentImpl.class.desiredAssertionStatus();
  }

  private Provider<Activity> activityProvider;

  private Provider<AccountFacade> accountProvider;

  private MembersInjector<FloatingAdPresenter> membersInjector;

  private FloatingAdComponentImpl(FloatingAdBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static FloatingAdBuilder builder() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19996")) {
      return (FloatingAdBuilder) ipChange.ipc$dispatch("19996", new Object[0]);
    }
    return new FloatingAdBuilder();
  }

  private void initialize(final FloatingAdBuilder builder) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "20032")) {
      ipChange.ipc$dispatch("20032", new Object[]{this, builder});
      return;
    }
    // Both providers must exist before PresenterMembersInjector.create receives them, because the
    // injector stores the references it is given.
    this.activityProvider =
        ActivityProvider.create(builder.module);

    this.accountProvider =
        AccountProvider.create(builder.module);

    this.membersInjector =
        PresenterMembersInjector.create(activityProvider, accountProvider);

  }

  @Override
  public void inject(FloatingAdPresenter floatingAdPresenter) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "20037")) {
      ipChange.ipc$dispatch("20037", new Object[]{this, floatingAdPresenter});
    } else {
      // A null presenter is rejected with a NullPointerException inside
      // PresenterMembersInjector.injectFields.
      membersInjector.injectMembers(floatingAdPresenter);
    }
  }

  public static final class FloatingAdBuilder {
    private static transient IpChange $ipChange;
    private FloatingAdModule module;

    static {
      ReportUtil.addClassCallTime(1957637730);
    }

    private FloatingAdBuilder() {
    }

    public FloatingAdComponent build() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "19915")) {
        return (FloatingAdComponent) ipChange.ipc$dispatch("19915", new Object[]{this});
      }
      // setModule() already refuses null, so this fires only when build() is called without any
      // setModule() call.
      if (module == null) {
        throw new IllegalStateException("floatingAdViewHelper_DaggerModule must be set");
      }
      return new FloatingAdComponentImpl(this);
    }

    public FloatingAdBuilder setModule(FloatingAdModule module) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "19934")) {
        return (FloatingAdBuilder) ipChange.ipc$dispatch("19934", new Object[]{this, module});
      }
      if (module == null) {
        throw new NullPointerException("floatingAdViewHelper_DaggerModule");
      }
      // Returns this so calls chain, as in builder().setModule(m).build(); calling it again
      // replaces the earlier module.
      this.module = module;
      return this;
    }
  }
}
