/*
 * Builds the component wiring for TabSwitchEventHandler3 from an Application held by a
 * WeakReference. build returns an anonymous ComponentModule. Its module() creates a new
 * TabSwitchEventHandler3_DaggerModule from the referenced Application, and its component() passes
 * module() into the DaggerTabSwitchEventHandler3_DaggerComponent builder. Neither result is
 * cached, so each component() call produces a fresh module and component. Both the builder and the
 * anonymous module route calls through their own $ipChange hooks when those hooks are set.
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
 * Registers this builder in the ok_component_builders group under the TabSwitchEventHandler3 class
 * key.
 */
@RegistryModule(module="ok_component_builders", classKey=TabSwitchEventHandler3.class)
public class TabSwitchEventHandler3_OKComponentBuilder
    implements ComponentBuilder<Application, TabSwitchEventHandler3_DaggerComponent, TabSwitchEventHandler3_DaggerModule> {

    public static transient volatile IpChange $ipChange;

    public TabSwitchEventHandler3_OKComponentBuilder()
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
            return new ComponentModule<TabSwitchEventHandler3_DaggerComponent, TabSwitchEventHandler3_DaggerModule>() {

                // The anonymous class has its own hook field, separate from the builder's, so its
                // methods can be redirected independently of build.
                public static transient volatile IpChange $ipChange;

                @Override
                public TabSwitchEventHandler3_DaggerComponent component()
                {
                    // Calling module() here means every component gets a newly constructed module,
                    // and with it a fresh OKProvider.getOrCreate lookup.
                    IpChange ipchange2 = $ipChange;
                    if(ipchange2 instanceof IpChange)
                        return (TabSwitchEventHandler3_DaggerComponent)ipchange2.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerComponent;", new Object[] {
                            this
                        });
                    else
                        return DaggerTabSwitchEventHandler3_DaggerComponent.builder().tabSwitchEventHandler3_DaggerModule(module()).build();
                }

                @Override
                public TabSwitchEventHandler3_DaggerModule module()
                {
                    // component.get() yields null once the Application has been collected. The
                    // cast lets null through, so the module constructor would receive null.
                    IpChange ipchange2 = $ipChange;
                    if(ipchange2 instanceof IpChange)
                        return (TabSwitchEventHandler3_DaggerModule)ipchange2.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerModule;", new Object[] {
                            this
                        });
                    else
                        return new TabSwitchEventHandler3_DaggerModule((Application)component.get());
                }

            };
    }

    static 
    {
        ReportUtil.addClassCallTime(-1767470719);
        ReportUtil.addClassCallTime(1076985403);
    }
}
