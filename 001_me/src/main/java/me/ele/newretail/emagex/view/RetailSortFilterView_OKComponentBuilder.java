/*
 * Registers a builder, keyed by RetailSortFilterView, that turns a weak Application reference into
 * a ComponentModule holder. The holder creates objects on demand: getModule() makes a new
 * RetailSortFilterView_DaggerModule from the Application on every call. getComponent() builds a
 * new Dagger component around a fresh module that it gets from getModule(). Nothing is cached, so
 * each component() call yields a separate graph, and each module() call yields a separate module.
 */
package me.ele.newretail.emagex.view;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.component2.ComponentBuilder;
import me.ele.performance.core.AppMethodBeat;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RetailSortFilterView.class, module = "ok_component_builders")
public class RetailSortFilterView_OKComponentBuilder implements ComponentBuilder<Application, RetailSortFilterView_DaggerComponent, RetailSortFilterView_DaggerModule> {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(20573);
        ReportUtil.addClassCallTime(-1167455925);
        ReportUtil.addClassCallTime(1076985403);
        AppMethodBeat.o(20573);
    }

    @Override
    public ComponentModule<RetailSortFilterView_DaggerComponent, RetailSortFilterView_DaggerModule> build(final WeakReference<Application> component) {
        AppMethodBeat.i(20572);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13985")) {
            ComponentModule okComponent = (ComponentModule) ipChange.ipc$dispatch("13985", new Object[]{this, component});
            AppMethodBeat.o(20572);
            return okComponent;
        }
        // The anonymous holder captures the WeakReference, not the Application itself. As a
        // result, the Application is read only when getModule() actually runs, not when build() is
        // called.
        ComponentModule holder = new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(20571);
                ReportUtil.addClassCallTime(-938678504);
                ReportUtil.addClassCallTime(-1560338112);
                AppMethodBeat.o(20571);
            }

            // component() and module() expose the typed getters as Object for the ComponentModule
            // interface.
            @Override
            public Object component() {
                AppMethodBeat.i(20570);
                RetailSortFilterView_DaggerComponent component = getComponent();
                AppMethodBeat.o(20570);
                return component;
            }

            @Override
            public Object module() {
                AppMethodBeat.i(20569);
                RetailSortFilterView_DaggerModule module = getModule();
                AppMethodBeat.o(20569);
                return module;
            }

            public RetailSortFilterView_DaggerComponent getComponent() {
                AppMethodBeat.i(20567);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13999")) {
                    RetailSortFilterView_DaggerComponent retailSortFilterView_DaggerComponent = (RetailSortFilterView_DaggerComponent) ipChange.ipc$dispatch("13999", new Object[]{this});
                    AppMethodBeat.o(20567);
                    return retailSortFilterView_DaggerComponent;
                }
                // This path builds its own module through getModule(). A component returned here
                // therefore never shares its module with an object returned by a separate module()
                // call.
                RetailSortFilterView_DaggerComponent build = DaggerRetailSortFilterView_DaggerComponent.builder().retailSortFilterView_DaggerModule(getModule()).build();
                AppMethodBeat.o(20567);
                return build;
            }

            public RetailSortFilterView_DaggerModule getModule() {
                AppMethodBeat.i(20568);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14009")) {
                    RetailSortFilterView_DaggerModule retailSortFilterView_DaggerModule = (RetailSortFilterView_DaggerModule) ipChange.ipc$dispatch("14009", new Object[]{this});
                    AppMethodBeat.o(20568);
                    return retailSortFilterView_DaggerModule;
                }
                // WeakReference.get() returns null once the Application has been collected. In
                // that case the module constructor is passed null.
                RetailSortFilterView_DaggerModule retailSortFilterView_DaggerModule2 = new RetailSortFilterView_DaggerModule((Application) component.get());
                AppMethodBeat.o(20568);
                return retailSortFilterView_DaggerModule2;
            }
        };
        AppMethodBeat.o(20572);
        return holder;
    }
}
