/*
 * Dagger component interface for SearchAddressFragment, backed by SearchAddressFragmentModule. Its
 * provide methods carry no scope annotation, so @FragmentScope does not make them cache within the
 * component.
 */
package me.ele.application.ui.address;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = SearchAddressFragmentModule.class)
@ComponentRegistration(target = SearchAddressFragment.class, name = "ok_components")
public interface SearchAddressFragmentComponent {
    void inject(SearchAddressFragment o);
}
