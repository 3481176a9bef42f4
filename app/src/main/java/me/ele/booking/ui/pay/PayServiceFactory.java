/*
 * Adapts PayActivityModule.provideService to Dagger's Factory interface; each get() asks the
 * module again.
 */
package me.ele.booking.ui.pay;

import dagger.internal.Factory;

import me.ele.UserService;

public final class PayServiceFactory implements Factory<UserService> {
  private final PayActivityModule module;

  @Override
  public UserService get() {  
    return provideService();
  }

  public PayServiceFactory(PayActivityModule module) {  
    // Only checked when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public UserService provideService() {  
    return module.provideService();
  }

  public static Factory<UserService> create(PayActivityModule module) {  
    return new PayServiceFactory(module);
  }
}
