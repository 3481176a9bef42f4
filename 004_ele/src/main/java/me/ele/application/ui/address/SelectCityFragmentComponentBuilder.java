/*
 * Registers, for the builder group named in its annotation, a factory whose builders create
 * SelectCityFragment's component from a fragment held by a weak reference.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = SelectCityFragment.class)
public class SelectCityFragmentComponentBuilder implements ComponentBuilderFactory<Fragment, SelectCityFragmentComponent, SelectCityFragmentModule> {

    @Override
    public ComponentBuilder newBuilder(final WeakReference<Fragment> reference) {
        return new ComponentBuilder<SelectCityFragmentComponent, SelectCityFragmentModule>() {
            @Override
            public SelectCityFragmentComponent createComponent() {
                // createModule runs on each call, so every component gets its own module.
                return DaggerSelectCityFragmentComponent.builder().setModule(createModule()).build();
            }

            @Override
            public SelectCityFragmentModule createModule() {
                // A collected fragment makes the weak reference yield null, and the module is then
                // built from null.
                SelectCityFragmentModule selectCityFragmentModule = new SelectCityFragmentModule(reference.get());
                return selectCityFragmentModule;
            }
        };
    }
}
