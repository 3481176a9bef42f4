// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.alipay): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.MapsInitializerImpl;

public interface ILimitedMapsInitializerInvoker {

    void disableCachedMapDataUpdate(MapsInitializerImpl p0, boolean p1);

    void setExceptionLogger(MapsInitializerImpl p0, IMapsInitializer.IExceptionLogger p1);

}
