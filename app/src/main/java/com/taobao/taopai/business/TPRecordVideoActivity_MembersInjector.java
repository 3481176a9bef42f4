/*
 * Sets seven dependency fields on a TPRecordVideoActivity through the Dagger MembersInjector
 * contract. The constructor or the static create method stores one Provider per field, and each
 * injectMembers call pulls a value from every provider in turn and passes it to the matching
 * static inject method, which writes it into the activity field. The static inject methods can
 * also be called on their own to set one field. Every method first checks the shared static
 * $ipChange hook, and when that hook is set, the call goes to the hook instead of running the
 * body.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPRecordVideoActivity_MembersInjector implements MembersInjector<TPRecordVideoActivity> {
  /**
   * Shared by all methods: when this holds an IpChange, each method forwards its arguments to
   * ipc$dispatch under a fixed key string and skips its own body; when it is null, the instanceof
   * check fails and the plain code runs.
   */
  public static transient volatile IpChange $ipChange;
  private final Provider<TPClipManager> mClipManagerProvider;

  private final Provider<MusicPlayerManager> pasterMusicManagerProvider;

  private final Provider<RecorderModel> modelRecorderProvider;

  private final Provider<RecorderBinding> bindingRecorderProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private final Provider<FilterManager> filterMangerProvider;

  static {
    // Runs once when the class is initialised, passing two fixed ids to ReportUtil before any
    // instance or static method is used.
    ReportUtil.addClassCallTime(585453794);
    ReportUtil.addClassCallTime(9544392);
  }

  /**
   * Providers are stored as given, with no null check; a null provider only fails later, when
   * injectMembers calls get on it.
   */
  public TPRecordVideoActivity_MembersInjector(Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> pasterMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecorderBinding> bindingRecorderProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider,
      Provider<FilterManager> filterMangerProvider) {
    this.mClipManagerProvider = mClipManagerProvider;
    this.pasterMusicManagerProvider = pasterMusicManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
    this.bindingRecorderProvider = bindingRecorderProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.beautyFilterManagerProvider = beautyFilterManagerProvider;
    this.filterMangerProvider = filterMangerProvider;
  }

  /**
   * Has the same effect as the constructor unless the hook is set, in which case the hook's return
   * value, cast to the injector type, is returned instead.
   */
  public static MembersInjector<TPRecordVideoActivity> create(
      Provider<TPClipManager> mClipManagerProvider,
      Provider<MusicPlayerManager> pasterMusicManagerProvider,
      Provider<RecorderModel> modelRecorderProvider,
      Provider<RecorderBinding> bindingRecorderProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<BeautyFilterManager> beautyFilterManagerProvider,
      Provider<FilterManager> filterMangerProvider) {
    // The volatile field is read once into a local, so the instanceof check and the dispatch use
    // the same value even if another thread changes the hook in between.
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      return (MembersInjector<TPRecordVideoActivity>) change.ipc$dispatch("e3437ed5", new Object[]{mClipManagerProvider, pasterMusicManagerProvider, modelRecorderProvider, bindingRecorderProvider, faceTemplateManagerProvider, beautyFilterManagerProvider, filterMangerProvider});
    }

    return new TPRecordVideoActivity_MembersInjector(mClipManagerProvider, pasterMusicManagerProvider, modelRecorderProvider, bindingRecorderProvider, faceTemplateManagerProvider, beautyFilterManagerProvider, filterMangerProvider);
  }

  /**
   * When the hook is set, the activity is passed to the hook and no field is touched here.
   */
  @Override
  public void injectMembers(TPRecordVideoActivity instance) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("28d0dfaa", new Object[]{this, instance});
      return;
    }

    // Each provider's get is called once per injection, in this fixed order, and its result is
    // assigned as is, null included; if instance is null, the first setter throws a
    // NullPointerException after the first get has already run.
    injectMClipManager(instance, mClipManagerProvider.get());
    injectPasterMusicManager(instance, pasterMusicManagerProvider.get());
    injectModelRecorder(instance, modelRecorderProvider.get());
    injectBindingRecorder(instance, bindingRecorderProvider.get());
    injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
    injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
    injectFilterManger(instance, filterMangerProvider.get());
  }

  /**
   * Writes the argument straight into the activity field with no null check; the other static
   * setters below follow the same pattern for their own fields.
   */
  public static void injectMClipManager(TPRecordVideoActivity instance, TPClipManager mClipManager) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("662e7aca", new Object[]{instance, mClipManager});
      return;
    }

    instance.mClipManager = mClipManager;
  }

  public static void injectPasterMusicManager(TPRecordVideoActivity instance,
      MusicPlayerManager pasterMusicManager) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("8108eb0c", new Object[]{instance, pasterMusicManager});
      return;
    }

    instance.pasterMusicManager = pasterMusicManager;
  }

  public static void injectModelRecorder(TPRecordVideoActivity instance,
      RecorderModel modelRecorder) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("c8fc9873", new Object[]{instance, modelRecorder});
      return;
    }

    instance.modelRecorder = modelRecorder;
  }

  public static void injectBindingRecorder(TPRecordVideoActivity instance,
      RecorderBinding bindingRecorder) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("6a21927b", new Object[]{instance, bindingRecorder});
      return;
    }

    instance.bindingRecorder = bindingRecorder;
  }

  public static void injectFaceTemplateManager(TPRecordVideoActivity instance,
      FaceTemplateManager faceTemplateManager) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("94fbe396", new Object[]{instance, faceTemplateManager});
      return;
    }

    instance.faceTemplateManager = faceTemplateManager;
  }

  public static void injectBeautyFilterManager(TPRecordVideoActivity instance,
      BeautyFilterManager beautyFilterManager) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("d48caf50", new Object[]{instance, beautyFilterManager});
      return;
    }

    instance.beautyFilterManager = beautyFilterManager;
  }

  /**
   * The last setter that injectMembers calls; the parameter and field keep the filterManger
   * spelling.
   */
  public static void injectFilterManger(TPRecordVideoActivity instance, FilterManager filterManger) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("75409a79", new Object[]{instance, filterManger});
      return;
    }

    instance.filterManger = filterManger;
  }
}
