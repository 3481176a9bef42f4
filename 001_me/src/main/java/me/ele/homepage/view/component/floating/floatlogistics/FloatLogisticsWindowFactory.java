/*
 * Provides TabView2 windows as the singleton implementation of TabFactory, building a new
 * FloatLogisticsHelper from the given context and page name on each call.
 */
package me.ele.homepage.view.component.floating.floatlogistics;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.tab.TabFactory;
import me.ele.service.tab.TabView2;

@Singleton
@ImplementsModule(implementation = TabFactory.class)
public class FloatLogisticsWindowFactory implements TabFactory {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-427898260);
        ReportUtil.addClassCallTime(-1907598700);
    }

    /**
     * The presenter calls this with page name HOME_PAGE and then checks that the result is a
     * FloatLogisticsHelper.
     */
    @Override // me.ele.service.tab.TabFactory
    public TabView2 createTab(Context context, String pageName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9995")) {
            return new FloatLogisticsHelper(context, pageName);
        }
        return (TabView2) ipChange.ipc$dispatch("9995", new Object[]{this, context, pageName});
    }
}
