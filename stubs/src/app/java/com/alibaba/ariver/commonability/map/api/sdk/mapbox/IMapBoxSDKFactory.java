// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.mapbox): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

public interface IMapBoxSDKFactory {

    IMapBoxMapViewInvoker getMapViewInvoker();

    IMapBoxMapsInitializerInvoker getMapsInitializerInvoker();

    IMapBoxTextureMapViewInvoker getTextureMapViewInvoker();
}
