/*
 * Dagger factory for the filter pane View. Each get takes the content root from its provider and
 * delegates to RecorderModule.getFilterPanel. checkNotNull throws if the pane id is not found.
 */
package com.taobao.taopai.business;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
  private final Provider<View> contentProvider;

  public RecorderModule_GetFilterPanelFactory(Provider<View> contentProvider) {
    this.contentProvider = contentProvider;
  }

  @Override
  public View get() {
    // The content root is fetched anew on every call.
    return getFilterPanel(contentProvider.get());
  }

  public static RecorderModule_GetFilterPanelFactory create(Provider<View> contentProvider) {
    return new RecorderModule_GetFilterPanelFactory(contentProvider);
  }

  public static View getFilterPanel(View content) {
    return Preconditions.checkNotNull(RecorderModule.getFilterPanel(content), "Cannot return null from a non-@Nullable @Provides method");
  }
}
