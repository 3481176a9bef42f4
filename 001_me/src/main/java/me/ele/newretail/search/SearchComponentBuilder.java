/*
 * Registered under SearchActivity in the ok_component_builders registry, this builder turns a weak
 * reference to an Activity into a ComponentModule. That module's component() and module() create a
 * Dagger search component and a SearchActivityModule on demand. Nothing is built until one of
 * those methods is called, and the Activity is read from the reference at that moment.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SearchActivity.class, module = "ok_component_builders")
public class SearchComponentBuilder implements ComponentBuilder<Activity, SearchActivityComponent, SearchActivityModule> {
    private static transient IpChange $ipChange;

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        // The anonymous module keeps only the WeakReference, so holding it does not keep the
        // Activity alive.
        return AndroidInstantRuntime.support(ipChange, "19428") ? (ComponentModule) ipChange.ipc$dispatch("19428", new Object[]{this, activityRef}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(62101916);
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

            public SearchActivityComponent buildComponent() {
                IpChange ipChange = $ipChange;
                // This calls buildModule() itself, so the component gets its own
                // SearchActivityModule, separate from any instance returned by module().
                return (SearchActivityComponent) (AndroidInstantRuntime.support(ipChange, "19485") ? ipChange.ipc$dispatch("19485", new Object[]{this}) : DaggerSearchActivityComponent.builder().searchActivityModule(buildModule()).build());
            }

            public SearchActivityModule buildModule() {
                IpChange ipChange = $ipChange;
                // If the Activity has been collected, activityRef.get() returns null, and that
                // null is passed to the module constructor unchanged.
                return (SearchActivityModule) (AndroidInstantRuntime.support(ipChange, "19494") ? ipChange.ipc$dispatch("19494", new Object[]{this}) : new SearchActivityModule((Activity) activityRef.get()));
            }
        };
    }

    static {
        ReportUtil.addClassCallTime(241405135);
        ReportUtil.addClassCallTime(1076985403);
    }
}
