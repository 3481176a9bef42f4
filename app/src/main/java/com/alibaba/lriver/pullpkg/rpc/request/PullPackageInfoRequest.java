/*
 * Request for package info that adds string query fields such as bundleid, env, platform and
 * appVersion to the inherited request id and operator context.
 */
package com.alibaba.lriver.pullpkg.rpc.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PullPackageInfoRequest  extends BaseRequest{
    private static transient IpChange $ipChange;
    public String bundleid;
    public String channel;
    public String client;
    public String env;
    public String existed;
    public String platform;
    public String query;
    public String system;
    public String appVersion;

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "58294")) {
            return (String) $ipChange.ipc$dispatch("58294",new Object[]{this});
        }
        // Only the fields declared here are printed, not requestId or mappOperatorContext; with
        // bundleid "a" and the rest unset the text starts "PullPackageInfoRequest{bundleid='a',
        // channel='null', client='null'".
        return "PullPackageInfoRequest{" +
                "bundleid='" + bundleid + '\'' +
                ", channel='" + channel + '\'' +
                ", client='" + client + '\'' +
                ", env='" + env + '\'' +
                ", existed='" + existed + '\'' +
                ", platform='" + platform + '\'' +
                ", query='" + query + '\'' +
                ", system='" + system + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
