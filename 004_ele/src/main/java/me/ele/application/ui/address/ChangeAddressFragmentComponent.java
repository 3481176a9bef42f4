/*
 * Declares the fragment-scoped injection component, built from ChangeAddressFragmentModule, that
 * fills a ChangeAddressFragment's fields.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ChangeAddressFragmentModule.class)
@FragmentScope
@ComponentRegistration(group = "ok_components", target = ChangeAddressFragment.class)
public interface ChangeAddressFragmentComponent {

    void inject(ChangeAddressFragment fragment);

}
