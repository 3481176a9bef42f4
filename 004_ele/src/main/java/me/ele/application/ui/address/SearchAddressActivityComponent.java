/*
 * Activity-scoped Dagger component over SearchAddressActivityModule, registered under a key for
 * SearchAddressActivity; its only operation injects that activity.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = {SearchAddressActivityModule.class})
@ComponentRegistration(key = "ok_components", target = SearchAddressActivity.class)
public interface SearchAddressActivityComponent {

    void inject(SearchAddressActivity activity);

}
