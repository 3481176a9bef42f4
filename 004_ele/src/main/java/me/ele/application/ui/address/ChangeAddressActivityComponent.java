/*
 * Activity-scoped Dagger component built from ChangeAddressActivityModule and registered under a
 * key so ChangeAddressActivity can be injected through it.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = {ChangeAddressActivityModule.class})
@ComponentRegistration(key = "ok_components", target = ChangeAddressActivity.class)
public interface ChangeAddressActivityComponent {

    void inject(ChangeAddressActivity activity);

}
