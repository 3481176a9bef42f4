/*
 * Links each activity to the EleShopModule and page widget created inside it. Instances add
 * themselves to a static WeakHashMap keyed by their injected activity through register. A static
 * module callback, installed by the first constructor call, looks up the widget's activity when a
 * page widget is created and stores the module and widget on the matching registry. So register
 * must run after injection and before the widget is created, or the getters return null;
 * unregister removes the entry.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopModule;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;

import java.util.WeakHashMap;

import javax.inject.Inject;

import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class PageWidgetRegistry {
    private static transient IpChange $ipChange;
    /**
     * Keys are held weakly, so an entry can vanish once its activity is no longer strongly
     * reachable. Each activity maps to one registry, and a later register replaces the earlier
     * one.
     */
    private static WeakHashMap<Activity, PageWidgetRegistry> activityRegistry = new WeakHashMap<>();
    // Hands each created page widget and its module to the registry bound to the widget's activity.
    private static EleShopModule.ICompCallback compCallback = new EleShopModule.ICompCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onPageWidgetCreated(EleShopModule module, BaseEleShopPageWidget widget) {
            Activity activity;
            PageWidgetRegistry registry;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14662")) {
                ipChange.ipc$dispatch("14662", new Object[]{this, module, widget});
            } else if ((activity = widget.getActivity()) != null && (registry = (PageWidgetRegistry) PageWidgetRegistry.activityRegistry.get(activity)) != null) {
                registry.module = module;
                registry.pageWidget = widget;
            }
        }

        @Override
        public void onDsCreated(EleShopModule module, EleShopDatasource ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14643")) {
                ipChange.ipc$dispatch("14643", new Object[]{this, module, ds});
            }
        }
    };
    /**
     * Makes registerCallback hand the shared callback to EleShopModule only once, however many
     * registries are built.
     */
    private static boolean registered = false;
    @Inject
    protected Activity activity;
    private EleShopModule module;
    private BaseEleShopPageWidget pageWidget;

    public void register() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14542")) {
            ipChange.ipc$dispatch("14542", new Object[]{this});
            return;
        }
        activityRegistry.put(this.activity, this);
    }

    public BaseEleShopPageWidget getPageWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14538")) {
            return (BaseEleShopPageWidget) ipChange.ipc$dispatch("14538", new Object[]{this});
        }
        return this.pageWidget;
    }

    public EleShopModule getModule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14530")) {
            return (EleShopModule) ipChange.ipc$dispatch("14530", new Object[]{this});
        }
        return this.module;
    }

    private static void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14547")) {
            ipChange.ipc$dispatch("14547", new Object[0]);
        } else if (!registered) {
            registered = true;
            EleShopModule.registerCompCallback(compCallback);
        }
    }

    public PageWidgetRegistry() {
        registerCallback();
    }

    public void unregister() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14554")) {
            ipChange.ipc$dispatch("14554", new Object[]{this});
            return;
        }
        activityRegistry.remove(this.activity);
    }
}
