/*
 * Runs order-module startup in a fixed order: it registers the camera lifecycle callbacks and the
 * sign-in empty view, then fetches order config. It starts IMBootstrap only when
 * AppConfig.imEnabled is set and starts IMManager in every case.
 */
package me.ele.order;

import android.app.Application;

import me.ele.base.AppConfig;
import me.ele.base.ServiceLocator;
import me.ele.im.IMBootstrap;
import me.ele.order.ui.im.IMManager;
import me.ele.order.utils.OrderUrls;

public class OrderSubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.get().registerActivityLifecycleCallbacks(new EcameraLifecycleCallbacks());
        EmptyViewRegistry.registerSignInEmptyView();
        OrderUrls.fetchOrderConfig();
        if (AppConfig.imEnabled) {
            IMBootstrap.start();
        }
        IMManager.getInstance().start();
    }
}
