package com.alibaba.lriver.pullpkg.pkgcore.appinfo;

import com.alibaba.ariver.resource.api.models.AppInfoScene;

public class AppReq {

    public AppInfoScene scene;

    public CharSequence reqmode;

    public Object nbsource;

    public Object openPlatReqMode;

    public Object onlyPkgCore;

    public CharSequence query;

    public Object platform;

    public Object client;

    public Object system;

    public CharSequence bundleid;

    public Object channel;

    public Object env;

    public Object sdk;

    public Object preferLocal;

    public Object diu;

    public Object stableRpc;

    public Object existed;

    public Object grayRules;

    public Object localAppInfo;

    public Object httpReqUrl;

    public CharSequence protocol;
}
