/*
 * Registered under ok_component_builders for EmbedWebViewAdapter, create returns a Binding over a
 * weakly held Activity. The Binding's key is a new EmbedWebViewModule. Its target is a new
 * component built from yet another module. Nothing is cached, so each getKey or getTarget call
 * constructs fresh objects. The Activity is read from the weak reference only at the moment a
 * module is made.
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = EmbedWebViewAdapter.class)
public class EmbedWebViewBuilder implements BindingFactory<Activity, EmbedWebViewComponent, EmbedWebViewModule> {
    private static transient IpChange $ipChange;

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "66584")) {
            return (Binding) ipChange$
                    .ipc$dispatch("66584", new Object[]{this, activityRef});
        } else {

            return new Binding() {
                private static transient IpChange $ipChange;

                @Override
                public Object getKey() {
                    // Each call builds a new module from the activity as it is now.
                    return this.createModule();
                }

                @Override
                public Object getTarget() {
                    return this.buildComponent();
                }

                public EmbedWebViewComponent buildComponent() {
                    IpChange ipChange$ = $ipChange;
                    // Feeds a newly created module into the generated component builder, so
                    // setModule and build always receive a non-null module.
                    return AndroidInstantRuntime
                            .support(ipChange$, "66605") ? (EmbedWebViewComponent) ipChange$
                            .ipc$dispatch("66605", new Object[]{this}) : DaggerEmbedWebViewComponent.builder()
                            .setModule(this.createModule())
                            .build();
                }

                public EmbedWebViewModule createModule() {
                    IpChange ipChange$ = $ipChange;
                    return AndroidInstantRuntime
                            .support(ipChange$, "66618") ? (EmbedWebViewModule) ipChange$
                            .ipc$dispatch("66618", new Object[]{this}) : new EmbedWebViewModule((Activity) activityRef
                            .get());
                }
            };
        }
    }
}
