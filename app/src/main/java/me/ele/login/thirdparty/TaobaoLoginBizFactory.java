/*
 * Dagger Factory that supplies LoginBiz by delegating every get() to
 * TaobaoLoginModule.provideLoginBiz. The static create() only wraps the constructor.
 */
package me.ele.login.thirdparty;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class TaobaoLoginBizFactory implements Factory<LoginBiz> {
  private final TaobaoLoginModule module;

  public TaobaoLoginBizFactory(TaobaoLoginModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginBiz get() {  
    return module.provideLoginBiz();
  }

  public static Factory<LoginBiz> create(TaobaoLoginModule module) {  
    return new TaobaoLoginBizFactory(module);
  }
}
