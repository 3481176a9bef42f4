package com.alibaba.lriver.pullpkg.pkgcore.appinfo;

import com.alibaba.ariver.resource.api.models.AppInfoScene;

/**
 * An app-info request to the package server: the scene and mode asked for, the apps (query), the
 * client that asks (platform, client and system versions, bundle id, channel, env, sdk, device id)
 * and how it is sent.
 */
public class AppReq {
    public AppInfoScene scene;
    public String reqmode;
    public String nbsource;
    public int openPlatReqMode;
    public boolean onlyPkgCore;
    public String query;
    public String platform;
    public String client;
    public String system;
    public String bundleid;
    public String channel;
    public String env;
    public String sdk;
    public String preferLocal;
    public String diu;
    public String stableRpc;
    public String existed;
    public String grayRules;
    public String localAppInfo;
    public String httpReqUrl;
    public String protocol;
}
