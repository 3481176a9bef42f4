/*
 * Dagger factory that produces TaopaiParams by asking its BaseActivity provider for an activity on
 * every get() and reading the params through BaseActivityModule.getParams. The static getParams
 * wrapper adds a null check, so a missing mTaopaiParams fails at injection time with a
 * NullPointerException instead of reaching consumers.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseActivityModule_GetParamsFactory implements Factory<TaopaiParams> {
  private static transient IpChange $ipChange;
  /**
   * Queried on each get() call, so the activity is never held by this factory.
   */
  private final Provider<BaseActivity> activityProvider;

  static {
    ReportUtil.addClassCallTime(-2092267240);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public TaopaiParams get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "137123")) {
      return (TaopaiParams) change.ipc$dispatch("137123", new Object[]{this});
    }
    // Nothing is memoised, so a later change to the activity's mTaopaiParams shows up on the next
    // get().
    return getParams(activityProvider.get());
  }

  public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "137115")) {
      return (BaseActivityModule_GetParamsFactory) change.ipc$dispatch("137115", new Object[]{activityProvider});
    }
    return new BaseActivityModule_GetParamsFactory(activityProvider);
  }

  public static TaopaiParams getParams(BaseActivity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "137128")) {
      return (TaopaiParams) change.ipc$dispatch("137128", new Object[]{activity});
    }
    // checkNotNull throws with this message when the activity's params are null.
    return Preconditions.checkNotNull(BaseActivityModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
