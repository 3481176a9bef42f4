/* Stand-in for the map kit's AMap 3D factory interface (com.alibaba.ariver.commonability.map.api.sdk.amap3d): the factory that the 3D map SDK module implements, as the program's IMapSDKFactory. */
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

public interface IAMap3DSDKFactory extends IMapSDKFactory {
}
