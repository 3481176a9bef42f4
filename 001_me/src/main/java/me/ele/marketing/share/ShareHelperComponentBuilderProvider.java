/*
 * Registered for QqShareHelper, this factory turns a weak reference to the Application into a
 * ComponentPair. getComponent on the pair yields a new ShareAppModule. getTarget yields a new
 * ShareComponent3 built by DaggerQQApiComponent through setModule with its own module. Nothing is
 * kept between calls, and the Application is read from the weak reference only when a module is
 * created.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = QqShareHelper.class, module = "ok_component_builders")
public class ShareHelperComponentBuilderProvider implements ComponentFactory<Application, ShareComponent3, ShareAppModule> {
    private static transient IpChange $ipChange;
    
    @Override
    public ComponentPair createPair(WeakReference<Application> applicationRef) {
        if (AndroidInstantRuntime.support($ipChange, "18304")) {
            return (ComponentPair) $ipChange.ipc$dispatch("18304",
                new Object[] { this, applicationRef });
             }
                return new ComponentPair() {
            private static transient IpChange $ipChange;

        @Override
        public Object getComponent() {
            return createModule();
        }

        @Override
        public Object getTarget() {
            return buildComponent();
        }

        // createModule runs again here, so the component and getComponent() each hold a separate
        // ShareAppModule.
        public ShareComponent3 buildComponent() {
            if (AndroidInstantRuntime.support($ipChange, "18580")) {
                return (ShareComponent3) $ipChange.ipc$dispatch("18580",
                    new Object[] { this });
                 }
                // The builder method is named setModule here, unlike module in the activity-side
                // provider; that name matches what DaggerQQApiComponent's builder exposes.
                return DaggerQQApiComponent.builder().setModule(createModule()).build();
            }

        public ShareAppModule createModule() {
            if (AndroidInstantRuntime.support($ipChange, "18582")) {
                return (ShareAppModule) $ipChange.ipc$dispatch("18582",
                    new Object[] { this });
                 }
                // If the reference has been cleared, null reaches ShareAppModule, whose
                // constructor hands it to ProviderScope.forApplicationSync.
                return new ShareAppModule((Application) applicationRef.get());
            }
    };
        }
    }
