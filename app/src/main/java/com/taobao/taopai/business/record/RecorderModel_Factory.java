/*
 * Builds RecorderModel objects for the dependency graph from twelve providers: ten supply
 * constructor arguments, and two, the compositor and the video source, are set through
 * RecorderModel_MembersInjector after construction. The providers are stored as given, and none is
 * queried until get() runs, which asks every provider once per call. create() wraps a set of
 * providers in a factory, and newInstance() builds a model straight from values, without the two
 * injected members. Every method first offers the call to the $ipChange hook and returns the
 * hook's result instead when the hook claims it.
 */
package com.taobao.taopai.business.record;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderModel_Factory implements Factory<RecorderModel> {
  /**
   * Static hook checked at the top of each method: when AndroidInstantRuntime.support accepts it
   * with that method's key, the arguments (with this first for instance methods) are boxed into an
   * Object array and passed to ipc$dispatch, and the body below is skipped.
   */
  private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Reports the class to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(1732556385);
        ReportUtil.addClassCallTime(-1220739);
    }

  /**
   * Each provider is kept for the factory's lifetime and asked for a value on every get(); whether
   * that value is shared or new depends on the provider, not on this class.
   */
  private final Provider<TaopaiParams> paramsProvider;

  private final Provider<AudioCaptureDevice> audioCaptureProvider;

  private final Provider<TPClipManager> clipManagerProvider;

  private final Provider<Project> projectProvider;

  private final Provider<int[]> ratioPaddingProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  private final Provider<CompositionRecorder> recorderProvider;

  private final Provider<MusicPlayerManager> musicModuleProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<FilterManager> filterManagerProvider;

  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  /**
   * Only stores the providers, so a failing dependency shows up when get() runs, not when the
   * factory is built.
   */
  public RecorderModel_Factory(
      Provider<TaopaiParams> paramsProvider,
      Provider<AudioCaptureDevice> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.paramsProvider = paramsProvider;
    this.audioCaptureProvider = audioCaptureProvider;
    this.clipManagerProvider = clipManagerProvider;
    this.projectProvider = projectProvider;
    this.ratioPaddingProvider = ratioPaddingProvider;
    this.catalogProvider = catalogProvider;
    this.recorderProvider = recorderProvider;
    this.musicModuleProvider = musicModuleProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  @Override
  public RecorderModel get() {
       IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135311")) {
             return (RecorderModel) ipChange.ipc$dispatch("135311", new Object[]{this});
         }
    // Argument order must match RecorderModel's constructor; for example, ratioPaddingProvider
    // fills the fifth parameter, an int[]. Each call builds a new model.
    RecorderModel instance = new RecorderModel(paramsProvider.get(), audioCaptureProvider.get(), clipManagerProvider.get(), projectProvider.get(), ratioPaddingProvider.get(), catalogProvider.get(), recorderProvider.get(), musicModuleProvider.get(), faceTemplateManagerProvider.get(), filterManagerProvider.get());
    // The compositor and the video source are set only after the constructor returns, so
    // RecorderModel's constructor cannot use them; the compositor is set before the video source.
    RecorderModel_MembersInjector.injectSetCompositor(instance, compositorProvider.get());
    RecorderModel_MembersInjector.injectSetVideoSource(instance, videoSourceProvider.get());
    return instance;
  }

  /**
   * Same result as calling the constructor, with the hook check in front.
   */
  public static RecorderModel_Factory create(
      Provider<TaopaiParams> paramsProvider,
      Provider<AudioCaptureDevice> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
       IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135269")) {
             return (RecorderModel_Factory) ipChange.ipc$dispatch("135269", new Object[]{paramsProvider, audioCaptureProvider, clipManagerProvider, projectProvider, ratioPaddingProvider, catalogProvider, recorderProvider, musicModuleProvider, faceTemplateManagerProvider, filterManagerProvider, compositorProvider, videoSourceProvider});
         }
    return new RecorderModel_Factory(paramsProvider, audioCaptureProvider, clipManagerProvider, projectProvider, ratioPaddingProvider, catalogProvider, recorderProvider, musicModuleProvider, faceTemplateManagerProvider, filterManagerProvider, compositorProvider, videoSourceProvider);
  }

  /**
   * Builds a model from ready values without calling setCompositor or setVideoSource; a caller
   * using this must apply RecorderModel_MembersInjector, or those setters, itself to get what
   * get() produces.
   */
  public static RecorderModel newInstance(TaopaiParams taopaiParams,
      AudioCaptureDevice audioCaptureDevice, TPClipManager clipManager, Project project,
      int[] ratio, DownloadableContentCatalog catalog, CompositionRecorder recorder,
      MusicPlayerManager musicModulePlayer,
      FaceTemplateManager faceTemplateManager,
      FilterManager filterManager) {
       IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "135325")) {
             return (RecorderModel) ipChange.ipc$dispatch("135325", new Object[]{taopaiParams, audioCaptureDevice, clipManager, project, ratio, catalog, recorder, musicModulePlayer, faceTemplateManager, filterManager});
         }
    return new RecorderModel(taopaiParams, audioCaptureDevice, clipManager, project, ratio, catalog, recorder, musicModulePlayer, faceTemplateManager, filterManager);
  }
}
