/*
 * Links each Activity to the EleShopModule and page widget that the search framework creates for
 * it. The first construction of any instance registers one static callback with EleShopModule.
 * When a page widget is created, that callback looks up the instance registered for the widget's
 * activity and stores the module and widget on it. An instance needs its activity injected and
 * register() called before the widget is created; otherwise the callback finds nothing and both
 * getters return null. The WeakHashMap key lets an Activity be collected even if unregister() is
 * never called.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopModule;
import com.taobao.android.searchbaseframe.eleshop.page.BaseEleShopPageWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.WeakHashMap;

import javax.inject.Inject;

import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class ShopDetailComponent {
    /**
     * In every method, when AndroidInstantRuntime reports support for the method's key, the call
     * is dispatched through this IpChange and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static EleShopModule.ICompCallback compCallback;
    /**
     * Guards registration so the shared callback is handed to EleShopModule at most once per
     * process.
     */
    private static boolean initialized;
    /**
     * Maps each activity to the instance most recently registered for it. Entries disappear when
     * their Activity is no longer strongly reachable.
     */
    private static WeakHashMap<Activity, ShopDetailComponent> instances = new WeakHashMap<>();
    @Inject
    protected Activity activity;
    private EleShopModule module;
    private BaseEleShopPageWidget pageWidget;

    static {
        ReportUtil.addClassCallTime(106320531);
        initialized = false;
        compCallback = new EleShopModule.ICompCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-905183648);
                ReportUtil.addClassCallTime(-1819546241);
            }

            @Override
            public void onDsCreated(EleShopModule module, EleShopDatasource datasource) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17557")) {
                    change.ipc$dispatch("17557", new Object[]{this, module, datasource});
                }
            }

            @Override
            public void onPageWidgetCreated(EleShopModule module, BaseEleShopPageWidget pageWidget) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17574")) {
                    change.ipc$dispatch("17574", new Object[]{this, module, pageWidget});
                    return;
                }
                // Widgets without an activity, or whose activity has no registered instance, are
                // ignored, and no component receives their module.
                Activity activity = pageWidget.getActivity();
                if (activity == null) {
                    return;
                }
                ShopDetailComponent component = (ShopDetailComponent) ShopDetailComponent.instances.get(activity);
                if (component == null) {
                    return;
                }
                // Overwrites any earlier module and widget, so a second widget created for the
                // same activity replaces the first on that component.
                component.module = module;
                component.pageWidget = pageWidget;
            }
        };
    }

    public ShopDetailComponent() {
        // Running this from the constructor ensures the callback exists before any instance can be
        // registered.
        ensureCallbackRegistered();
    }

    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17522")) {
            change.ipc$dispatch("17522", new Object[]{this});
            return;
        }
        // Uses the injected activity as the key, so inject must run first. Registering a second
        // instance for the same activity replaces the first, and only the newer one receives later
        // widgets.
        instances.put(this.activity, this);
    }

    public BaseEleShopPageWidget getPageWidget() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17518")) {
            return (BaseEleShopPageWidget) change.ipc$dispatch("17518", new Object[]{this});
        }
        return this.pageWidget;
    }

    public EleShopModule getModule() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17514")) {
            return (EleShopModule) change.ipc$dispatch("17514", new Object[]{this});
        }
        return this.module;
    }

    private static void ensureCallbackRegistered() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17526")) {
            change.ipc$dispatch("17526", new Object[0]);
        } else if (!initialized) {
            // The flag is set before the call, so every later construction skips registration,
            // even if this call throws.
            initialized = true;
            EleShopModule.registerCompCallback(compCallback);
        }
    }

    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17529")) {
            change.ipc$dispatch("17529", new Object[]{this});
            return;
        }
        // Removes the entry for this activity even if another instance replaced this one in the
        // map.
        instances.remove(this.activity);
    }
}
