/*
 * Adapts PayActivityModule.provideActivity to Dagger's Factory interface, so each get() call asks
 * the module again and nothing is cached.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private final PayActivityModule module;

  @Override
  public Activity get() {  
    return provideActivity();
  }

  public ActivityFactory(PayActivityModule module) {  
    // Assertions are off unless enabled at runtime, so a null module can still be stored.
    assert module != null;
    this.module = module;
  }

  public Activity provideActivity() {  
    return module.provideActivity();
  }

  public static Factory<Activity> create(PayActivityModule module) {  
    return new ActivityFactory(module);
  }
}
