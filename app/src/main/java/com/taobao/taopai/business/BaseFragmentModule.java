/*
 * Dagger module for the recording fragment's graph: it binds SocialRecordVideoFragment as the
 * Fragment to inject and supplies the TaopaiParams kept in the fragment's mTaopaiParams field.
 */
package com.taobao.taopai.business;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.Binds;
import dagger.Provides;

@dagger.Module
public abstract class BaseFragmentModule {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1824855690);
  }

  BaseFragmentModule() {}

  @Binds
  public abstract Fragment toActivity(SocialRecordVideoFragment fragment);

  @Provides
  static TaopaiParams getParams(SocialRecordVideoFragment fragment) {
    // A supported runtime hook takes over the call; otherwise the field is returned as is, which
    // may be null.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "134939")) {
      return (TaopaiParams) change.ipc$dispatch("134939", new Object[]{fragment});
    }
    return fragment.mTaopaiParams;
  }
}
