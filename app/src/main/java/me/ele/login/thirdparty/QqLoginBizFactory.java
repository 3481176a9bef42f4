/*
 * Dagger Factory that supplies LoginBiz by delegating every get() to
 * QqLoginModule.provideLoginBiz. The static create() only wraps the constructor.
 */
package me.ele.login.thirdparty;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class QqLoginBizFactory implements Factory<LoginBiz> {
  private final QqLoginModule module;

  public QqLoginBizFactory(QqLoginModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginBiz get() {  
    return module.provideLoginBiz();
  }

  public static Factory<LoginBiz> create(QqLoginModule module) {  
    return new QqLoginBizFactory(module);
  }
}
