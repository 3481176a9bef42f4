/*
 * Declares the fragment-scoped injection component, built from SelectCityFragmentModule, that
 * fills a SelectCityFragment's fields.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SelectCityFragmentModule.class)
@FragmentScope
@ComponentRegistration(group = "ok_components", target = SelectCityFragment.class)
public interface SelectCityFragmentComponent {

    void inject(SelectCityFragment fragment);

}
