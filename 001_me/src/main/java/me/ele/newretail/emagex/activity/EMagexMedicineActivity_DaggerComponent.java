package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.m.a.a.a_2;
import me.ele.rc.RegistryModule;

@Component(
  modules = {
      EMagexMedicineActivity_DaggerModule.class
  }
)
@a_2
@RegistryModule(classKey = EMagexMedicineActivity.class, module = "ok_components")
public interface EMagexMedicineActivity_DaggerComponent {
  void inject(EMagexMedicineActivity activity);
}
