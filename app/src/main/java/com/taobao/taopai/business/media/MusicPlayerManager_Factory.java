/*
 * Dagger factory that builds a MusicPlayerManager from a Project. get() asks the stored provider
 * for a Project on each call. create() wraps a provider, and newInstance() takes a ready Project.
 * Each method first checks the IpChange hook: when AndroidInstantRuntime.support accepts its key,
 * the call goes through ipc$dispatch and the normal body is skipped.
 */
package com.taobao.taopai.business.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerManager_Factory implements Factory<MusicPlayerManager> {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(197696710);
    ReportUtil.addClassCallTime(-1220739);
  }

  /**
   * Queried again on every get(), so each manager receives whatever Project the provider hands out
   * at that moment.
   */
  private final Provider<Project> projectProvider;

  public MusicPlayerManager_Factory(Provider<Project> projectProvider) {
    this.projectProvider = projectProvider;
  }

  @Override
  public MusicPlayerManager get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "136810")){
      return (MusicPlayerManager) ipChange.ipc$dispatch("136810", new Object[]{this});
    }
    // No caching: each call constructs a new MusicPlayerManager.
    return new MusicPlayerManager(projectProvider.get());
  }

  public static MusicPlayerManager_Factory create(Provider<Project> projectProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "136785")){
      return (MusicPlayerManager_Factory) ipChange.ipc$dispatch("136785", new Object[]{projectProvider});
    }
    return new MusicPlayerManager_Factory(projectProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold a Project.
   */
  public static MusicPlayerManager newInstance(Project project) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "136841")){
      return (MusicPlayerManager)ipChange.ipc$dispatch("136841", new Object[]{project});
    }
    return new MusicPlayerManager(project);
  }
}
