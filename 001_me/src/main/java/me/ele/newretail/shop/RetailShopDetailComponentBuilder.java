/*
 * Supplies a ComponentModule for RetailShopDetailActivity, built around a weak reference to the
 * activity. module() creates a ShopModule from the referenced activity, and component() builds a
 * DaggerRetailShopDetailComponent on another freshly created ShopModule. The two calls therefore
 * never share a module instance, and nothing is cached between calls.
 */
package me.ele.newretail.shop;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * The annotation files this builder under the RetailShopDetailActivity class key in the
 * ok_component_builders registry module.
 */
@RegistryModule(classKey = RetailShopDetailActivity.class, module = "ok_component_builders")
public class RetailShopDetailComponentBuilder implements ComponentBuilder<Activity, RetailShopDetailComponent, ShopModule> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2024479227);
        ReportUtil.addClassCallTime(1076985403);
    }

    @Override // me.ele.component2.ComponentBuilder
    public ComponentModule build(final WeakReference<Activity> weakReference) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17387") ? (ComponentModule) ipChange.ipc$dispatch("17387", new Object[]{this, weakReference}) : new ComponentModule() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-95646776);
                ReportUtil.addClassCallTime(-1560338112);
            }

            @Override // me.ele.component2.ComponentModule
            public Object component() {
                return createComponent();
            }

            @Override // me.ele.component2.ComponentModule
            public Object module() {
                return createModule();
            }

            public RetailShopDetailComponent createComponent() {
                IpChange ipChange = $ipChange;
                // Calls createModule again rather than reusing a module returned earlier by
                // module().
                return AndroidInstantRuntime.support(ipChange, "17485") ? (RetailShopDetailComponent) ipChange.ipc$dispatch("17485", new Object[]{this}) : DaggerRetailShopDetailComponent.builder().setModule(createModule()).build();
            }

            public ShopModule createModule() {
                IpChange ipChange = $ipChange;
                // weakReference.get() returns null once the activity has been garbage collected,
                // and that null is then passed to the ShopModule constructor.
                return AndroidInstantRuntime.support(ipChange, "17508") ? (ShopModule) ipChange.ipc$dispatch("17508", new Object[]{this}) : new ShopModule((Activity) weakReference.get());
            }
        };
    }
}
