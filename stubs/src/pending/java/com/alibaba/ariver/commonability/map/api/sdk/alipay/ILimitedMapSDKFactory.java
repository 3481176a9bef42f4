// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.alipay): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;



public class ILimitedMapSDKFactory {

    public ILimitedUiSettingsInvoker getUiSettingsInvoker() { return null; }

    public ILimitedMapsInitializerInvoker getMapsInitializerInvoker() { return null; }
}
