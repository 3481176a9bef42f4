// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.alipay): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;



public interface ILimitedMapSDKFactory {

    ILimitedUiSettingsInvoker getUiSettingsInvoker();

    ILimitedMapsInitializerInvoker getMapsInitializerInvoker();
}
