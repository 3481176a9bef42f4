/*
 * Registers, through @RegistryModule under the ok_component_builders key for BookingBizImpl, a
 * builder that turns a weakly held Application into a ComponentModule. The returned object wraps
 * the Application in a BookingBizImpl_DaggerModule and that module in a
 * DaggerBookingBizImpl_DaggerComponent. Neither is cached, so each component() call builds a new
 * module and a new component.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = BookingBizImpl.class, module = "ok_component_builders")
public class BookingBizImpl_OKComponentBuilder implements ComponentBuilder<Application, BookingBizImpl_DaggerComponent, BookingBizImpl_DaggerModule> {
    static {
        ReportUtil.addClassCallTime(1240154697);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> component) {

        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (ComponentModule)ipChange.ipc$dispatch("829edd86",new Object[]{this,component});
        }
        return new ComponentModule<BookingBizImpl_DaggerComponent, BookingBizImpl_DaggerModule>() {
            @Override
            public BookingBizImpl_DaggerComponent component() {

                // This anonymous class declares no $ipChange of its own, so the check reads the
                // enclosing class's static field, while ipc$dispatch receives the anonymous
                // instance.
                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    return (BookingBizImpl_DaggerComponent)ipChange.ipc$dispatch("decdf9d1",new Object[]{this});
                }
                return DaggerBookingBizImpl_DaggerComponent.builder()
                        .bookingBizImpl_DaggerModule(module()).build();
            }

            @Override
            public BookingBizImpl_DaggerModule module() {

                com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                if(ipChange != null && ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    return (BookingBizImpl_DaggerModule)ipChange.ipc$dispatch("ac1892ed",new Object[]{this});
                }
                // component is the WeakReference to the Application; get() yields null once the
                // reference has been cleared, and that null goes into the module constructor.
                return new BookingBizImpl_DaggerModule(component.get());

            }
        };

    }

public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
}
