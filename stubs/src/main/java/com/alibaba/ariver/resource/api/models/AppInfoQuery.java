// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

/** Which app info is asked for: an app id, and a version when one is named. */
public class AppInfoQuery {

    private final String appId;

    private String version;

    public AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) { return new AppInfoQuery(appId); }

    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }
}
