// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.alipay): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.MapsInitializerImpl;

public class ILimitedMapsInitializerInvoker {

    public Object disableCachedMapDataUpdate(MapsInitializerImpl p0, boolean p1) { return null; }

    public Object setExceptionLogger(MapsInitializerImpl p0, IExceptionLogger p1) { return null; }

    public static class IExceptionLogger {
    }
}
