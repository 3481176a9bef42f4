// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.mapbox): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.MapViewImpl;

public interface IMapBoxMapViewInvoker {

    void loadWorldVectorMap(MapViewImpl p0, boolean p1);
}
