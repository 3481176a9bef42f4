/*
 * Registered through @RegistryModule under the RetailWebFragment class key, this builder turns a
 * weak reference to a Fragment into a ComponentModule. That module's two accessors produce a
 * WebFragmentModule and a RetailWebFragmentComponent on demand. module returns a new
 * WebFragmentModule built from whatever the reference holds at call time. component builds a
 * Dagger component around yet another new module, so the two accessors never share a module
 * instance.
 */
package me.ele.newretail.pack.ui.fragment;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RetailWebFragment.class, module = "ok_component_builders")
public class RetailWebFragmentComponentBuilder implements ComponentBuilder<Fragment, RetailWebFragmentComponent, WebFragmentModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2114955966);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Fragment> fragmentRef) {
        IpChange ipChange = $ipChange;
        return (ComponentModule) (AndroidInstantRuntime.support(ipChange, "14295") ? ipChange.ipc$dispatch("14295", new Object[]{this, fragmentRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(953153483);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public RetailWebFragmentComponent createComponent() {
                IpChange ipChange = $ipChange;
                // Each call builds a new component, and nothing is stored on the anonymous
                // ComponentModule between calls.
                return (RetailWebFragmentComponent) (AndroidInstantRuntime.support(ipChange, "14484") ? ipChange.ipc$dispatch("14484", new Object[]{this}) : DaggerRetailWebFragmentComponent.builder().setModule(createModule()).build());
            }

            public WebFragmentModule createModule() {
                IpChange ipChange = $ipChange;
                // fragmentRef.get() is read only here, at call time. If the fragment has already
                // been collected, it yields null and the new module receives null.
                return (WebFragmentModule) (AndroidInstantRuntime.support(ipChange, "14500") ? ipChange.ipc$dispatch("14500", new Object[]{this}) : new WebFragmentModule(fragmentRef.get()));
            }
        });
    }
}
