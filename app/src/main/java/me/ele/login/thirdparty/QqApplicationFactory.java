/*
 * Dagger Factory that supplies the Application by delegating every get() to
 * QqLoginModule.provideApplication. The static create() only wraps the constructor.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.internal.Factory;

public final class QqApplicationFactory implements Factory<Application> {
  private final QqLoginModule module;

  public QqApplicationFactory(QqLoginModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(QqLoginModule module) {  
    return new QqApplicationFactory(module);
  }
}
