/*
 * Registered under "ok_component_builders" with EmbedWebViewAdapter as its key, it hands out a
 * ComponentPair for an activity it holds only through a WeakReference. The pair's getComponent()
 * returns a new EmbedModule. getTarget() builds a complete EmbedWebViewAdapterComponent through
 * the Dagger builder, which is given another new module.
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

/**
 * 组件化
 */
@RegistryModule(module = "ok_component_builders", classKey = EmbedWebViewAdapter.class)
public class EmbedComponentProvider implements ComponentFactory<Activity, EmbedWebViewAdapterComponent, EmbedModule> {

    private static transient IpChange $ipChange;

    @Override
    public ComponentPair createPair(final WeakReference<Activity> activityRef) {
        IpChange ipChange = $ipChange;
        return (ComponentPair) (AndroidInstantRuntime.support(ipChange, "52567")
            ? ipChange.ipc$dispatch("52567", new Object[]{this, activityRef})
            : new ComponentPair() {

               private static transient IpChange $ipChange;

                // Each call builds a new EmbedModule, so getComponent() and getTarget() never share an
                // instance.
                @Override
                public Object getComponent() {
                    return createComponentModule();
                }

                @Override
                public Object getTarget() {
                    return buildComponent();
                }

                // setModule only throws on null, and createComponentModule always returns a new
                // object, so build() here always finds its module set.
                public EmbedWebViewAdapterComponent buildComponent() {
                    IpChange ipChange = $ipChange;
                    return (EmbedWebViewAdapterComponent) (AndroidInstantRuntime.support(ipChange, "52556")
                        ? ipChange.ipc$dispatch("52556", new Object[]{this}) :
                        DaggerEmbedWebViewAdapterComponent.builder()
                            .setModule(createComponentModule())
                            .build());
                }

                public EmbedModule createComponentModule() {
                    IpChange ipChange = $ipChange;
                    return (EmbedModule) (AndroidInstantRuntime.support(ipChange, "52562")
                        ? ipChange.ipc$dispatch("52562", new Object[]{this}) :
                        new EmbedModule((Activity) activityRef.get()));
                }
            });
    }
}
