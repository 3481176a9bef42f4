/*
 * Assembles the component that fills a StatusBarHelper's injected members with an Activity taken
 * from an ActivityModule. A caller gets a builder from builder() and must set the module before
 * build(). build() runs the private constructor, which creates the provider and members injector
 * once, and inject() then reuses them for each helper passed in. Every method first forwards to
 * the static $ipChange hook when AndroidInstantRuntime reports support for its key, returning the
 * hook's result in place of its body.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusBarHelperComponent implements StatusBarComponent {
  private static transient IpChange $ipChange;

  /**
   * Set once by initialize from the builder's module and read by the members injector on every
   * inject() call.
   */
  private Provider<Activity> activityProvider;

  private MembersInjector<StatusBarHelper> membersInjector;

  static {
    ReportUtil.addClassCallTime(127519655);
    ReportUtil.addClassCallTime(1694150417);
  }

  private StatusBarHelperComponent(StatusBarHelperComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static StatusBarHelperComponentBuilder builder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7734")) {
      return (StatusBarHelperComponentBuilder) change.ipc$dispatch("7734", new Object[0]);
    } else {
      return new StatusBarHelperComponentBuilder();
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final StatusBarHelperComponentBuilder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7743")) {
      change.ipc$dispatch("7743", new Object[]{this, builder});
    } else {
      // The provider must exist before the injector is created, since create() captures the
      // field's current value; reordering would pass null.
      activityProvider = StatusBarActivityProviderFactory.create(builder.module);
      membersInjector = StatusBarHelperMembersInjector.create(activityProvider);
    }
  }

  @Override
  public void inject(StatusBarHelper statusBarHelper) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7749")) {
      change.ipc$dispatch("7749", new Object[]{this, statusBarHelper});
    } else {
      // Relies on initialize having run, which the private constructor guarantees for every
      // instance.
      membersInjector.injectMembers(statusBarHelper);
    }
  }

  public static final class StatusBarHelperComponentBuilder {
    private static transient IpChange $ipChange;
    private ActivityModule module;

    static {
      ReportUtil.addClassCallTime(1743391614);
    }

    private StatusBarHelperComponentBuilder() {
    }

    public StatusBarComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "7691")) {
        return (StatusBarComponent) change.ipc$dispatch("7691", new Object[]{this});
      } else {
        // Guards the constructor, so initialize never reads a null builder.module.
        if (module == null) {
          throw new IllegalStateException("statusBarHelper_DaggerModule must be set");
        }
        return new StatusBarHelperComponent(this);
      }
    }

    public StatusBarHelperComponentBuilder setModule(final ActivityModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "7697")) {
        return (StatusBarHelperComponentBuilder) change.ipc$dispatch("7697", new Object[]{this, module});
      } else {
        // Null fails here rather than at build(); returning this allows chained calls.
        if (module == null) {
          throw new NullPointerException("statusBarHelper_DaggerModule");
        }
        this.module = module;
        return this;
      }
    }
  }
}
