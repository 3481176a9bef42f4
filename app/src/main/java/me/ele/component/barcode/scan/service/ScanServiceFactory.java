/*
 * Supplies the MPaasScanService object that ScanController.attachScanService takes. The concrete
 * MPaasScanServiceImpl is created only here, so callers depend on the interface alone.
 */
package me.ele.component.barcode.scan.service;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 提供MPaasScanService的工厂类
 */
public class ScanServiceFactory {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1896709951);
    }

    /**
     * 返回一个ScanService服务
     *
     * @return 每次调用都将产生一个新的Service
     */
    public static MPaasScanService createScanService(Context context) {
        // If a registered replacement supports this id, the object it returns is cast and returned
        // instead of a new implementation.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104037")) {
            return (MPaasScanService) change.ipc$dispatch("104037", new Object[]{context});
        }
        return new MPaasScanServiceImpl();
    }
}
