package me.ele.component.webcontainer.plugin;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

/**
 * Registered under WVSNSAuthAPI in the "ok_component_builders" module, so the registry can find
 * this factory by that key.
 */
@RegistryModule(classKey = WVSNSAuthAPI.class, module = "ok_component_builders")
public class WebAppComponentFactory implements ComponentFactory<Application, WVSNSAuthAPIComponent, WVSNSAuthAPIModule> {

    /**
     * This method returns an instance of ComponentPair.
     * @param appRef weak reference to the Application
     * @return ComponentPair
     */
    @Override
    public ComponentPair createPair(WeakReference<Application> appRef) {
        // return instance of ComponentPair which builds the module and the component
        return new ComponentPair() {
            @Override
            public Object getComponent() {
                return buildModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            // Builds its own module, so the component never shares the module instance returned by
            // getComponent.
            public WVSNSAuthAPIComponent buildComponent() {
                return DaggerWVSNSAuthAPIComponent.newBuilder()
                        .module(buildModule())
                        .build();
            }

            public WVSNSAuthAPIModule buildModule() {
                // Creates a new module on every call; appRef.get() is passed as is, including null
                // once the Application reference has been cleared.
                return new WVSNSAuthAPIModule(appRef.get());
            }
        };
    }
}
