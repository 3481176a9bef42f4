/*
 * Dagger component for the share activity, built with DDShareModule. Its inject method fills an
 * activity's fields, and the registration lists it under ok_components for DDShareActivity.
 */
package me.ele.application.ddapi;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@ActivityScope
@ComponentRegistration(target = DDShareActivity.class, name = "ok_components")
@Component(modules = DDShareModule.class)
public interface DDShareComponent {
    
   void inject(DDShareActivity activity);
}
