/*
 * An Application subclass whose onCreate stores itself in a static field, registers the error
 * layouts, selects the EnvironmentSwitcher environment from AppConfig and registers the dynamic
 * component types with PageConfig by string key. getInstance returns null until onCreate has run.
 * On low memory it releases the BlurEngine obtained for the base context.
 */
package me.ele.shopping;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppConfig;
import me.ele.shopping.dynamiccomponents.ui.HighQualityListStub;
import me.ele.shopping.dynamiccomponents.ui.HotSalesListStub;
import me.ele.shopping.dynamiccomponents.ui.SelectForYouStub;
import me.ele.shopping.dynamiccomponents.ui.TabSelectorStub;
import me.ele.shopping.dynamiccomponents.ui.HotSalesListComponent;
import me.ele.shopping.dynamiccomponents.utils.EnvironmentSwitcher;
import me.ele.viewcomponent.PageConfig;

public class ShoppingSubApplication extends Application {

    @Nullable
    private static ShoppingSubApplication instance;

    @Nullable
    public static ShoppingSubApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        ErrorLayouts.registerErrorLayouts();
        EnvironmentSwitcher.selectEnvironment(AppConfig.environment);

        initDynamicComponents();
    }

    private void initDynamicComponents() {
        Map<String, Class<?>> classMap = new HashMap<>();

        // Each key is a component type string; image_view maps to HotSalesListComponent, while
        // hot_sales_list maps to HotSalesListStub.
        classMap.put("image_view", HotSalesListComponent.class);
        classMap.put("high_quality_list", HighQualityListStub.class);
        classMap.put("tab_selector", TabSelectorStub.class);
        classMap.put("hot_sales_list", HotSalesListStub.class);
        classMap.put("select_for_you_list", SelectForYouStub.class);

        PageConfig.registerComponentTypes(classMap);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // the base context is expected to be the host application
        me.ele.blur.BlurEngine.getInstance((Application) getContext()).release();
    }

    /**
     * Returns the base context, which onLowMemory casts to Application; a base context of any
     * other type makes that cast throw ClassCastException.
     */
    public Context getContext() {
        return getBaseContext();
    }
}
