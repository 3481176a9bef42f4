/*
 * Registered under the EccRemarksDialog key in ok_component_builders, this builder turns a weakly
 * held Application into a ComponentModule whose two accessors each build fresh objects on every
 * call. Neither the module nor the component is cached, so component() and module() return objects
 * that share no instances.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
        module = "ok_component_builders",
        classKey = EccRemarksDialog.class
)
public class RemarkDialogComponentBuilder implements ComponentBuilder<Application, RemarkDialogComponent, RemarkDialogModule> {

    static {
        ReportUtil.addClassCallTime(-521612513);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            {
                // The instance initializer runs once for each ComponentModule that build returns.
                ReportUtil.addClassCallTime(1241549804);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            // Each call makes a new RemarkDialogModule and wraps it in a new component; the
            // builder throws if that module is null.
            public RemarkDialogComponent buildComponent() {
                return RemarkDialogComponentImpl.newBuilder()
                        .setModule(buildModule())
                        .build();
            }

            public RemarkDialogModule buildModule() {
                // The weak reference is read when this method runs, not when build was called.
                return new RemarkDialogModule(applicationRef.get());
            }
        };
    }
}
