/*
 * Dagger factory for RecorderBinding. It holds one Provider for each constructor argument. On each
 * get() it pulls a value from every provider and constructs a new binding, so no instance is
 * cached here. create wraps four providers in a new factory, and newInstance calls the constructor
 * directly with values the caller has already resolved.
 */
package com.taobao.taopai.business.record;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.clip.TPClipManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderBinding_Factory implements Factory<RecorderBinding> {
  static {
    ReportUtil.addClassCallTime(-1975296387);
    ReportUtil.addClassCallTime(-1220739);
  }

  private final Provider<View> rootViewProvider;

  private final Provider<TPClipManager> cmProvider;

  private final Provider<RecorderModel> modelProvider;

  private final Provider<TaopaiParams> paramsProvider;

  public RecorderBinding_Factory(
      Provider<View> rootViewProvider,
      Provider<TPClipManager> cmProvider,
      Provider<RecorderModel> modelProvider,
      Provider<TaopaiParams> paramsProvider) {
    this.rootViewProvider = rootViewProvider;
    this.cmProvider = cmProvider;
    this.modelProvider = modelProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public RecorderBinding get() {
    // Providers are read in constructor parameter order: root view, clip manager, model, params.
    // Any provider failure propagates out of get().
    return new RecorderBinding(
        rootViewProvider.get(), cmProvider.get(), modelProvider.get(), paramsProvider.get());
  }

  public static RecorderBinding_Factory create(
      Provider<View> rootViewProvider,
      Provider<TPClipManager> cmProvider,
      Provider<RecorderModel> modelProvider,
      Provider<TaopaiParams> paramsProvider) {
    return new RecorderBinding_Factory(
        rootViewProvider, cmProvider, modelProvider, paramsProvider);
  }

  public static RecorderBinding newInstance(
      View root, TPClipManager cm, RecorderModel model, TaopaiParams params) {
    return new RecorderBinding(root, cm, model, params);
  }
}
