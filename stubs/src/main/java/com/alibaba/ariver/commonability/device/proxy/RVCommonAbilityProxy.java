// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.device.proxy): the kernel is not had here.
package com.alibaba.ariver.commonability.device.proxy;

public class RVCommonAbilityProxy {

    public String getDevicePerformance() { return null; }

    public String getAppAlias() { return null; }

    public String getLocalLanguage() { return null; }

    public float getFontSizeSetting() { return 0; }
}
