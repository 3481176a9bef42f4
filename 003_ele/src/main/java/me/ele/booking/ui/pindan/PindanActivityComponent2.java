/*
 * Dagger generates this component's implementation; the registry annotation files it under
 * ok_components for PindanPresenter.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.ComponentRegistry;

/**
 * Activity-scoped component that injects PindanPresenter from PindanActivityModule.
 */
@ActivityScope
@Component(modules = {PindanActivityModule.class})
@ComponentRegistry.ComponentRegistration(group = "ok_components", target = PindanPresenter.class)
public interface PindanActivityComponent2 {

    // Sets the presenter's injected members from the module's bindings.
    public void inject(PindanPresenter pindanPresenter);

}
