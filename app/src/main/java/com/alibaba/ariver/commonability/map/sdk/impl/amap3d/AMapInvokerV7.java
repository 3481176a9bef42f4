/*
 * Applies custom style options to a map only after checking both wrappers: the map must report the
 * 3D SDK and expose an AMap node, and the options must expose a CustomMapStyleOptions node.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

public class AMapInvokerV7 implements IAMapInvokerV7 {
    @Override
    public void setCustomMapStyle(IAMap map, ICustomMapStyleOptions options) {
        // Any other map or options type is ignored with no error, so a mismatched wrapper leaves
        // the map's style unchanged.
        if (map != null && map.is3dMapSdk() && map.getSDKNode() instanceof AMap) {
            AMap aMap = (AMap)map.getSDKNode();
            if (aMap != null && options != null) {
                Object o = options.getSDKNode();
                if (o instanceof CustomMapStyleOptions) {
                    aMap.setCustomMapStyle((CustomMapStyleOptions)o);
                }
            }
        }
    }
}
