// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.device.proxy): the kernel is not had here.
package com.alibaba.ariver.commonability.device.proxy;

public class RVCommonAbilityProxy {

    public Object getDevicePerformance() { return null; }

    public Object getAppAlias() { return null; }

    public Object getLocalLanguage() { return null; }

    public Object getFontSizeSetting() { return null; }
}
