/*
 * Supplies a TPMergeVideoActivity with its ExtensionModule, built from a BaseActivity given to the
 * Builder. Builder.get checks that the activity was set and constructs the component; the
 * constructor stores the activity and wraps it in providers, including a memoized TaopaiParams
 * provider read from it. inject hands the target to injectTPMergeVideoActivity, which asks
 * BusinessModule for an ExtensionModule built from the stored activity and those params and writes
 * it into the target. Every method first offers its call to an installed $ipChange handler.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMergePageComponent implements MergePageComponent {
  private static transient IpChange $ipChange;

  private Provider<BaseActivity> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

  /**
   * Held directly because getExtensionModule passes the activity itself, not a provider, to
   * BusinessModule.
   */
  private final BaseActivity setActivity;

  static {
    ReportUtil.addClassCallTime(-1227263063);
    ReportUtil.addClassCallTime(-1531850433);
  }

  private DaggerMergePageComponent(BaseActivity setActivity) {
    this.setActivity = setActivity;
    
    initialize(setActivity);
  }

  public static MergePageComponent.Builder builder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "132424")) {
      return (MergePageComponent.Builder) change.ipc$dispatch("132424", new Object[0]);
    }
    return new DaggerMergePageComponent.Builder();
  }

  private ExtensionModule getExtensionModule() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "132450")) {
      return (ExtensionModule) change.ipc$dispatch("132450", new Object[]{this});
    }
    // The module itself is not cached: each call asks BusinessModule again, while the params come
    // from the memoized provider.
    return BusinessModule.getExtensionModule(setActivity, getParamsProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BaseActivity setActivity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "132473")) {
      change.ipc$dispatch("132473", new Object[]{this, setActivity});
      return;
    }
    this.setActivityProvider = InstanceFactory.create(setActivity);
    // DoubleCheck reads the params from the activity only on first use and returns that same value
    // to every later caller, with locking.
    this.getParamsProvider = DoubleCheck.provider((Provider) BaseActivityModule_GetParamsFactory.create(setActivityProvider));
  }

  @Override
  public void inject(TPMergeVideoActivity tPMergeVideoActivity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "132476")) {
      change.ipc$dispatch("132476", new Object[]{this, tPMergeVideoActivity});
      return;
    }
    // The returned instance is ignored; injection works by changing the argument in place.
    injectTPMergeVideoActivity(tPMergeVideoActivity);
  }

  private TPMergeVideoActivity injectTPMergeVideoActivity(TPMergeVideoActivity instance) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "132501")) {
      return (TPMergeVideoActivity) change.ipc$dispatch("132501", new Object[]{this, instance});
    }
    // Injecting the same activity twice builds and assigns a new ExtensionModule each time.
    TPMergeVideoActivity_MembersInjector.injectExtensionModule(instance, getExtensionModule());
    return instance;
  }

  /**
   * Needs only the activity; setActivity rejects null with NullPointerException and returns the
   * Builder for chaining.
   */
  public static final class Builder implements MergePageComponent.Builder {
    private static transient IpChange $ipChange;

    private BaseActivity setActivity;

    static {
      ReportUtil.addClassCallTime(2039124352);
      ReportUtil.addClassCallTime(-875628266);
    }

    private Builder() {
    }

    @Override
    public DaggerMergePageComponent.Builder setActivity(BaseActivity activity) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "135250")) {
        return (DaggerMergePageComponent.Builder) change.ipc$dispatch("135250", new Object[]{this, activity});
      }
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MergePageComponent get() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "135245")) {
        return (MergePageComponent) change.ipc$dispatch("135245", new Object[]{this});
      }
      // Throws IllegalStateException if setActivity was never called.
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      // Each get call creates a separate component with its own params provider.
      return new DaggerMergePageComponent(setActivity);
    }
  }
}
