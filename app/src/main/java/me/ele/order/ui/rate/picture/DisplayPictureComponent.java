/*
 * Declares the injection entry point for DisplayPictureActivity, built from DisplayPictureModule
 * and registered under the activity's class key.
 */
package me.ele.order.ui.rate.picture;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@RegistryModule(module = "ok_components", classKey = DisplayPictureActivity.class)
@Component(modules = DisplayPictureModule.class)
public interface DisplayPictureComponent {

    void inject(DisplayPictureActivity activity);

}
