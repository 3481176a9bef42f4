/*
 * Provides an implementation of the Dismissible service interface, declared to the module system
 * through the ImplementsModule annotation. Callers get the shared object from getInstance, which
 * asks BaseApplication for it by class instead of calling the public constructor. Each method
 * first checks whether the instant runtime has a replacement registered for its string ID and, if
 * so, forwards its arguments there.
 */
package me.ele.marketing.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.share.Dismissible;

@ImplementsModule(implementation = Dismissible.class)
public class MarketingServiceImpl implements Dismissible {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(868620219);
        ReportUtil.addClassCallTime(-1114217131);
    }
    public MarketingServiceImpl() {

    }

    public static MarketingServiceImpl getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24277")) {
            return (MarketingServiceImpl) ipChange.ipc$dispatch("24277", new Object[0]);
        }
        return BaseApplication.getInstance(MarketingServiceImpl.class);
    }


    @Override
    @Deprecated
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24264")) {
            ipChange.ipc$dispatch("24264", new Object[]{this});
        }
    }
}
