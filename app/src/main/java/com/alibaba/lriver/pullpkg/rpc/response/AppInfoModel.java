/*
 * Describes one app package in a pull-package-info response's list. Every attribute, including
 * version, size and autoInstall, is kept as a String, so any parsing into numbers or flags is left
 * to callers. toString prints all seventeen fields in declaration order.
 */
package com.alibaba.lriver.pullpkg.rpc.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AppInfoModel {
    private static transient IpChange $ipChange;

    public String iconUrl;
    public String packageNick;
    public String fallbackBaseUrl;
    public String appType;
    public String localReport;
    public String apiPermission;
    public String releaseType;
    public String autoInstall;
    public String version;
    public String size;
    public String name;
    public String appDesc;
    public String packageUrl;
    public String extInfo;
    public String appId;
    public String extendInfo;
    public String containerType;

    @Override
    public String toString() {
       if (AndroidInstantRuntime.support($ipChange, "58282")) {
            return (String) $ipChange.ipc$dispatch("58282",new Object[]{this});
        }
        // An unset field prints as 'null' and an empty one as '', so a model with size "" and name
        // unset shows ", size='', name='null'"; extInfo and extendInfo appear as separate entries.
        return "AppInfoModel{" +
                "iconUrl='" + iconUrl + '\'' +
                ", packageNick='" + packageNick + '\'' +
                ", fallbackBaseUrl='" + fallbackBaseUrl + '\'' +
                ", appType='" + appType + '\'' +
                ", localReport='" + localReport + '\'' +
                ", apiPermission='" + apiPermission + '\'' +
                ", releaseType='" + releaseType + '\'' +
                ", autoInstall='" + autoInstall + '\'' +
                ", version='" + version + '\'' +
                ", size='" + size + '\'' +
                ", name='" + name + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", appId='" + appId + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                ", containerType='" + containerType + '\'' +
                '}';
    }
}
