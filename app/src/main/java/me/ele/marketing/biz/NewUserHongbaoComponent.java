/*
 * Dagger component, registered for NewUserHongbaoManager, that fills its injected field from
 * NewUserHongbaoModule.
 */
package me.ele.marketing.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@ComponentRegistration(group = "ok_components", target = NewUserHongbaoManager.class)
@Component(modules = NewUserHongbaoModule.class)
public interface NewUserHongbaoComponent {
    void inject(NewUserHongbaoManager newUserHongbaoManager);
}
