/*
 * Dagger module that supplies BuildRequester3, AdjustRequester3 and SubmitRequester3. It does not
 * construct them; each one is fetched by class through toApplicationScope().getSingleton on an
 * OKProvider obtained from the Application when the module is created. The matching factory
 * classes call these provide methods on every get(). Each method first checks the static $ipChange
 * hook and returns its ipc$dispatch result when the hook is set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class CheckoutPresenter3_DaggerModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned once in the constructor and used by every provide method below.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(-1173026309);
    }

    public CheckoutPresenter3_DaggerModule(Application application) {
        // getOrCreate is handed the Application given to the module, and the provider it returns
        // is kept for all later lookups.
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public BuildRequester3 provideBuildRequester3() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (BuildRequester3) change.ipc$dispatch("provideBuildRequester3.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/BuildRequester3;", new Object[]{this});
        }
        // Looked up by class on every call, so the result is whatever the application scope
        // returns for BuildRequester3 at that moment.
        return this.oKProvider.toApplicationScope().getSingleton(BuildRequester3.class);
    }

    @Provides
    public AdjustRequester3 provideAdjustRequester3() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AdjustRequester3) change.ipc$dispatch("provideAdjustRequester3.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/AdjustRequester3;", new Object[]{this});
        }
        // Same lookup pattern as above, keyed by AdjustRequester3.
        return this.oKProvider.toApplicationScope().getSingleton(AdjustRequester3.class);
    }

    @Provides
    public SubmitRequester3 provideSubmitRequester3() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SubmitRequester3) change.ipc$dispatch("provideSubmitRequester3.()Lme/ele/booking/ui/checkout/dynamic/entertao/request/SubmitRequester3;", new Object[]{this});
        }
        // Same lookup pattern again, keyed by SubmitRequester3.
        return this.oKProvider.toApplicationScope().getSingleton(SubmitRequester3.class);
    }
}
