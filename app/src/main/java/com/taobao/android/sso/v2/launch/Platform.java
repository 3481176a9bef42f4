/*
 * Two platform constants, each holding a display string that getPlatform returns unless $ipChange
 * is set, in which case the call goes to $ipChange.
 */
package com.taobao.android.sso.v2.launch;

import com.android.alibaba.ip.runtime.IpChange;

public enum Platform {
    PLATFORM_TAOBAO("Taobao"),
    PLATFORM_ALIPAY("Alipay");
    public static transient volatile IpChange $ipChange;
    private String platform;

    Platform(String platform){
        this.platform = platform;
    }

    public String getPlatform(){
        IpChange ipChange=$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPlatform.()Ljava/lang/String;",new Object[]{this});
        }
        return platform;
    }
}
