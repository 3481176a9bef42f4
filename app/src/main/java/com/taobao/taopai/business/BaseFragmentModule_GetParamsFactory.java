/*
 * Dagger factory that supplies TaopaiParams from a SocialRecordVideoFragment. Every get() asks the
 * fragment provider for the current fragment and passes it to the static getParams, which reads
 * the value through BaseFragmentModule.getParams and rejects null. create() and the constructor
 * only store the provider, so no fragment is looked up until get() runs.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseFragmentModule_GetParamsFactory implements Factory<TaopaiParams> {
  private static transient IpChange $ipChange;
  /**
   * Queried lazily on each get(); the factory keeps no fragment or params of its own.
   */
  private final Provider<SocialRecordVideoFragment> fragmentProvider;

  static {
    ReportUtil.addClassCallTime(-218365769);
    ReportUtil.addClassCallTime(-1220739);
  }

  public BaseFragmentModule_GetParamsFactory(Provider<SocialRecordVideoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public TaopaiParams get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138163")) {
      return (TaopaiParams) change.ipc$dispatch("138163", new Object[]{this});
    }
    // No result is cached, so two get() calls can return different params if the fragment's field
    // changed between them.
    return getParams(fragmentProvider.get());
  }

  public static BaseFragmentModule_GetParamsFactory create(
      Provider<SocialRecordVideoFragment> fragmentProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138153")) {
      return (BaseFragmentModule_GetParamsFactory) change.ipc$dispatch("138153", new Object[]{fragmentProvider});
    }
    return new BaseFragmentModule_GetParamsFactory(fragmentProvider);
  }

  public static TaopaiParams getParams(SocialRecordVideoFragment fragment) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138170")) {
      return (TaopaiParams) change.ipc$dispatch("138170", new Object[]{fragment});
    }
    // Throws NullPointerException with this message if the fragment has no params.
    return Preconditions.checkNotNull(BaseFragmentModule.getParams(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
