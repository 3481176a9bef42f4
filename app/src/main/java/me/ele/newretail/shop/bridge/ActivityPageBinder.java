/*
 * Links each Activity to the EleShopModule and page widget created for it. Binders are kept in a
 * static weak map keyed by their injected activity. The first constructor call registers one
 * shared component callback with EleShopModule. When a page widget is created, that callback looks
 * up the binder for the widget's activity and stores the module and widget on it. So register must
 * run after the activity field is injected and before the widget is created, or the binder is
 * never filled, and unregister removes the entry.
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

import me.ele.m.scope.PerModuleScope;

@PerModuleScope
public class ActivityPageBinder {
    private static transient IpChange $ipChange;
    /**
     * Shared by every binder, and onDsCreated does nothing outside the dispatch path.
     */
    private static EleShopModule.ICompCallback compCallback = new EleShopModule.ICompCallback() {
        private static transient IpChange $ipChange;

        @Override // com.taobao.android.searchbaseframe.eleshop.module.EleShopModule.ICompCallback
        public void onDsCreated(EleShopModule module, EleShopDatasource ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8212")) {
                ipChange.ipc$dispatch("8212", new Object[]{this, module, ds});
            }
        }

        @Override // com.taobao.android.searchbaseframe.eleshop.module.EleShopModule.ICompCallback
        public void onPageWidgetCreated(EleShopModule module, BaseEleShopPageWidget pageWidget) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8225")) {
                ipChange.ipc$dispatch("8225", new Object[]{this, module, pageWidget});
                return;
            }
            Activity pageActivity = pageWidget.getActivity();
            if (pageActivity != null) {
                // A binder that is not registered for this activity, or was already unregistered,
                // receives nothing, so getModule and getPageWidget keep their earlier values,
                // which are null if never set.
                ActivityPageBinder binder = (ActivityPageBinder) ActivityPageBinder.instances.get(pageActivity);
                if (binder != null) {
                    binder.module = module;
                    binder.pageWidget = pageWidget;
                }
            }
        }
    };
    /**
     * Weak keys let a destroyed activity's entry drop out once nothing else holds the activity.
     * There is one binder per activity, so a second register for the same activity replaces the
     * first.
     */
    private static WeakHashMap<Activity, ActivityPageBinder> instances = new WeakHashMap<>();
    private static boolean registered;
    @Inject
    protected Activity activity;
    private EleShopModule module;
    private BaseEleShopPageWidget pageWidget;

    public ActivityPageBinder() {
        registerCompCallback();
    }

    public void register() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8133")) {
            ipChange.ipc$dispatch("8133", new Object[]{this});
        } else {
            instances.put(this.activity, this);
        }
    }

    public BaseEleShopPageWidget getPageWidget() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8131") ? (BaseEleShopPageWidget) ipChange.ipc$dispatch("8131", new Object[]{this}) : this.pageWidget;
    }

    public EleShopModule getModule() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8124") ? (EleShopModule) ipChange.ipc$dispatch("8124", new Object[]{this}) : this.module;
    }

    private static void registerCompCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8138")) {
            ipChange.ipc$dispatch("8138", new Object[0]);
        } else if (!registered) {
            registered = true;
            EleShopModule.registerCompCallback(compCallback);
        }
    }

    public void unregister() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8152")) {
            ipChange.ipc$dispatch("8152", new Object[]{this});
        } else {
            instances.remove(this.activity);
        }
    }
}
