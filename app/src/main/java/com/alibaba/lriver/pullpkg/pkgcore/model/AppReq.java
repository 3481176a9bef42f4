package com.alibaba.lriver.pullpkg.pkgcore.model;

/**
 * The package-core form of an app-info request. It carries the same fields as
 * {@link com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppReq}, from which AppUpdater copies them,
 * except that the scene is sent by its name.
 */
public class AppReq extends com.alibaba.lriver.pullpkg.pkgcore.appinfo.AppReq {

    public String scene;
}
