/*
 * Builds the component wiring for TyingFoodEventHandler3 from a weakly held Application. build
 * returns an anonymous ComponentModule. Its module() constructs a
 * TyingFoodEventHandler3_DaggerModule from the referenced Application, and its component() feeds
 * module() into the DaggerTyingFoodEventHandler3_DaggerComponent builder. Nothing is cached, so
 * each component() call yields a new module and component. When set, the builder's and the
 * anonymous module's own $ipChange hooks take over their methods.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * Registers this builder in the ok_component_builders group under the TyingFoodEventHandler3 class
 * key.
 */
@RegistryModule(module="ok_component_builders", classKey=TyingFoodEventHandler3.class)
public class TyingFoodEventHandler3_OKComponentBuilder
    implements ComponentBuilder<Application, TyingFoodEventHandler3_DaggerComponent, TyingFoodEventHandler3_DaggerModule> {

    public static transient volatile IpChange $ipChange;

    public TyingFoodEventHandler3_OKComponentBuilder()
    {
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component)
    {
        IpChange ipchange = $ipChange;
        if(ipchange instanceof IpChange)
            return (ComponentModule)ipchange.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[] {
                this, component
            });
        else
            return new ComponentModule<TyingFoodEventHandler3_DaggerComponent, TyingFoodEventHandler3_DaggerModule>() {

                // Hook field for the anonymous module, separate from the builder's hook.
                public static transient volatile IpChange $ipChange;

                @Override
                public TyingFoodEventHandler3_DaggerComponent component()
                {
                    // component() calls module() every time, so two calls produce two distinct
                    // components, each with its own module.
                    IpChange ipchange2 = $ipChange;
                    if(ipchange2 instanceof IpChange)
                        return (TyingFoodEventHandler3_DaggerComponent)ipchange2.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3_DaggerComponent;", new Object[] {
                            this
                        });
                    else
                        return DaggerTyingFoodEventHandler3_DaggerComponent.builder().tyingFoodEventHandler3_DaggerModule(module()).build();
                }

                @Override
                public TyingFoodEventHandler3_DaggerModule module()
                {
                    // If the Application has been collected, component.get() returns null and the
                    // new module is constructed with null.
                    IpChange ipchange2 = $ipChange;
                    if(ipchange2 instanceof IpChange)
                        return (TyingFoodEventHandler3_DaggerModule)ipchange2.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TyingFoodEventHandler3_DaggerModule;", new Object[] {
                            this
                        });
                    else
                        return new TyingFoodEventHandler3_DaggerModule((Application)component.get());
                }

            };
    }

    static 
    {
        // Class-load reporting runs once, when the builder class is first initialized.
        ReportUtil.addClassCallTime(1223883667);
        ReportUtil.addClassCallTime(1076985403);
    }
}
