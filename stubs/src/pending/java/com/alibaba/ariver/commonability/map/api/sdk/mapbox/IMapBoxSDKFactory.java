// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.mapbox): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

public class IMapBoxSDKFactory {

    public IMapBoxMapViewInvoker getMapViewInvoker() { return null; }

    public IMapBoxMapsInitializerInvoker getMapsInitializerInvoker() { return null; }

    public IMapBoxTextureMapViewInvoker getTextureMapViewInvoker() { return null; }
}
