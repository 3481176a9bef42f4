/*
 * Activity-scoped Dagger component that injects PindanViewPresenter from PindanViewModule,
 * registered under "ok_components" with PindanViewPresenter as its target.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {PindanViewModule.class})
@ActivityScope
@ComponentRegistration(key = "ok_components", target = PindanViewPresenter.class)
public interface PindanViewPresenterComponent {
    void inject(PindanViewPresenter presenter);
}
