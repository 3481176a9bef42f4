// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.alipay): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.UiSettingsImpl;

public interface ILimitedUiSettingsInvoker {

    void setLogoCenter(UiSettingsImpl p0, int p1, int p2);
}
