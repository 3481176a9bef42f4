package me.ele.newretail.emagex.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(
  modules = {
      EMagexMedicineActivity_DaggerModule.class
  }
)
@OKComponentMarker
@RegistryModule(classKey = EMagexMedicineActivity.class, module = "ok_components")
public interface EMagexMedicineActivity_DaggerComponent {
  void inject(EMagexMedicineActivity activity);
}
