/*
 * Dagger factory for Composition0. Each get takes a Compositor from its provider and delegates to
 * RecorderModule.getComposition. A null result is turned into an exception carrying the message
 * shown, through checkNotNull.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
  private final Provider<Compositor> compositorProvider;

  public RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
    this.compositorProvider = compositorProvider;
  }

  @Override
  public Composition0 get() {
    // Nothing is cached here; every call asks the provider for a Compositor again.
    return getComposition(compositorProvider.get());
  }

  public static RecorderModule_GetCompositionFactory create(
      Provider<Compositor> compositorProvider) {
    return new RecorderModule_GetCompositionFactory(compositorProvider);
  }

  public static Composition0 getComposition(Compositor compositor) {
    return Preconditions.checkNotNull(RecorderModule.getComposition(compositor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
