/*
 * Dagger module for ChibeiFatigueReportNative. It obtains an OKProvider for the given Application
 * once, in the constructor. Each provideUserService call then asks that provider's application
 * scope for the UserService singleton, unless the $ipChange hook takes over the call.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.UserService;

@dagger.Module
public class ChibeiFatigueReportNative_DaggerModule {
    public static transient volatile IpChange $ipChange;
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-255454087);
    }

    public ChibeiFatigueReportNative_DaggerModule(Application application) {
        // getOrCreate returns the OKProvider for this application and keeps it in a final field,
        // so later provide calls never go back to the Application.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public UserService provideUserService() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (UserService) change.ipc$dispatch("provideUserService.()Lme/ele/service/account/o;", new Object[]{this});
        }
        return this.oKProvider.toApplicationScope().getSingleton(UserService.class);
    }
}
