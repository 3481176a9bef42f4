/*
 * Adapts BookingModule.provideApplication to Dagger's Factory interface; get() delegates to
 * provide(), so every get() asks the module again and any reuse is up to the module.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final BookingModule module;

  @Override
  public Application get() {
    return provide();
  }

  public ApplicationFactory(BookingModule module) {
    assert module != null;
    this.module = module;
  }

  public Application provide() {
    return module.provideApplication();
  }

  public static Factory<Application> create(BookingModule module) {
    return new ApplicationFactory(module);
  }
}
