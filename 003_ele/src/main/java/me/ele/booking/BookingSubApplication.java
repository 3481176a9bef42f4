/*
 * On creation, registers the payment error layout, then gives PayManager the login app key, the
 * app id and an environment built from BaseApplication.get().
 */
package me.ele.booking;

import android.app.Application;

import me.ele.base.BaseApplication;
import me.ele.base.BaseConstants;
import me.ele.base.PayEnvironment;
import me.ele.pay.PayManager;

public class BookingSubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PaymentErrorLayouts.registerErrorLayouts();
        PayManager.setAppKey(BaseConstants.LoginConfig.APP_KEY);
        PayManager.setAppId(BaseConstants.LoginConfig.APP_ID);
        PayManager.setEnvironment(new PayEnvironment(BaseApplication.get()));
    }
}
