/*
 * Registers, for PageProviderImpl, a builder that turns a weak application reference into a
 * ComponentModule. That ComponentModule pairs a PageProviderModule with a
 * DaggerPageProviderComponent.
 */
package me.ele.newretail.channel.viewmodel;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = PageProviderImpl.class, module = "ok_component_builders")
public class PageProviderComponentBuilder  implements ComponentBuilder<Application, PageProviderComponent, PageProviderModule> {
    static {
        ReportUtil.addClassCallTime(1476132526);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule<PageProviderComponent, PageProviderModule>() {
            @Override
            public PageProviderComponent component() {
                // component() calls module() again, so the component gets a new module of its own
                // rather than one returned by an earlier module() call.
                return DaggerPageProviderComponent.builder().module(module()).build();
            }

            @Override
            public PageProviderModule module() {
                // The weak reference is read on each call, so if the application has been
                // collected, null is what reaches the module constructor.
                return new PageProviderModule(applicationRef.get());
            }
        };
    }
}
