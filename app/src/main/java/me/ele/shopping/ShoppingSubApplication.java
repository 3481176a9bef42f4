/*
 * Application delegate for the shopping module. On create it registers the module's error layouts
 * and then starts the ad utilities; on low memory it releases the shared BlurDispatcher.
 */
package me.ele.shopping;

import android.content.Context;

import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.blur.BlurDispatcher;
import me.ele.o2oads.O2OAdsUtils;

public class ShoppingSubApplication extends ApplicationDelegate {

    public ShoppingSubApplication(BaseApplication baseApplication) {
        super(baseApplication);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The base delegate's onCreate runs before this module's own setup.
        super.onCreate();

        // 注册异常view解析
        ShoppingErrorLayouts.registerErrorLayouts();

        initADSdk();
    }

    private void initADSdk() {

        O2OAdsUtils.init();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the BlurDispatcher tied to the application when the system reports memory
        // pressure.
        BlurDispatcher.getInstance(this.getApplication()).release();
    }

    public Context getContext() {
        return getApplication();
    }
}
