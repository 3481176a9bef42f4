/*
 * Declares the injection entry point for OrderReceiver, backed by OrderReceiverModule and
 * registered under "ok_components" for that class.
 */
package me.ele.application.push;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(
        modules = {
                OrderReceiverModule.class
        }
)
@ComponentRegistration(name = "ok_components", target = OrderReceiver.class)
public interface OrderReceiverComponent {

    void inject(OrderReceiver injectable);

}
