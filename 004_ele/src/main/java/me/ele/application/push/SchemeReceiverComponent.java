/*
 * Declares the injection entry point for SchemeReceiver2, backed by SchemeReceiverModule and
 * registered under "ok_components" for that class.
 */
package me.ele.application.push;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(
        modules = {
                SchemeReceiverModule.class
        }
)
@ComponentRegistration(name = "ok_components", target = SchemeReceiver2.class)
public interface SchemeReceiverComponent {

    void inject(SchemeReceiver2 injectable);

}
