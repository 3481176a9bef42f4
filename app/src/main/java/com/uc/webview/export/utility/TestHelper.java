/*
 * Gives a static, non-instantiable entry point for performance tests that forwards the test
 * function name to SDKFactory.a, unless an IpChange handler takes over.
 */
package com.uc.webview.export.utility;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Interface;
import com.uc.webview.export.internal.SDKFactory;

/**
 * 性能测试通道。
 */
@Interface
public class TestHelper {
    private static transient IpChange $ipChange;

    private TestHelper() {
    }

    public static void handlePerformanceTests(String testFunction) throws Exception {
        IpChange change = $ipChange;
        // A supporting IpChange handler receives the argument instead, and SDKFactory is then
        // never called.
        if (AndroidInstantRuntime.support(change, "155817")) {
            change.ipc$dispatch("155817", new Object[]{testFunction});
            return;
        }
        SDKFactory.a(testFunction);
    }
}
