/*
 * Dagger component, registered in ok_components for PindanCartRestorer, that fills a restorer's
 * injected fields from PindanApplicationModule within a ComponentScope.
 */
package me.ele.booking.ui.pindan;

import dagger.Component;

import me.ele.ComponentRegistry;
import me.ele.ComponentScope;

@ComponentScope
@Component(modules = {PindanApplicationModule.class})
@ComponentRegistry.ComponentRegistration(group = "ok_components", target = PindanCartRestorer.class)
public interface PindanCartRestorerComponent {

    public void inject(PindanCartRestorer pindanRestorer);

}
