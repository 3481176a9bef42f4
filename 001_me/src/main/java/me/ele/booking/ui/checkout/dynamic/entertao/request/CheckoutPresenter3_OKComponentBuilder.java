/*
 * Registers a builder under the "ok_component_builders" module key, keyed by CheckoutPresenter3,
 * that turns a weakly held Application into a ComponentModule. The ComponentModule pairs a
 * CheckoutPresenter3_DaggerModule built from that Application with a
 * DaggerCheckoutPresenter3_DaggerComponent built from such a module. Nothing is created until
 * component() or module() is called on the returned object.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CheckoutPresenter3.class, module = "ok_component_builders")
public class CheckoutPresenter3_OKComponentBuilder implements ComponentBuilder<Application, CheckoutPresenter3_DaggerComponent, CheckoutPresenter3_DaggerModule> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(6331743);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        IpChange change = $ipChange;
        // The anonymous ComponentModule captures the WeakReference, not the Application, so the
        // Application is looked up only when module() runs.
        return (ComponentModule) (change instanceof IpChange ? change.ipc$dispatch("build.(Ljava/lang/ref/WeakReference;)Lme/ele/k/b;", new Object[]{this, component}) : new ComponentModule<CheckoutPresenter3_DaggerComponent, CheckoutPresenter3_DaggerModule>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public CheckoutPresenter3_DaggerComponent component() {
                IpChange change = $ipChange;
                // component() calls module() again every time, so two component() calls give two
                // separate components, each with its own module.
                return (CheckoutPresenter3_DaggerComponent) (change instanceof IpChange ? change.ipc$dispatch("component.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerComponent;", new Object[]{this}) : DaggerCheckoutPresenter3_DaggerComponent.builder().checkoutPresenter3_DaggerModule(module()).build());
            }

            @Override
            public CheckoutPresenter3_DaggerModule module() {
                IpChange change = $ipChange;
                // component.get() yields null once the Application has been collected, and that
                // value is passed as-is to the CheckoutPresenter3_DaggerModule constructor.
                return (CheckoutPresenter3_DaggerModule) (change instanceof IpChange ? change.ipc$dispatch("module.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutPresenter3_DaggerModule;", new Object[]{this}) : new CheckoutPresenter3_DaggerModule(component.get()));
            }
        });
    }
}
