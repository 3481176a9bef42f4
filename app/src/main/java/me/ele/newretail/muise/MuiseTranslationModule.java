/*
 * Dagger module that supplies a WebContainerImpl from an OKProvider bound to the Activity passed
 * to the constructor. Each provideWebService call asks the provider's activity scope to create the
 * instance, unless AndroidInstantRuntime supports its id and the call goes through $ipChange.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class MuiseTranslationModule {
    private static transient IpChange $ipChange;
    protected final OKProvider componentHolder;

    static {
        ReportUtil.addClassCallTime(1354651027);
    }

    /**
     * Binding the provider to this activity fixes which activity scope all later provideWebService
     * calls use.
     */
    public MuiseTranslationModule(Activity activity) {
        this.componentHolder = OKProvider.ofActivity(activity);
    }

    @Provides
    public me.ele.component.web.WebContainerImpl provideWebService() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17248") ? this.componentHolder.toActivityScope().createInstance(me.ele.component.web.WebContainerImpl.class) : (me.ele.component.web.WebContainerImpl) ipChange2.ipc$dispatch("17248", new Object[]{this});
    }
}
