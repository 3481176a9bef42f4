/*
 * Adapts a BizModule to Dagger's Factory interface: get() forwards to provideBizService, which
 * calls the module, and create builds a new factory around a given module. Nothing is cached
 * between calls.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class BizModuleFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;
    private final BizModule module;

    static {
        ReportUtil.addClassCallTime(-1450245585);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BizModuleFactory(BizModule bizModule) {
        // Asserts run only when enabled; otherwise a null module is accepted and fails later
        // inside provideBizService.
        assert bizModule != null;
        this.module = bizModule;
    }

    @Override
    public OrderApi get() {
        return provideBizService();
    }

    public OrderApi provideBizService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41269")) {
            return (OrderApi) change.ipc$dispatch("41269", new Object[]{this});
        }
        return this.module.provideBizService();
    }

    public static Factory<OrderApi> create(BizModule bizModule) {
        IpChange change = $ipChange;
        // When the $ipChange hook supports this key, the hook builds the factory instead of the
        // constructor.
        if (AndroidInstantRuntime.support(change, "41250")) {
            return (Factory) change.ipc$dispatch("41250", new Object[]{bizModule});
        }
        return new BizModuleFactory(bizModule);
    }
}
