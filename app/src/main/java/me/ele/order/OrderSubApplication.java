/*
 * Order-module application delegate whose onCreate and onTrimMemory forward straight to
 * ApplicationDelegate, adding no behavior of their own, so the module currently does nothing extra
 * at startup or under memory pressure.
 */
package me.ele.order;

import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;

public class OrderSubApplication extends ApplicationDelegate {

    public OrderSubApplication(BaseApplication application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
