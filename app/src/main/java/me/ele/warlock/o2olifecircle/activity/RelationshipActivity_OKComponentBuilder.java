/*
 * Registers, under the RelationshipActivity class key in the "ok_component_builders" module, a
 * builder that turns a weakly held Activity into a ComponentModule. The returned anonymous
 * ComponentModule links the two Dagger pieces. module() makes a RelationshipActivity_DaggerModule
 * from the Activity, and component() feeds that module into
 * DaggerRelationshipActivity_DaggerComponent's builder. Nothing is cached, so each call creates
 * new objects.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = RelationshipActivity.class, module = "ok_component_builders")
public class RelationshipActivity_OKComponentBuilder implements ComponentBuilder<Activity, RelationshipActivity_DaggerComponent, RelationshipActivity_DaggerModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1908629421);
        ReportUtil.addClassCallTime(1076985403);
    }

    public RelationshipActivity_OKComponentBuilder() {
    }

    @Override
    public ComponentModule build(WeakReference<Activity> component) {
        if (AndroidInstantRuntime.support($ipChange, "40806")) {
            return (ComponentModule) $ipChange.ipc$dispatch("40806", new Object[]{this, component});
        } else {
            // The anonymous class captures the WeakReference passed in, not the Activity itself.
            // This holder therefore never keeps the Activity reachable.
            return new ComponentModule<RelationshipActivity_DaggerComponent, RelationshipActivity_DaggerModule>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(241839354);
                    ReportUtil.addClassCallTime(-1560338112);
                }

                @Override
                public RelationshipActivity_DaggerComponent component() {
                    // Each call builds a brand-new component around a brand-new module from
                    // module(). Calling component() twice yields two separate components with
                    // separate modules.
                    return AndroidInstantRuntime.support($ipChange, "40631") ? (RelationshipActivity_DaggerComponent) $ipChange.ipc$dispatch("40631", new Object[]{this}) : DaggerRelationshipActivity_DaggerComponent.builder().relationshipActivity_DaggerModule(this.module()).build();
                }

                @Override
                public RelationshipActivity_DaggerModule module() {
                    // The weak reference is read only when module() runs. If the Activity has
                    // already been garbage-collected, the module is built with null.
                    return AndroidInstantRuntime.support($ipChange, "40640") ? (RelationshipActivity_DaggerModule) $ipChange.ipc$dispatch("40640", new Object[]{this}) : new RelationshipActivity_DaggerModule(component.get());
                }
            };
        }
    }
}
