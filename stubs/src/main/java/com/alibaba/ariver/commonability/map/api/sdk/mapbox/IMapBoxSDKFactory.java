// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.mapbox): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

public class IMapBoxSDKFactory {

    public Object getMapViewInvoker() { return null; }

    public Object getMapsInitializerInvoker() { return null; }

    public Object getTextureMapViewInvoker() { return null; }
}
