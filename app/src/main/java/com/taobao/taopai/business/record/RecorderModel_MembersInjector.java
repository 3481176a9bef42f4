/*
 * Sets the two method-injected members of an existing RecorderModel, the compositor and the video
 * source, by calling its setters. injectMembers pulls one value from each stored provider and
 * applies them compositor first. The static inject helpers let RecorderModel_Factory.get() apply
 * the same setters with values it has already resolved. As in the factory, each method yields to
 * the $ipChange hook when the hook claims the call.
 */
package com.taobao.taopai.business.record;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecorderModel_MembersInjector implements MembersInjector<RecorderModel> {
  private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1164827076);
        ReportUtil.addClassCallTime(9544392);
    }

  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  public RecorderModel_MembersInjector(
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<RecorderModel>; the providers are kept, not
   * called, until injectMembers runs.
   */
  public static MembersInjector<RecorderModel> create(
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135518")) {
             return (MembersInjector) ipChange.ipc$dispatch("135518", new Object[]{compositorProvider, videoSourceProvider});
         }
    return new RecorderModel_MembersInjector(compositorProvider, videoSourceProvider);
  }

  @Override
  public void injectMembers(RecorderModel instance) {
       IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135523")) {
             ipChange.ipc$dispatch("135523", new Object[]{this, instance});
             return;
         }
    // Each injectMembers call asks both providers again, so injecting the same model twice can set
    // different objects if the providers return new ones.
    injectSetCompositor(instance, compositorProvider.get());
    injectSetVideoSource(instance, videoSourceProvider.get());
  }

  /**
   * Passes the compositor straight to RecorderModel.setCompositor with no null check here, so a
   * null from a provider reaches the setter as it is.
   */
  public static void injectSetCompositor(RecorderModel instance, Composition0 compositor) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135525")) {
             ipChange.ipc$dispatch("135525", new Object[]{instance, compositor});
             return;
         }
    instance.setCompositor(compositor);
  }

  public static void injectSetVideoSource(RecorderModel instance, VideoOutputExtension videoSource) {
       IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135531")) {
             ipChange.ipc$dispatch("135531", new Object[]{instance, videoSource});
             return;
         }
    instance.setVideoSource(videoSource);
  }
}
