package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.inject.meta.scope.PageScope;
import me.ele.rc.RegistryModule;

@PageScope
@Component(modules = {EMagexFragmentActivity_DaggerModule.class})
@RegistryModule(module = "ok_components", classKey = EMagexFragmentActivity.class)
public interface EMagexFragmentActivity_DaggerComponent {
  void inject(EMagexFragmentActivity target);
}
